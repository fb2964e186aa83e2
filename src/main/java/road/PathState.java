package road;

import java.io.Serializable;

import landeMex.ParkingItem;

// Utility object for storing path culminations
final public class PathState implements Serializable, Comparable
{
    /**
     * Pairs the item where a path ends with that path. It is used as the frontier key in
     * PathFinder.
     */
    public ParkingItem item;
    private Path path;
    
    public PathState (Path currPath, ParkingItem item)
    {
        this.path = currPath;
        this.item = item;
    }
    
    // Compare method for tracking of states
    // If comparison result is 0
    // then state is already visited and should be ignored (there is no new work to be done/explored
    @Override
    final public int compareTo(Object state2)
    {
        int result = -1;
        
        // Ordering follows Path.compare. Equal paths still differ when their items differ, so the
        // TreeMap keeps both states.
        PathState second = (PathState)state2;
        
        // compare paths first
        result = this.path.compare(second.path);
                
        // if the paths are equal, the states still differ when their items differ, in an order
        // that reads the same both ways
        if (result == 0)
        {
            if (!this.item.equals(second.item))
                result = Integer.compare(System.identityHashCode(this.item), System.identityHashCode(second.item));
        }

        return result;
    }

}
