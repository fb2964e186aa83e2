package simulation;

import landeMex.ExitConfigFrame;
import landeMex.ParkingSpace;

import gui.Messages;
import type.Parking;

/**
* Class which generates a random element of simulation, representing the occupation of parking spaces made by humans
* entering or leaving the parking
* @see ParkingSpace
*/
public final class SpaceOccupier extends Thread {
	
	/**
	 * Exit configuration that gives the occupation rate; also used as monitor of the thread.
	 */
	private ExitConfigFrame exitConfig;
	
	/**
	 * Parking in which the occupier should work in.
	 */
	private Parking parking;

	/**
	 * Messages (frame) of the application.
	 */
	private Messages app;

	/**
	 * Time the parking space will be occupied.
	 */
	private long occupyTime;
	
	/**
	 * Boolean variable that indicates when the parking simulation should stopped.
	 */
	private volatile boolean stopped = false;

	/**
	 * Object used to lock the release of a random parking space.
	 */
	private Object monitor = new Object();
	
	/**
	 * Class' constructor.
	 * @param exitConfig ExitConfigFrame with the occupation rate.
	 * @param parking Parking parameter to begin parking.
	 * @param app Messages (frame) of the application.
	 */
	public SpaceOccupier(ExitConfigFrame exitConfig, Parking parking, Messages app)
	{
		this.exitConfig = exitConfig;
		this.parking = parking;
		this.app = app;
		// Every wait, the first and those set at the reset, is scaled by the tick rate.
		occupyTime = (long) (exitConfig.getRate()*1000)/(1000/Messages.tickRate);
	}
	/**
	 * Method that begins the thread and randomizes parking spaces until the parking simulation is stopped.
	 */
	@Override
	public final void run()
	{
		if (exitConfig != null)
		{
			while ( !stopped )
			{
				try
				{
					switch ( SimulationFrame.state )
					{
					case PAUSE:
						synchronized ( exitConfig )
						{
							exitConfig.wait();
						}
						break;
					case PLAY:
						long startTime = System.currentTimeMillis();
						synchronized ( exitConfig )
						{
							exitConfig.wait( occupyTime );
						}
						long interval = System.currentTimeMillis() - startTime;
						// If playback leaves PLAY, the remaining wait is shortened by the time
						// already spent, so it resumes rather than restarts.
						if ( SimulationFrame.state != SimulationState.PLAY && interval < occupyTime )
						{
							occupyTime -= interval;
						}
						else
						{
							occupyTime = (long) (exitConfig.getRate()*1000)/(1000/Messages.tickRate);
							synchronized ( monitor )
							{
								ParkingSpace s = parking.randomSpace();
								app.getSimulation().getLog().appendLog(
										Messages.bundle.getString("parkingLot") + " " + s.getItemId() + " " + Messages.bundle.getString("desoccupy"));
							}
						}
						break;
					}
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Method that wakes up the SpaceOccupier thread.
	 */
	public final void wakeOne()
	{
		synchronized(exitConfig)
		{
			exitConfig.notify();
		}
	}

	/**
	 * Method that wakes up the SpaceOccupier thread.
	 */
	public final void wakeAll()
	{
		synchronized(exitConfig)
		{
			exitConfig.notifyAll();
		}
	}
	
	/**
	 * Method that wakes up the SpaceOccupier thread and changes the variable <i>stopped</i> to true.
	 */
	public final void stopAndWake()
	{
		synchronized ( exitConfig )
		{
			exitConfig.notifyAll();
			// Setting the flag while holding the monitor keeps the woken thread from rechecking
			// the flag before it is set.
			stopped = true;
		}
	}
	
	/**
	 * Sets the flag without waking; a thread waiting in PAUSE sees it only after another notify.
	 */
	public final void markStopped()
	{
		stopped = true;
	}
}
