package simulation;

/**
* Class representing the timer of each vehicle.
* @see SimulationFrame
* @see ParkingPathItem
*/
public final class VehicleTimer {
	
	/**
	 * VehicleParkerThread's reference.
	 * @see VehicleParker
	 */
	private VehicleParker vehicleThread;
	
	/**
	 * Time the car has been circulating.
	 */
	private long elapsed;
	
	/**
	 * Class' constructor.
	 * @param thread VehicleParker to be linked to timer.
	 * @param elapsed Starting time of timer.
	 */
	public VehicleTimer(VehicleParker thread, long elapsed)
	{
		this.vehicleThread = thread;
		// Elapsed starts at the parker's start time, not at zero.
		this.elapsed = elapsed;
	}
	
	/**
	 * Method that returns the timer's VehicleParker reference.
	 */
	public VehicleParker getThread()
	{
		return vehicleThread;
	}
	
	/**
	 * Method that returns the milliseconds the vehicle has been circulating around the parking.
	 */
	public long getElapsed()
	{
		return elapsed;
	}
	
	/**
	 * Method that sets the milliseconds elapsed of the vehicle.
	 * @param elapsed Milliseconds to be set.
	 */
	public void setElapsed(long elapsed)
	{
		this.elapsed = elapsed;
	}
}
