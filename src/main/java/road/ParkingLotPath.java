package road;

import java.util.ArrayList;

import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;
import landeMex.RampItem;

/**
 * Pairs a reached parking space with the path chosen to reach it, and adds the walking-time and
 * step scores onto that path.
 */
public class ParkingLotPath 
{
    // Parking lot and best path to it
    private ParkingSpace parkingSpace;
    private Path path;
    
    public ParkingLotPath(Path path, ParkingSpace parkingSpace)
    {
        this.path = path;
        this.parkingSpace = parkingSpace;
    }

    /**
     * @return the parkingSpace
     */
    public ParkingSpace getParkingSpace() {
        return parkingSpace;
    }

    /**
     * @return the path
     */
    public Path getPath() {
        return path;
    }
    
    /**
     * Calculate walking distance to parking lot
     */
    public final void addWalkingDistance()
    {    
        // Calculate path distance
        double pointsPerMile = RampItem.defaultLimit * ParkingPathItem.walkSpeed / 1000.0;
        // Each flagged connection on the path adds 16 times this factor to the distance, so two
        // flagged connections add 32 times it.
        double walkingDistance = 16 * pointsPerMile;
        
        // Changes the held path in place, so calling this twice adds the walking distance twice.
        for (Connection connection: (ArrayList<Connection>) path.getItems())
            if (connection.isFlagged())
                path.setDistance(path.getDistance() + walkingDistance);
    }

    
    /**
     * Count the flagged connections on the path as steps to the parking lot
     */
    public final void addStep() 
    {
        // Adds one step per flagged connection. Repeated calls keep adding.
        for (Connection connection: (ArrayList<Connection>) path.getItems())
            if (connection.isFlagged())
                path.setSteps(path.getSteps() + 1);
    }
    
}
