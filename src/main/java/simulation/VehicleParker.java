package simulation;

import algorithm.ParkingAlgorithm;
import gui.Messages;
import landeMex.ParkingPathItem;
import type.Parking;

/**
* Class representing the threads of each vehicle that is entering or waiting to exit the parking.
* @see SimulationFrame
* @see ParkingAlgorithm
* @see ParkingPathItem
*/
public final class VehicleParker extends Thread {
	
	/**
	 * ParkingAlgorithm which decides how the parking's space should be chosen.
	 */
	private ParkingAlgorithm algorithm;
	
	/**
	 * ParkingPathItem representing the vehicle parked.
	 */
	private ParkingPathItem vehicle;
	
	/**
	 * Parking in which the vehicle searches for a space.
	 */
	private Parking parking;
	
	/**
	 * VehicleTimer of thread's vehicle.
	 */
	private VehicleTimer timer;
	
	/**
	 * Boolean variable that indicates if the vehicle has parked or not.
	 */
	private boolean parked = false;

	/**
	 * Boolean variable that stays true until the thread has finished its search.
	 */
	private boolean searching = true;
	
	/**
	 * Start time of user's searching.
	 */
	private long startTime = 0;
	
	/**
	 * Lock shared by all VehicleParkers while checking and occupying a space.
	 */
	private static Object lock = new Object();
	
	/**
	 * Used for the exit manager, the sequencer, logging and route recording.
	 */
	private SimulationFrame controller;
	
	/**
	 * Class' constructor.
	 * @param algorithm ParkingAlgorithm to be use in parking.
	 * @param vehicle ParkingPathItem to be assigned to thread.
	 * @param parking Parking parameters to begin parking.
	 * @param startTime Start time of the search.
	 * @param controller SimulationFrame of the application.
	 */
	public VehicleParker(ParkingAlgorithm algorithm, ParkingPathItem vehicle, Parking parking, long startTime, SimulationFrame controller)
	{
		this.algorithm = algorithm;
		this.vehicle = vehicle;
		this.parking = parking;
		timer = new VehicleTimer(this, startTime);
		this.startTime =  startTime;
		this.controller = controller;
		// A route is assigned at construction, before the thread starts.
		controller.connectionManager.routes.assignRoute( vehicle, algorithm );		
	}

	/**
	 * Method which decides which vehicles manage to go and park given a queue of threads of arriving cars. 
	 */
	@Override
	public final void run()
	{
		boolean failed = false;
		int tries = 1;
		
		controller.exitManager.register( timer );

		// A failed attempt restarts from the end of the previous path, with its distance
		// invalidated, while spaces remain free.
		while ( !parked && parking.getFreeParkingSpaces().size() > 0 )
		{
			controller.exitManager.runTask( timer );

			algorithm.assignPath(vehicle);

			if(vehicle.getParkingSpace() != null)
			{
				controller.getLog().appendLog(Messages.bundle.getString("vehicle") + " " + vehicle.getItemId() + " " + Messages.bundle.getString("foundSpot") + " " + vehicle.getParkingSpace().getItemId());
			}

			controller.exitManager.scheduleTask( timer );
			
			// The timer is added to the sequencer only on the first try, so retries never add it
			// twice.
			if ( tries == 1 )
				controller.sequencer.addVehicle( timer );

			controller.sequencer.moveVehicle(timer);

			controller.exitManager.advanceTime( timer );

			if(vehicle.getParkingSpace() != null)
			{
				// The shared static lock keeps two parkers from claiming the same space together.
				synchronized(lock)
				{
					if(!vehicle.isFree()){
						controller.getLog().appendLog(Messages.bundle.getString("vehicle") + " " + vehicle.getItemId() + " " +
								Messages.bundle.getString("fail") + " " + Messages.bundle.getString("parkingLot") + " " + vehicle.getParkingSpace().getItemId());
						parked = false;
						vehicle.setOrigin(vehicle.getEndItem());
						vehicle.invalidateDistance(-1.0);
						tries++;
					}else{
						controller.getLog().appendLog(Messages.bundle.getString("vehicle") + " " + vehicle.getItemId() + " " +
								Messages.bundle.getString("succeed") + " " + Messages.bundle.getString("parkingLot") + " " +
								vehicle.getParkingSpace().getItemId()+ ". " + Messages.bundle.getString("time") + " " + timer.getElapsed()/1000.0 +"s");
						parked = true;
						vehicle.getParkingSpace().setOccupied(true);
						// The space is occupied before the parking is updated, so the update sees
						// it as taken.
						controller.exitManager.releaseSpace(vehicle.getParkingSpace());
						parking.update();
					}
				}
			}
			else
			{
				failed = true;
				
				break;
			}
			
		}

		if ( parked )
		{
			controller.exitManager.unregister( timer );

			controller.sequencer.removeVehicle(timer);
		}
		else if ( parking.getFreeParkingSpaces().size() == 0 || failed )
		{
			// With no free spaces left and no failed assignment, a path is still assigned and
			// driven before the vehicle leaves.
			if ( !failed )
			{
				algorithm.assignPath( vehicle );

				controller.sequencer.moveVehicle(timer);
			}
			
			controller.exitManager.unregister( timer );
			controller.sequencer.removeVehicle(timer);
			controller.getLog().appendLog(Messages.bundle.getString("vehicle") + " " + vehicle.getItemId() + " " + Messages.bundle.getString("exitParking") + ". " +
					Messages.bundle.getString("time") + " " + timer.getElapsed()/1000.0 + "s");
		}

		// Cleared before recording so getResult no longer reports -1.
		searching = false;
		controller.connectionManager.routes.recordResult( vehicle, tries, timer.getElapsed()/1000.0, parked, startTime);
	}

	/**
	 * Method that returns the assigned vehicle to the thread.
	 */
	public final ParkingPathItem getVehicle(){return vehicle;}

	public final String getStatusMessage()
	{
		String message = "";
		if ( parked )
			message += "Vehicle " + vehicle.getItemId() + " parked successfully";
		else
			message += "Vehicle " + vehicle.getItemId() + " didn't find free spaces";

		return message;
	}

	/**
	 * Returns -1 while searching, 0 if the vehicle parked and 1 otherwise.
	 */
	public final int getResult()
	{
		int finished = -1;
		if ( !searching )
		{
			if ( parked )
				finished = 0;
			else
				finished = 1;
		}
		
		return finished;
	}
}
