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
        // The result is never 1 for a shorter path, so a pair with different distances is never
        // reported as equal.
        int result = -1;
        
        if (this.distance > path.distance)
            result = 1;
        else if (this.distance == path.distance)
        {
            // Equal distances give 0 only when the sizes differ and the lists are still equal.
            // Otherwise the result stays -1.
            if (Integer.compare(this.items.size(), path.items.size()) != 0)
                if (this.items.equals(path.items))
                    result = 0;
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
