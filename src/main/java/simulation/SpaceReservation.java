package simulation;

import landeMex.ParkingSpace;

/**
 * Has a reference to the parking space and its simulation time
 */
final class SpaceReservation {

    ParkingSpace space;
    long time;

    /**
     * The manager argument is not kept.
     */
    public SpaceReservation(SpaceManager manager, ParkingSpace space, long time) {
        this.space = space;
        this.time = time;
    }
    
    //Gets the simulation time
    public final long getTime() {
        return this.time;
    }
    
    //Gets the parking slot
    public final ParkingSpace getSpace() {
        return space;
    }

}
