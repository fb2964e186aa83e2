package road;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import landeMex.ItemType;
import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingSpace;

/**
 * Dijkstra Path Finding Algorithm Implementaion
 */
final class PathFinder extends Thread
{
    /**
     * Holds visitedConnections, pendingConnections and lotPaths. All are cleared after each
     * access, so one finder can process several accesses in turn.
     */
    private LinkedList visitedConnections = new LinkedList();   // Connections visited on the path
    private LinkedList visitedItems;                    // List of items visited on the path
    
    private LinkedList pendingConnections = new LinkedList();   // Connections to be visited
    
    private TreeMap settled = new TreeMap();            // Settled paths
    /**
     * Ordered by PathState, so pollFirstEntry returns the lowest-distance state first.
     */
    private TreeMap frontier;                           // States still to explore, mapped to their paths

    private ArrayList lotPaths;                         // Paths to lots

    private ParkingPathNetwork graph;               // The graph to be searched
    
    public PathFinder (ParkingPathNetwork graph)
    {
        this.graph = graph;
        visitedItems = new LinkedList();
        frontier = new TreeMap();
        lotPaths = new ArrayList();
    }
    
    /**
     * Count how often each lot was reached from the accesses
     * and mark the lots that were not reached.
     */
    final void mergeResults()
    {
        // Adds up, over every access, how many times each lot was reached. Lots with a positive
        // count are unmarked and counted in reachedLots.
        ArrayList reachedLots;
        Integer count;
        
        // Occupancy counts are never cleared here, so calling this again adds to the earlier
        // totals.
        this.graph.reachedLots = 0;
        
        // Calculate the number of times a lot was reached
        for (Iterator lotIt = this.graph.lotMap.entrySet().iterator(); lotIt.hasNext();)
        {
            Map.Entry entry = (Map.Entry) lotIt.next();
            reachedLots = (ArrayList)entry.getValue();

            for (Object lot: reachedLots)
            {
                count = (Integer)this.graph.occupancy.get(lot);
                
                if (count != null)
                    count = count.intValue() + 1;
                else
                    count = 1;
                
                this.graph.occupancy.put(lot, count);
            }
        }
        
        // Count the number of lots reached and mark lots
        for (Map.Entry entry: (Set<Map.Entry>)this.graph.occupancy.entrySet())
        {
            if ((Integer)entry.getValue() > 0)
            {
                this.graph.reachedLots++;
                ((ParkingSpace) entry.getKey()).marked = false;
            }
            else
                ((ParkingSpace) entry.getKey()).marked = true;
        }
        
    }

    /**
     * Iterate through the accesses and find the shortest (best) paths
     * from each entrance to the parking lots
     * 
     * This function is the meat of the algorithm
     */
    @Override
    public final void run()
    {   
        // The whole loop runs under one shared lock, so threads take accesses one at a time and
        // never interleave.
        synchronized(ParkingPathNetwork.lock)
        {  
            // process accesses until all have been handled
            while (this.graph.nextWorker < this.graph.entranceCount + this.graph.exitCount)
            {
                int limit = this.graph.nextWorker;
                // The index is claimed before processing, so no two workers handle the same
                // access.
                this.graph.nextWorker++;

                if (((ParkingAccess) graph.entrances.get(limit)).isEntrance())
                {
                    PathState location;
                    ParkingAccess access;

                    access = (ParkingAccess) this.graph.entrances.get(limit);                
                    // The starting state is expanded directly and never polled, so the access
                    // itself is not added to visitedItems.
                    location = new PathState(new Path(new ArrayList(), 0), access);
                    
                    // Start running the algorithm
                    expand(location, new Path(new ArrayList(), 0));

                    Path currPath;
                    ArrayList lots;
                    ArrayList lotCosts;

                    lots = new ArrayList();        
                    lotCosts = new ArrayList();

                    // -- FIND PATHS TO LOTS --
                    // Parking lots found in tree, path is path to them
                    // Iterate until frontier (previously seen but unexplored points) is empty
                    while (!frontier.isEmpty())
                    {
                        // Find the shortest path from remaning entries in frontier
                        Map.Entry current = (Map.Entry)frontier.pollFirstEntry();
                        location = (PathState)current.getKey();             // Path culmination
                        currPath = (Path)current.getValue();                // The actual path
                        // A copy, so that adding to it later leaves the frontier's stored path
                        // unchanged.
                        Path pathCopy = new Path(currPath.getItems(), currPath.getDistance());

                        if (location.item.getType() == ItemType.Lot)    // parking lot
                        {
                            // Check if lot has not been visited
                            if (!visitedItems.contains(location.item))
                            {
                                visitedItems.add(location.item);
                                
                                int index = lots.indexOf(location.item);

                                if (index < 0)     // item not in lot
                                {
                                    lots.add((ParkingSpace) location.item);
                                    lotCosts.add(pathCopy);
                                    // Stores the list itself, so lots added afterwards appear in
                                    // the map too.
                                    this.graph.lotMap.put(access, lots);
                                    this.lotPaths.add(new ParkingLotPath(pathCopy, (ParkingSpace) location.item));
                                }
                                else // item already there, update cost
                                {
                                    Path existing = (Path) lotCosts.get(index);

                                    // Replace old lotCost with new lower cost
                                    if (existing.getDistance() > pathCopy.getDistance())
                                    {
                                        lotCosts.set(index, pathCopy);
                                        // Uses the lots index into lotPaths. The two lists have
                                        // the same length because they are always appended
                                        // together.
                                        this.lotPaths.set(index, new ParkingLotPath(pathCopy, (ParkingSpace) location.item));
                                    }
                                }
                            }
                        }
                        else //not a lot
                        {                
                            // Non-lot items are not checked for an earlier visit, so an item can
                            // be expanded again if it is polled again.
                            this.visitedItems.add(location.item);
                            expand(location, pathCopy);
                        }
                    }

                    // Calculate walking distances in the paths, and number of steps (Lot navigation scores)
                    ArrayList paths = new ArrayList();

                    // The scores are added after the search. The distances in lotCosts are
                    // therefore raw and unscored.
                    for (ParkingLotPath path: (ArrayList<ParkingLotPath>) lotPaths)
                    {
                        path.addWalkingDistance();
                        path.addStep();
                        paths.add(path);
                    }

                    // update the space map with paths
                    graph.spaceMap.put(access, paths);
                }
                else
                    searchFromAccess(limit);
                
                // This state is per access. Clearing it here stops one access's search from
                // leaking into the next.
                visitedConnections.clear();
                visitedItems.clear();
                settled.clear();
                frontier.clear();

                pendingConnections.clear();
                lotPaths.clear();
            }
        }
    }
    
    /**
     * Collect the lots reachable from the given access by walking its connections
     * 
     * @param index position of the access in the entrance list
     */
    private void searchFromAccess(int index)
    {
        Connection connection;          // to be processed
        ArrayList lots = new ArrayList();
        
        // add connections from start point to pending
        this.queueConnections((ParkingAccess)this.graph.entrances.get(index));

        // process pending connections
        while (!this.pendingConnections.isEmpty())
        {
            connection = (Connection)this.pendingConnections.pollFirst();
            
            // Connection to a parking lot
            if (connection.to.getType() == ItemType.Lot)
            {
                // if connection has not been visited
                if (!this.visitedConnections.contains(connection))
                {
                    visitedConnections.add(connection);

                    // Add lot
                    if (!lots.contains(connection.to))
                        lots.add((ParkingSpace)connection.to);
                }
            }
            else // connection to road item or regular poiint
            {
                visitedConnections.add(connection);
                this.queueConnections(connection.from);
                this.queueConnections(connection.to);
            }
        }
    }
    
    /**
     * Explore possible paths (neighbor nodes)
     * Add reachable states to the frontier
     * 
     * @param current state currently in
     * @param currentPath path being traversed
     */
    private void expand(PathState current, Path currentPath)
    {
        Connection connection;
        Path pathCopy;

        // Add connection to the frontier from incoming connections
        for (Object item: current.item.getOutgoing())
        {
            connection = (Connection)item;
            pathCopy = new Path(currentPath.getItems(), currentPath.getDistance());
            // Looks up the current state, not the neighbor's, so the shorter-distance check
            // compares against the current item's own entry.
            Path current2 = (Path)this.frontier.get(current);

            // A one-way connection always leads to its to end, matching how connect registers it
            // as incoming at from.
            if (!connection.isTwoWay())
            {
                if (!this.visitedItems.contains(connection.to))
                {
                    if (current2 != null) // there is a value
                    {
                        if (current2.getDistance() > (connection.getCost() + currentPath.getDistance()))
                        {
                            // Add the connection and costs to path                    
                            pathCopy.getItems().add(connection);
                            // The new Path copies pathCopy's list, so states that share a prefix
                            // do not share one list.
                            Path newPath = new Path(pathCopy.getItems(), (double)(connection.getCost() + currentPath.getDistance()));

                            // Create new path 
                            PathState newState = new PathState(newPath, connection.to);

                            // Add state to frontier
                            this.frontier.put(newState, newPath);
                        }
                    }
                    else
                    {
                        // Add the connection and costs to path                    
                        pathCopy.getItems().add(connection);
                        Path newPath = new Path(pathCopy.getItems(), (double)(connection.getCost() + currentPath.getDistance()));

                        // Create new path 
                        PathState newState = new PathState(newPath, connection.to);

                        // Add state to frontier
                        this.frontier.put(newState, newPath);
                    }
                }
            }
            else
            {   
                ParkingItem to;
                
                // two-way connection: continue at the end that is not the current item
                to = connection.from;
                // Compares by identity and not by equals.
                if (connection.from == current.item)
                    to = connection.to;
                
                // A non-null current2 means this state is still in the frontier. Only strictly
                // shorter candidates are added then.
                if (!this.visitedItems.contains(to))
                {
                    if (current2 != null) // there is a value
                    {
                        if (current2.getDistance() > (connection.getCost() + currentPath.getDistance()))
                        {
                            // Add the connection and costs to path                    
                            pathCopy.getItems().add(connection);
                            Path newPath = new Path(pathCopy.getItems(), (double)(connection.getCost() + currentPath.getDistance()));

                            // Create new path 
                            PathState newState = new PathState(newPath, to);

                            // Add state to frontier
                            this.frontier.put(newState, newPath);
                        }
                    }
                    else
                    {
                        // Add the connection and costs to path                    
                        pathCopy.getItems().add(connection);
                        Path newPath = new Path(pathCopy.getItems(), (double)(connection.getCost() + currentPath.getDistance()));

                        // Create new path 
                        PathState newState = new PathState(newPath, to);

                        // Add state to frontier
                        this.frontier.put(newState, newPath);
                    }
                }                
            }
        }

    }
    
    /**
     * Queue up connections for processing
     * Checks if connection has not already been evaluated
     * 
     * @param item to query connections against
     */
    private void queueConnections(ParkingItem item)
    {        
        Connection connection;
        int pos1, pos2;
        
        // add unseen outgoing connections to pending list
        for (Object outgoing: item.getIncoming())
        {
            connection = (Connection)outgoing;
            pos1 = this.pendingConnections.indexOf(connection);
            pos2 = this.visitedConnections.indexOf(connection);

            // connections haven't been seen
            if (pos1 < 0 && pos2 < 0)
                this.pendingConnections.add(connection);
        } 
        
        // add unseen incoming connections to pending list
        for (Object incoming: item.getOutgoing())
        {
            connection = (Connection)incoming;
            pos1 = this.pendingConnections.indexOf(connection);
            pos2 = this.visitedConnections.indexOf(connection);

            // connections haven't been seen
            if (pos1 < 0 && pos2 < 0)
                this.pendingConnections.add(connection);
        }
    }
}
