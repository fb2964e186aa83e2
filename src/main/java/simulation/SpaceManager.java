/*
 * Coordinates parking-space occupancy between vehicle timer tasks and timed exit events while the
 * simulation plays, pauses or skips. In SKIP, runTask counts arriving tasks up to parallelism. The
 * task that completes the count queues a time-ordered event list, and releaseWaiters consumes it:
 * exit events free a random space, and the first vehicle event wakes its task. Exit events come
 * from each interval's rate, and reservations keep a freed space shown occupied until its event
 * time. A static lock shared by all instances guards most list access, and several methods also
 * hold the instance monitor.
 */
package simulation;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import gui.Messages;
import landeMex.ExitConfigFrame;
import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;
import type.Parking;

public final class SpaceManager {
    //vehicle list
    private LinkedList waiting; //<VehicleTimer>
    //interval list
    private LinkedList intervals; //<ExitConfigFrame>
    //Timer corresponding to the simulation time of the fee creation
    private LinkedList lastTimes; //<Long>
    //timer related to the simulation Timer
    private LinkedList pendingEvents; //<TimedEvent>
    /**
     * Per-task flag: FALSE at register, TRUE once scheduleTask runs in PLAY; the first
     * enqueueSlots pass queues vehicle events only for tasks still FALSE.
     */
    private Map states; //<VehicleTimer,Boolean>
    //HashMap of vehicleTimer and its time
    private HashMap times; //<VehicleTimer,Long>
    /**
     * Reservations made for future exit events; runTask shows a space occupied while a task's
     * elapsed time is before the reservation time. releases gets a separate reservation with the
     * same space and time, which advanceTime drops once that time has passed.
     */
    private LinkedList occupiedSpaces; //<SpaceReservation>
    /**
     * Tasks from scheduleTask whose arrival was not before the next vehicle event; a later call
     * occupies their space once they are found ahead of it.
     */
    private LinkedList deferred; //<VehicleTimer>
    private LinkedList releases; //<SpaceReservation>
    //number of tasks the counter must reach before advancing
    private int parallelism;
    /**
     * Count of tasks reached in runTask, capped at parallelism; tasks in SKIP wait until it equals
     * parallelism.
     */
    volatile private int counter = 0;
    //timer reference
    private long lastTime = 0;

    /**
     * False until the first releaseWaiters. Before that, enqueueSlots builds exit events from time
     * zero; afterwards, runTask and advanceTime add them step by step from lastTime.
     */
    private boolean skipping = false;
    /**
     * Only the first enqueueSlots call builds the whole event list; later calls add one event for
     * the calling task.
     */
    private boolean firstPass = true;
    /**
     * Static, so every SpaceManager instance shares this monitor for waiting, pendingEvents,
     * occupiedSpaces and most uses of lastTimes.
     */
    private static Object lock = new Object();
    private Parking parking;
    private Messages app;
    
    public SpaceManager(int parallelism, Parking parking, Messages app) {
        this.parking = parking;
        this.app = app;
        this.waiting = new LinkedList(); //<VehicleTimer>
        this.times = new HashMap(); //<VehicleTimer,Long>
        this.intervals = new LinkedList(); //<ExitConfigFrame>
        this.pendingEvents = new LinkedList(); //<TimedEvent>
        this.lastTimes = new LinkedList(); //<Long>
        this.occupiedSpaces = new LinkedList(); //<SpaceReservation>
        this.deferred = new LinkedList(); //<VehicleTimer>
        this.releases = new LinkedList(); //<SpaceReservation>
        this.firstPass = true;
        this.parallelism = parallelism;
        this.states = Collections.synchronizedMap(new HashMap()); //<VehicleTimer,Boolean>
    }
    
    /**
     * Stops, wakes and drops the exit threads of the simulation, between two batch runs.
     */
    public final void stopThreads() {
        for (Object o : app.getSimulation().exitThreads) {
            ((SpaceOccupier) o).stopAndWake();
        }
        app.getSimulation().exitThreads.clear();
    }

    /**
     * Record times for each car in the parkingLot.
     */
    public final synchronized void register(VehicleTimer vt) {
        // The time at registration is kept so runTask can later add the vehicle's driving distance
        // to it.
        times.put(vt, vt.getElapsed());
        synchronized (lock) {
            waiting.add(vt);
        }
        states.put(vt, Boolean.FALSE);
    }
    
    /**
     * Include a timer fee, with its rate value
     */
    public final synchronized void addInterval(ExitConfigFrame exitConf) {
        intervals.add(exitConf);
    }
    
    /**
     * Execute the action in the Simulation Timer
     */
    public final void runTask(VehicleTimer task) {
        // With no exit intervals there is nothing to schedule, so the task returns without
        // counting toward parallelism.
        if (intervals.size() == 0) return;
        synchronized (lock) {
            if (SimulationFrame.state == SimulationState.SKIP) {
                ParkingPathItem p = task.getThread().getVehicle();
                long elapsed;
                
                if (p.getDistance() >= 0) {
                    // getDistance is in seconds and the stored time in milliseconds; the sum is
                    // converted back to milliseconds, then the distance is invalidated so it is
                    // added only once.
                    elapsed = (long) ((p.getDistance() +
                        ((Long)times.get(task)).longValue()/1000.0)*1000);
                    // Example: a distance of 2.5 with a stored 10000 gives (2.5 + 10.0) * 1000 =
                    // 12500 ms.
                    times.put(task, elapsed);
                    p.invalidateDistance(-1);
                }
                else
                    elapsed = task.getElapsed();
                
                // Exit events are added only when time moves past lastTime and after the first
                // release pass. Example: a rate of 60 gives a 60000 ms period, and lastTime 130000
                // gives tick 2 and base 120000. An elapsed time of 250000 then gives (250000 -
                // 120000) / 60000 = 2 events, at 180000 and 240000.
                if (elapsed > lastTime) {
                    if (skipping) {
                        int index = 0;
                        for (Object o: intervals) {
                            final ExitConfigFrame conf =
                                (ExitConfigFrame) o;
                            final long millisMinute =
                                (long) (conf.getRate() * 1000);
                            final int tick = (int) (lastTime/millisMinute);
                            // On the first pass lastTimes grows by one entry per interval;
                            // afterwards each index is overwritten, keeping it aligned with
                            // intervals.
                            if (lastTimes.size() != intervals.size())
                                lastTimes.add(millisMinute * tick);
                            else
                                lastTimes.set(index, millisMinute * tick);

                            final long waitSpaces = (elapsed -
                                (Long) lastTimes.get(index))/millisMinute;
                            for (int i = 0; i < waitSpaces; i++) {
                                pendingEvents.add(new TimedEvent(this,
                                    ((Long) lastTimes.get(index)).longValue() +
                                    millisMinute * (i + 1)));
                            }
                            index++;
                        }
                    }
                    lastTime = elapsed;
                }
            }
        }
        // Shows each reserved space occupied only while this task's time is before the reservation
        // time, so the display matches this task's point in simulated time.
        if (skipping && SimulationFrame.state == SimulationState.SKIP) {
            final long elapsed = task.getElapsed();

            synchronized (lock) {
                ListIterator it = occupiedSpaces.listIterator();
                while (it.hasNext()) {
                    final SpaceReservation sr =
                        (SpaceReservation) it.next();
                    if (elapsed < sr.getTime())
                        sr.getSpace().setOccupied(true);
                    else
                        sr.getSpace().setOccupied(false);
                }
            }
        }

        boolean execute = false;
        // PLAY leaves after one count. PAUSE waits on the task until a notify method wakes it,
        // then rechecks the state. SKIP joins the count and waits for the rest.
        while (! execute) {
            switch(SimulationFrame.state) {
                case PLAY:
                    execute = incrementCounter();
                    break;
                case PAUSE:
                    synchronized (task) {
                        try {
                            task.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SKIP:
                    try {
                        synchronized (lock) {
                            if (counter < parallelism)
                                counter++;
                        }
                        // Only a task that sees the counter at parallelism queues and releases
                        // events. waiting is sorted first, because enqueueSlots reads the elapsed
                        // time of its last element. Once skipping, the release runs inside the
                        // lock; before that, it runs after the lock is left.
                        if (counter == parallelism) {
                            if (skipping) {
                                synchronized (lock) {
                                    waiting.sort(new SpaceComparator());
                                    enqueueSlots(task);
                                    releaseWaiters(task, false);
                                }
                            } else {
                                synchronized (lock) {
                                    waiting.sort(new SpaceComparator());
                                    enqueueSlots(task);
                                }
                                releaseWaiters(task, false);
                            }
                        }
                        // Other tasks wait here until the counter reaches parallelism. The
                        // check is made under the task's monitor, where its notify comes.
                        synchronized (task) {
                            while (counter != parallelism) {
                                task.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    execute = true;
                    break;
            }
        }
    }
    
    /**
     * Schedule a task, checking the state of the simulation.
     */
    public final synchronized void scheduleTask(VehicleTimer task) {
        if (intervals.size() == 0) return;
        
        if (SimulationFrame.state == SimulationState.SKIP) {
            if (task.getThread().getVehicle().getParkingSpace() != null) {
                // The events are shared with runTask and releaseWaiters, which change them under lock.
                synchronized (lock) {
                    // Exit events ahead of the first vehicle event lie in this task's past: each
                    // frees a random space without a reservation and is then removed. Indexes are
                    // removed from the highest down so the lower ones stay valid.
                    if (pendingEvents.size() > 0) {
                        TimedEvent firstTaskEvent = null;
                        int index = 0;
                        final LinkedList flush = new LinkedList(); //<Integer>
                        
                        for (Object o: pendingEvents) {
                            final TimedEvent event = (TimedEvent) o;
                            if (event.getTask() != null) {
                                firstTaskEvent = event;
                                break;
                            }
                            freeSpace(event, true);
                            flush.add(index);
                            index++;
                        }
                        
                        for (int i = flush.size() - 1; i >= 0; i--) {
                            pendingEvents.remove(
                                ((Integer) flush.get(i)).intValue());
                        }
                        
                        // Arrival is the task's elapsed time plus its distance in ms. Example:
                        // elapsed 10000 and distance 3.2 give 13200. If the first vehicle event is
                        // at 15000, the space is occupied now; if it is at 12000, the task is
                        // deferred.
                        final double driveMillis = 1000 *
                            task.getThread().getVehicle().getDistance();
                        final double elapsed = driveMillis + task.getElapsed();
                        // With only exit events pending, no vehicle event comes next.
                        final double next = firstTaskEvent == null ? Double.POSITIVE_INFINITY : firstTaskEvent.time;
                        
                        // Deferred tasks are checked against the same next event; those now ahead
                        // take their space and are removed in reverse index order.
                        if (deferred.size() > 0) {
                            index = 0;
                            final LinkedList remove = new LinkedList(); //<Integer>
                            for (Object o: deferred) {
                                final VehicleTimer current = (VehicleTimer) o;
                                final double currentDriveMillis = 1000 *
                                    current.getThread().getVehicle().getDistance();
                                final double arrival = currentDriveMillis + current.getElapsed();
                                // Deferred tasks that arrive before it take
                                // their space now.
                                if (arrival < next) {
                                    current.getThread().getVehicle().getParkingSpace()
                                        .setOccupied(true);
                                    remove.add(index);
                                }
                                index++;
                            }
                            for (int i = remove.size() - 1; i >= 0; i--) {
                                deferred.remove(
                                    ((Integer) remove.get(i)).intValue());
                            }
                        }
                        if (elapsed < next) {
                            task.getThread().getVehicle().getParkingSpace()
                                .setOccupied(true);
                        } else
                            deferred.add(task);
                    }
                }
            }
            // Runs whether or not the vehicle has a space. wait is true, so it only drains events
            // up to the next vehicle event and returns without blocking.
            releaseWaiters(task, true);
        } else if (SimulationFrame.state == SimulationState.PLAY) {
            // Marking the task TRUE keeps the first enqueueSlots pass from queueing a vehicle
            // event for it.
            states.put(task,Boolean.TRUE);
        }
    }
    
    /**
     * Advanced time in the simulation. Change state of a parking slot only
     * if the simulation is in SKIP mode
     */
    public final synchronized void advanceTime(VehicleTimer vt) {
        // Acts only in SKIP. It first frees every space whose release time vt has reached, then
        // adds exit events up to vt's elapsed time with the same tick arithmetic as runTask. Each
        // event goes straight to freeSpace with inPast false, which reserves a space until that
        // event's time.
        if (SimulationFrame.state == SimulationState.SKIP) {
            int index = 0;
            final LinkedList remove = new LinkedList(); //<Integer>

            for (Object o: releases) {
                final SpaceReservation sr = (SpaceReservation) o;
                if (vt.getElapsed() >= sr.time) {
                    sr.space.setOccupied(false);
                    remove.add(index);
                }
                index++;
            }

            // Reverse order keeps the remaining indexes valid.
            for (int j = remove.size() - 1; j >= 0; j--) {
                releases.remove(((Integer) remove.get(j)).intValue());
            }

            final long elapsed = vt.getElapsed();
            
            if (elapsed > lastTime) {
                if (skipping) {
                    int i = 0;
                    for (Object o: intervals) {
                        final ExitConfigFrame conf = (ExitConfigFrame) o;
                        final long millisMinute =
                            (long) (conf.getRate() * 1000);
                        final int tick = (int) (lastTime/millisMinute);
                        if (lastTimes.size() != intervals.size()) {
                            lastTimes.add(millisMinute * tick);
                        } else {
                            lastTimes.set(i, millisMinute * tick);
                        }
                        final long epochs = (elapsed -
                            ((Long) lastTimes.get(i)).longValue())/
                            millisMinute;
                        for (int j = 0; j < epochs; j++) {
                            freeSpace(new TimedEvent(this,
                                ((Long) lastTimes.get(i)).longValue() +
                                (millisMinute * (j + 1))),
                                false);
                        }
                        i++;
                    }
                }
                lastTime = elapsed;
            }
        }
    }
    
    /**
     * Remove a car from the simulation list.
     */
    public final synchronized void unregister(VehicleTimer vt) {
        synchronized (lock) {
            waiting.remove(vt);
        }
    }
    
    //Increases the counter
    private boolean incrementCounter() {
        synchronized (lock) {
            // Capped at parallelism as in SKIP, so a later switch to SKIP still sees it reached.
            if (counter < parallelism)
                counter++;
        }
        // Always true, so the PLAY case leaves the loop after one pass.
        return true;
    }
    
    private void releaseWaiters(VehicleTimer avoid, boolean wait) {
        boolean wakeSomebody = false;
        synchronized (lock) {
            // Events are taken in time order: exit events free a space on the spot, and the first
            // vehicle event ends the loop. That event's task is woken unless it is the caller,
            // whose own event simply lets it go on. wakeSomebody is set only when another task was
            // woken and events still remain.
            boolean correct = pendingEvents.size() == 0;
            while (! correct && pendingEvents.size() > 0) {
                final TimedEvent event = (TimedEvent) pendingEvents.remove();
                if (event.getTask() != null) {
                    if (event.getTask() != avoid) {
                        synchronized (event.getTask()) {
                            event.getTask().notify();
                            if (pendingEvents.size() > 0) {
                                wakeSomebody = true;
                            }
                        }
                    }
                    correct = true;
                    // A caller waiting below for its own event to be taken looks again.
                    lock.notifyAll();
                }
                else
                    freeSpace(event, true);
            }
        }
        // Set after the first release pass; from then on exit events come from runTask and
        // advanceTime instead of enqueueSlots.
        skipping = true;
        if (wait) return;
        // The caller waits until another task takes its event. That is checked under the lock the
        // events are taken under, so the hand-off is not missed.
        synchronized (lock) {
            try {
                while (wakeSomebody && isPending(avoid)) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isPending(VehicleTimer task) {
        for (Object o: pendingEvents) {
            if (((TimedEvent) o).getTask() == task) {
                return true;
            }
        }
        return false;
    }
    
    private void freeSpace(TimedEvent event, boolean inPast) {
        ParkingSpace space;
        // In a repeated simulation a fixed seed is passed instead of drawing a plain random space.
        if (RepetirSimulacion.initialized)
            space = parking.randomSpaceSeeded(123456789L);
        else
            space = parking.randomSpace();
        // A past event only frees and logs. A future one also records the same space and time in
        // both lists: one drives runTask's display and the other advanceTime's release.
        if (! inPast) {
            occupiedSpaces.add(new SpaceReservation(this, space, event.time));
            releases.add(new SpaceReservation(this, space, event.time));
        }
        
        app.getSimulation().getLog().appendLog(
            Messages.bundle.getString("parkingLot") + " " +
            space.getItemId() + " " +
            Messages.bundle.getString("desoccupy"));
    }
    
    private void enqueueSlots(VehicleTimer lastTask) {
        if (waiting.size() > 0) {
            // The elapsed time of the last waiting task bounds the exit events built on the first
            // pass.
            long elapsed = (
                (VehicleTimer) waiting.getLast()).getElapsed();
            
            if (firstPass) {
                if (intervals.size() > 0) {
                    for (int i = 0; i < intervals.size(); i++) {
                        final Long millisMinute = (long) (((ExitConfigFrame)
                            intervals.get(i)).getRate() * 1000);
                        long dt;
                        synchronized (lock) {
                            // Before any release, dt is that elapsed time; once skipping, it is
                            // the span since this interval's last tick, or 0 with no ticks yet.
                            // Events are added only when not skipping. Example: elapsed 150000
                            // with rate 60 gives 2 events, at 60000 and 120000.
                            if (skipping && ! lastTimes.isEmpty())
                                dt = lastTime - (Long) lastTimes.get(i);
                            else if (skipping)
                                dt = 0;
                            else
                                dt = elapsed;
                        }
                        final int waitSpaces =
                            (int) (dt/millisMinute.longValue());
                        if (waitSpaces > 0 && ! skipping) {
                            for (int j = 1; j <= waitSpaces; j++) {
                                pendingEvents.add(new TimedEvent(this,
                                    (long) (j * ((ExitConfigFrame)
                                    intervals.get(i)).getRate() * 1000)));
                            }
                        }
                    }
                }
                
                // Only tasks not yet marked by scheduleTask in PLAY get a vehicle event here.
                for (int i = 0; i < waiting.size(); i++) {
                    if (!(Boolean) states.get(waiting.get(i))){
                        pendingEvents.add(new TimedEvent(this,
                            (VehicleTimer) waiting.get(i)));
                    }
                }
                firstPass = false;
            } else {
                // Later passes add one event for the task that completed the count; it is looked
                // up in waiting, so it must still be registered.
                pendingEvents.add(new TimedEvent(this,
                    (VehicleTimer) waiting.get(waiting.indexOf(lastTask))));
            }
            
            // The new TimedEvent serves only as the comparator, ordering events by time so
            // releaseWaiters takes the earliest first.
            pendingEvents.sort(new TimedEvent(this));
        }
    }
    
    /**
     * Wake up threads in TIMED_WAITING
     */
    public final void wakeWaiting() {
        for (Object o: waiting) {
            final VehicleTimer vt = (VehicleTimer) o;
            synchronized (vt) {
                // Only tasks whose thread is in a timed wait are notified; the others are left as
                // they are.
                if (vt.getThread().getState() == Thread.State.TIMED_WAITING)
                    vt.notify();
            }
        }
    }

    /**
     * Wake all vehicleTimer tasks
     */
    public final void notifyAllWaiting() {
        // Wakes tasks blocked in runTask's PAUSE or SKIP waits, which then recheck their
        // conditions.
        for (Object o: waiting) {
            final VehicleTimer vt = (VehicleTimer) o;
            synchronized (vt) {
                vt.notifyAll();
            }
        }
    }
    
    /**
     * Wake all vehicleTimer tasks
     */
    public final void notifyAllTasks() {
        for (Object o: waiting) {
            final VehicleTimer vt = (VehicleTimer) o;
            synchronized (vt) {
                vt.notifyAll();
            }
        }
    }
    
    /**
     * Marks every reserved parking space as occupied
     */
    public final void occupyAll() {
        // Spaces are set occupied while their reservations stay in place, so runTask can still
        // switch them by time.
        synchronized (lock) {
            for (Object space: occupiedSpaces) {
                ((SpaceReservation) space).getSpace().setOccupied(true);
            }
        }
    }
    
    /**
     * Removes the reservation held for the given parking space
     */
    public final void releaseSpace(ParkingSpace space) {
        SpaceReservation toRemove = null;
        synchronized (lock) {
            for (Object o: occupiedSpaces) {
                final SpaceReservation sr = (SpaceReservation) o;
                // If several reservations share the id, the loop keeps the last one, so only that
                // one is removed; the matching entry in releases is left untouched.
                if (sr.space.getItemId() == space.getItemId()) {
                    toRemove = sr;
                }
            }
            if (toRemove != null) {
                occupiedSpaces.remove(toRemove);
            }
        }
    }
    
}
