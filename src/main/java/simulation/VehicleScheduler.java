package simulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import gui.Messages;
import landeMex.ParkingPathItem;
import landeMex.RampItem;
import road.Connection;
import road.ParkingLotPath;
import type.Parking;

/**
 * Class representing each vehicle queue of each entry. It handles the time-related steps of the VehicleParker threads.
 * @see VehicleGenerator
 * @see VehicleParker
 * @see VehicleTimer
 */

public final class VehicleScheduler
{
	/**
	 * VehicleTimer list with all threads of a queue.
	 */
	private LinkedList vehicles;

	/**
	 * HashMap with the elapsed time of each VehicleTimer of the queue.
	 */
	private HashMap enterTimes;

	/**
	 * Amount of vehicles in a road connection.
	 */
	private int slotLimit;

	/**
	 * Amount of vehicles that arrived at the barrier.
	 */
	private int arrivals = 0;

	/**
	 * Amount of vehicles ready to advance in the road connections.
	 */
	private volatile int passed = 0;

	/**
	 * Monitor guarding the shared counters and the vehicle list.
	 */
	private Object lock;

	/**
	 * Reference to the Messages (frame) of the application.
	 */
	private Messages app;

	/**
	 * Class' constructor.
	 * @param items Amount of vehicle/path items in the connection.
	 * @param app Reference to the Messages (frame) of the application.
	 */
	public VehicleScheduler(int items, Messages app)
	{
		// The lock is created before the list and map so every later access can hold it.
		lock = new Object();
		vehicles = new LinkedList();
		enterTimes = new HashMap();

		this.app = app;
		slotLimit = items;
	}
	/**
	 * Adds a VehicleTimer to the <i>vehicles</i> list.
	 * @param vehicleTimer VehicleTimer to be added.
	 */
	public final synchronized void addVehicle(VehicleTimer vehicleTimer)
	{
		synchronized (lock)
		{
			vehicles.add(vehicleTimer);
			// The elapsed time at entry is stored per timer so moveVehicle can add the vehicle's
			// distance to it.
			enterTimes.put(vehicleTimer, vehicleTimer.getElapsed());
		}
	}
	
	/**
	 * Method responsible for driving the car through all the junctions of connections between roads.
	 * @param vehicleTimer VehicleTimer of car that is driving.
	 */
	public final void moveVehicle(VehicleTimer vehicleTimer)
	{	
		// The driver is used only when the overlay is shown, to enter and leave the barrier for
		// each connection.
		Driver driver = new Driver(null);
		driver.setParkingItem(vehicleTimer.getThread().getVehicle().getOrigin());
		
		if(Parking.showOverlay)
		{
			synchronized (lock)
			{
				// A barrier thread that is already waiting is given the current playback state
				// instead of being started again.
				if(app.simulationEngine.getState() == Thread.State.WAITING)
				{
					app.simulationEngine.setState(SimulationFrame.state);
				}
				else if(!app.simulationEngine.isAlive() && app.simulationEngine.getState() != Thread.State.TERMINATED && SimulationFrame.state != SimulationState.SKIP)
				{
					app.simulationEngine.start();
				}
			}
		}
		
		long time = 0;
		ParkingPathItem vehicle;
		synchronized (lock)
		{
			vehicle = vehicleTimer.getThread().getVehicle();
			if (vehicle.getDistance() >= 0)
			{
				// The distance is added as seconds: an entry time of 2500 ms and a distance of 1.5
				// give (1.5 + 2.5) * 1000 = 4000 ms.
				time = (long) ((vehicle.getDistance() + (Long) enterTimes.get(vehicleTimer)/1000.0)*1000);
				vehicleTimer.setElapsed(time);
				// When the distance is negative, the stored entry time stays as it was.
				enterTimes.put(vehicleTimer, time);
			}
		}
		if (vehicle.getLotPath() != null)
		{
			ParkingLotPath parkingPath = vehicle.getLotPath();
			
			// Each connection is looped on until it counts as advanced; PAUSE blocks until another
			// thread notifies the timer.
			for (Connection connection : (ArrayList<Connection>) parkingPath.getPath().getItems())
			{
				boolean advanced = false;
				
				if(Parking.showOverlay)
				{
					driver.moveToRoad(connection);
					synchronized (lock)
					{
						app.simulationEngine.addVehicle(driver);
					}
				}
				
				while (!advanced)
				{
					switch (SimulationFrame.state)
					{
					case PAUSE:
						synchronized (vehicleTimer)
						{
							try
							{
								vehicleTimer.wait();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						break;
					case PLAY:
						advanced = advance(vehicleTimer, connection);
						synchronized (vehicleTimer)
						{
							if (connection.isFlagged())
							{
								try
								{
									// A flagged connection adds an extra wait scaled by the tick
									// rate on top of the travel time.
									vehicleTimer.wait(RampItem.defaultLimit/(1000/Messages.tickRate));
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}
						break;
					case SKIP:
						
						try
						{
							synchronized (lock)
							{
								// In SKIP mode each vehicle counts itself once toward slotLimit;
								// the last one to arrive frees the spaces of every queued vehicle.
								if(passed < slotLimit)
								{
									passed++;
									if(passed == slotLimit)
									{
										for(VehicleTimer v : (LinkedList<VehicleTimer>) vehicles)
										{
											if(v.getThread().getVehicle().getParkingSpace() != null)
												v.getThread().getVehicle().getParkingSpace().setOccupied(false);
										}
									}
								}
							}
							if (passed == slotLimit)
							{
								int vehicleInd;
								synchronized (lock)
								{
									// After sorting, the vehicle at index 0 is woken first and
									// every other vehicle waits its turn. A vehicle without a lot
									// path also yields.
									vehicles.sort(new SpaceComparator());
									vehicleInd = vehicles.indexOf(vehicleTimer);
								}
								if (vehicleInd > 0 || vehicleTimer.getThread().getVehicle().getLotPath() == null)
								{
									// The head is read under the lock the list changes under, as removeVehicle does.
									synchronized (lock)
									{
										if (vehicles.size() > 0)
											synchronized(vehicles.get(0))
											{
												vehicles.get(0).notify();
											}
									}
									// The turn is checked again under the timer's monitor, so a
									// removal that hands the turn over meanwhile is not missed.
									synchronized (vehicleTimer)
									{
										if (vehicles.indexOf(vehicleTimer) > 0 || vehicleTimer.getThread().getVehicle().getLotPath() == null)
											vehicleTimer.wait();
									}
								}
							}
							// Until all slots have passed, a skipping vehicle keeps waiting on its
							// own timer.
							while(passed != slotLimit)
							{
								synchronized(vehicleTimer)
								{
									if (passed != slotLimit)
										vehicleTimer.wait();
								}
							}
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						advanced = true;
						break;
					}
				}
			}
			if(Parking.showOverlay)
			{
				synchronized (lock)
				{
					app.simulationEngine.removeVehicle(driver);
				}
			}
		}
	}

	/**
	 * Removes a VehicleTimer from the <i>vehicles</i> list.
	 * @param vehicleTimer VehicleTimer to be removed.
	 */
	public final synchronized void removeVehicle(VehicleTimer vehicleTimer)
	{
		synchronized (lock)
		{
			int vehicleIndex = vehicles.indexOf(vehicleTimer);
	
			if (vehicleIndex >= 0)
			{
				vehicles.remove(vehicleIndex);
			}
			
			// In SKIP mode the next vehicle in the list is woken so the hand-off continues after
			// each removal.
			if(SimulationFrame.state == SimulationState.SKIP && vehicles.size() > 0)
			{
				synchronized(vehicles.get(0))
				{
					vehicles.get(0).notify();
				}
			}
		}
	}
	
	/**
	 * Adds one to <i>arrivals</i>.
	 * @return False when <i>arrivals</i> reached <i>slotLimit</i> and the counters were reset, true otherwise.
	 */
	public final synchronized boolean arriveAtBarrier()
	{
		boolean advance = true;
		arrivals++;
		// On the arrival that reaches slotLimit, both counters are reset and false is returned;
		// every other arrival returns true.
		if(arrivals == slotLimit)
		{
			advance = false;
			// passed is counted under lock, so it is reset under lock too.
			synchronized (lock)
			{
				passed = 0;
			}
			arrivals = 0;
		}
		return advance;
	}
	
	/**
	 * Advances the vehicle along the given connection.
	 * @param vehicleTimer VehicleTimer of vehicle to advance.
	 * @param connection Connection to advance.
	 * @return True if the connection was fully traversed.
	 */
	private boolean advance(VehicleTimer vehicleTimer, Connection connection)
	{
		boolean finished = false;

		synchronized(lock){
			if(passed < slotLimit){
				passed++;
			}
		}

		// The connection cost is divided by 16 and by the walk speed to give seconds, then turned
		// into milliseconds.
		long travelTime = (long) ((connection.getCost() / 16.0 / ParkingPathItem.walkSpeed) * 1000);		
		// The travel time is scaled by the tick rate, so the wait is shorter than the real travel
		// time.
		long timeSlice = travelTime / (1000 / Messages.tickRate);
		synchronized (vehicleTimer)
		{
			long startTime = System.currentTimeMillis();
			try
			{
				vehicleTimer.wait(timeSlice);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			long diff = System.currentTimeMillis() - startTime;
			// The step counts as done if playback is still PLAY or the full slice elapsed.
			// Otherwise the time already waited is subtracted from elapsed and the connection is
			// tried again.
			if(SimulationFrame.state == SimulationState.PLAY || diff >= timeSlice)
			{
				finished = true;
			}
			else
			{
				vehicleTimer.setElapsed(vehicleTimer.getElapsed() - diff);
			}
		}
		return finished;

	}
	
	/**
	 * Wakes the vehicles whose threads are in a timed wait.
	 */
	public final void wakeWaiting(){
		synchronized (lock){
			for(VehicleTimer v: (LinkedList<VehicleTimer>) vehicles){
				synchronized (v){
					// Only threads in a timed wait are woken; vehicles waiting without a timeout stay
					// blocked.
					if(v.getThread().getState() == Thread.State.TIMED_WAITING){
						v.notify();
					}
				}
			}
		}
	}
	
	/**
	 * Wakes up all vehicles of the queue.
	 */
	public final void notifyAllVehicles(){
		synchronized (lock){
			for(VehicleTimer v: (LinkedList<VehicleTimer>) vehicles){
				synchronized (v){
					v.notifyAll();
				}
			}
		}
	}
	
	/**
	 * Resumes all vehicles of the queue.
	 */
	public final void resumeAllVehicles(){
		synchronized (lock){
			for(VehicleTimer v: (LinkedList<VehicleTimer>) vehicles){
				synchronized (v)
				{
					v.notifyAll();
				}
			}
		}
	}
}
