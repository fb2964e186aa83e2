package road;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds an ordered list of connections and its total distance. Ordering is by distance through
 * compare.
 */
public class Path implements Serializable, Comparable
{
    private ArrayList items;    // Contains connections on path
    private double distance;    // Holds distance value for path
    private int steps;
    
    public Path(ArrayList connections, double distance)
    {
        // The connections are copied into a new list, so later adds to this path leave the
        // caller's list unchanged.
        this.items = new ArrayList();
        this.steps = 0;
        
        // Copy connections into local dataset
        for (Connection connection: (ArrayList<Connection>)connections)
            this.items.add(connection);
        
        this.distance = distance;
    }
    
    /**
     * Compares two path to one another
     * 
     * @param path  other path object
     * @return int  comparison result
     */
    public final int compare(Path path)
    {
        // A pair with different distances is never reported as equal.
        int result = -1;
        
        if (this.distance > path.distance)
            result = 1;
        else if (this.distance == path.distance)
        {
            // Equal distances are ordered by size, then by the lists' hash codes, so the order
            // reads the same both ways; equal lists give 0.
            result = Integer.compare(this.items.size(), path.items.size());
            if (result == 0 && !this.items.equals(path.items))
                result = Integer.compare(this.items.hashCode(), path.items.hashCode());
        }
                
        return result;
    }
    
    
    // Setters
    public final void setDistance(double distance) { this.distance = distance; }
    /**
     * Stores the given list itself, not a copy.
     */
    public final void setItems(ArrayList items) { this.items = items; }
    public final void setSteps(int steps) { this.steps = steps; }
    
    // Getters
    public final ArrayList getItems() { return this.items; }
    public final int getSteps() { return this.steps; }
    public double getDistance() { return this.distance; }

    @Override
    public int compareTo(Object second) { return this.compare((Path)second); }
}
