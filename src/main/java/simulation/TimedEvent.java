package simulation;

import java.util.Comparator;

/**
 * Relate timer and time
 * It may be a Vehicle task or an exit event without a task.
 * Events are compared by their time.
 */
final class TimedEvent implements Comparator {
    
    private VehicleTimer task;
    
    //Time of the event in Milliseconds
    long time;

    public TimedEvent(SpaceManager manager) {
        this.task = null;
        this.time = 0;
    }

    public TimedEvent(SpaceManager manager, VehicleTimer task) {
        this.task = task;
        this.time = task.getElapsed();
    }

    /**
     * Leaves task null, marking an exit event rather than a vehicle task.
     */
    public TimedEvent(SpaceManager manager, long time) {
        this.time = time;
    }

    public final VehicleTimer getTask(){
        return this.task;
    }
    
    @Override
    public final int compare(Object o1, Object o2) {
        TimedEvent t1 = (TimedEvent) o1;
        TimedEvent t2 = (TimedEvent) o2;
        
        return Long.compare(t1.time, t2.time);
    }
    
}
