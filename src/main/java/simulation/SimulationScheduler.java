package simulation;

import java.util.ArrayList;
import java.util.LinkedList;

import app.core.StatisticsWriter;
import gui.Messages;
import type.Parking;

/**
 *
 * Start and ends the simulation. Synchronizes the threads corresponding to the Vehicles
 * in addition to waking the threads of the thread list.
 */
public final class SimulationScheduler {
    
    private LinkedList threads; //<VehicleGenerator>
    private Parking parking;
    public StatisticsWriter routes;
    private Messages controller;
    private boolean notStarted = true;
    public boolean finished = false;
    public final Worker worker = new Worker();
    
    public SimulationScheduler(Parking estacionamiento, Messages controlador) {
        this.threads = new LinkedList(); //<VehicleGenerator>
        this.parking = estacionamiento;
        this.controller = controlador;
        this.routes = new StatisticsWriter(controlador);
    }
    
    /**
     * Include a thread of a vehicle in the simulation
     */
    public synchronized final void addGenerator(VehicleGenerator t) {
        threads.add(t);
        // The parking layout is written once, when the first vehicle thread is added.
        if (notStarted) {
            notStarted = false;
            routes.writeParking(parking);
        }
    }
    
    /**
     * Calculate the time that the thread t must wait in each connection.
     * Depending on the speed State, halt (forever, in case it is PAUSE),
     * Wait (if PLAY) or exit waiting (if SKIP)
     * 
     */
    public final long reserve(VehicleGenerator actual) {
        VehicleGenerator vehicle;
        long waitTime;
        boolean exit;
        exit = false;
        synchronized (this) {
            int index = threads.indexOf(actual);
            vehicle = (VehicleGenerator) threads.get(index);
        }
        // Ticks converted to milliseconds: seconds * 1000 divided by the milliseconds per tick;
        // e.g. tickRate 50 gives 20 ms per tick, so 2 seconds wait 100 ms.
        waitTime = vehicle.getAccess().getFirstConfig().getSumLimit() * 1000 / (1000 / Messages.tickRate);
        
        if (SimulationFrame.state == SimulationState.SKIP)
            exit = true;
        
        // The loop rechecks the shared state after every wake, so a state change to SKIP or PAUSE
        // takes effect at the next notify.
        while (!exit) {
            switch(SimulationFrame.state) {
                case PLAY:
                    synchronized (vehicle) {
                        final long t = System.currentTimeMillis();
                        try {
                            actual.wait(waitTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A notify can end the wait early; the remaining time is carried over so
                        // the full wait is still served.
                        final long dt = System.currentTimeMillis() - t;
                        if (dt >= waitTime) {
                            waitTime = 0;
                            exit = true;
                        } else
                            waitTime -= dt;
                    }
                    break;
                case PAUSE:
                    synchronized (vehicle) {
                        try {
                            // Waits with no timeout; only a notify from wakeAll or resume lets the
                            // loop see a new state.
                            actual.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SKIP:
                    synchronized (vehicle) {
                        exit = true;
                    }
                    break;
            }
        }
        return waitTime;
    }
    
    /**
     * Deletes the thread t. If there are no more threads, terminates parking simulation
     */
    public synchronized final boolean release(VehicleGenerator t) {
        boolean ret = threads.remove(t);
        // Removing the last thread ends the simulation: playback is paused, logs are flushed and
        // statistics written.
        if (threads.isEmpty()) {
            if(controller.simulationEngine != null){
                controller.simulationEngine.setState(SimulationState.PAUSE);
            }
            controller.getSimulation().getLog().enableButtons();
            controller.getSimulation().pauseSimulation();
            
            for (SpaceOccupier sp: (ArrayList<SpaceOccupier>) controller.getSimulation().exitThreads){
                sp.markStopped();
            }
            
            
            controller.getSimulation().getLog().appendLog("\n");
            controller.fileManager.appendLog(controller.getSimulation().getLog().logArea.getText());
            routes.writeVehicles();
            finished = true;
        }
        return ret;
    }
    
    /**
     * Wake threads in TIMED_WAITING
     */
    public synchronized final void wakeTimedWaiting() {
        for (Object o: threads) {
            final VehicleGenerator t = (VehicleGenerator) o;
            synchronized (t) {
                // Only timed waiters are woken, leaving threads parked in PAUSE untouched.
                if (t.getState() == Thread.State.TIMED_WAITING) {
                    t.notify();
                }
            }
        }
    }
    
    /**
     * Wake all threads
     */
    public synchronized final void wakeAll() {
        for (Object o: threads) {
            final VehicleGenerator t = (VehicleGenerator) o;
            synchronized (t) {
                t.notify();
            }
        }
    }
    
    /**
     * Wake all threads of vehicles on the road
     */
    public synchronized final void resume() {
        for (Object o: threads) {
            final VehicleGenerator t = (VehicleGenerator) o;
            synchronized (t) {
                t.notify();
            }
        }
    }
    
    /**
     * The animation thread of the window, ended after a batch run and made ready for the next.
     */
    public final class Worker {

        /**
         * Ends the animation thread that is left: the stop flag is set, and a change of state
         * wakes the thread so it sees the flag.
         */
        public final void stop() {
            SimulationThread engine = controller.simulationEngine;
            SimulationThread.stop(true);
            engine.setState(SimulationState.PLAY);
            engine.setState(SimulationState.PAUSE);
            try {
                engine.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the stop flag and gives the window a new animation thread, started by the next
         * run.
         */
        public final void reset() {
            SimulationThread.clearStop();
            controller.simulationEngine = new SimulationThread(parking);
        }
    }
}
