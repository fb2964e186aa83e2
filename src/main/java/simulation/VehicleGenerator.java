package simulation;

import java.util.ArrayList;

import algorithm.ParkingAlgorithm;
import gui.Messages;
import gui.VehicleEntry;
import landeMex.EntryConfigFrame;
import landeMex.ParkingAccess;
import landeMex.ParkingPathItem;
import type.Parking;

/**
 * Class generating each vehicle that enters from a given entry in the parking.
 * @see Parking
 * @see ParkingAlgorithm
 * @see VehicleParker
 */

public final class VehicleGenerator extends Thread
{
	/**
	 * Parking in which the thread should generate vehicles.
	 */
	private Parking parking;

	/**
	 * Parking access from which the vehicles enter.
	 */
	private ParkingAccess access;

	/**
	 * List with threads of each generated vehicle.
	 * @see VehicleParker
	 */
	private ArrayList parkers;

	/**
	 * Boolean variable that indicates when the parking simulation should stopped.
	 */
	private boolean stopped = false;

	/**
	 * Object used to lock and unlock the VehicleGenerators.
	 */
	private Object monitor = new Object();;

	/**
	 * Boolean variable that indicates if the thread keeps waiting for new vehicles or finishes after one round.
	 */
	private boolean continuous = false;

	/**
	 * Amount of free spaces that this generator perceives.
	 */
	private volatile int freeSpaces = 0;
	
	/**
	 *  Messages (frame) of application declared for contacting.
	 */
	private Messages app = null;
	
	/**
	 * Cached from the frame so chooseAlgorithm can read algorithms without going through the
	 * frame.
	 */
	private SimulationFrame controller;

	/**
	 * Class' constructor.
	 * @param parking Parking parameter to begin parking.
	 * @param access ParkingAccess from which vehicles will be generated.
	 * @param app Messages (frame) of the application.
	 * @param continuous Boolean indicating if the thread keeps waiting for new vehicles or finishes after one round.
	 */
	public VehicleGenerator(Parking parking, ParkingAccess access, Messages app, boolean continuous)
	{
		this.parking = parking;
		this.access = access;
		this.app = app;
		this.continuous = continuous;
		controller = this.app.getSimulation();
		synchronized(this)
		{
			// The first free-space count is taken in the constructor and refreshed at every round
			// and after every spawned vehicle.
			freeSpaces = this.parking.getFreeParkingSpaces().size();
		}
		parkers = new ArrayList();
		
	}

	/**
	 * Method that begins the vehicles parking search threads.
	 * @see VehicleParker
	 */
	@Override
	public final void run()
	{
		
		EntryConfigFrame config = access.getFirstConfig();
		
		if (config != null)
		{
			// In continuous mode, spawn rounds repeat until stopped. When the configured count
			// reaches zero, the thread blocks on the monitor until wakeUp is called.
			while (continuous && !stopped)
			{
				boolean sum = false;
				spawnVehicles(config, continuous);
				
				if (!stopped)
				{
					synchronized(config)
					{
						if (config.getVehicleCount() == 0)
						{
							sum = true;
						}
					}
					
					try
					{
						if (sum)
						{
							// Rechecked under the monitor, so a halt or wakeUp that
							// comes after the check above is not lost.
							synchronized (monitor)
							{
								if (!stopped && config.getVehicleCount() == 0)
									monitor.wait();
							}
						}
					}
					catch (InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			// One final round runs after the loop. In non-continuous mode this is the only round.
			spawnVehicles(config, continuous);
		}

		// The reservation slot is released whether or not any vehicle was spawned.
		app.getSimulation().connectionManager.release(this);
	}
	
	/**
	 * Method responsible for generating all vehicles.
	 * @param config EntryConfigFrame with spawn parameters.
	 * @param continuous Boolean indicating if the thread keeps waiting for new vehicles or finishes after one round.
	 */
	private void spawnVehicles(EntryConfigFrame config, boolean continuous)
	{
		int sum = 0;
		synchronized( config )
		{
			try
			{
				// Exceptions from the count are ignored, which leaves sum at 0 so no vehicles are
				// spawned.
				sum = config.getVehicleCount();
			}
			catch ( Exception ex ) { }
		}
	
		ArrayList vehicleEntries = null;
		synchronized( Messages.lock )
		{
			if ( continuous )
				vehicleEntries = ( ArrayList ) app.itemsByAccess.get( access );
		}
		long startTime = 0;
		freeSpaces = parking.getFreeParkingSpaces().size();
		
		// With no free spaces and no pending entries, the round ends without spawning. With
		// pending entries, a message is logged and the round goes on.
		if ( continuous && freeSpaces == 0 && vehicleEntries != null)
		{
			if ( vehicleEntries.size() > 0 )
			{
				ControlPanel log = app.getSimulation().getLog();			
				log.appendLog("Vehiculo " + 0 + " no ha encontrado un aprcamiento libre");
			}
			else
				return;
		}
			
		
		// Spawning stops when either free spaces or the remaining count reach zero.
		while ( freeSpaces > 0 && sum > 0 )
		{
			ParkingAlgorithm algorithm = chooseAlgorithm();

			ParkingPathItem vehicleItem = new ParkingPathItem(access);

			synchronized(config)
			{
				if ( continuous && vehicleEntries != null )
				{
					// The index is set to 0 only if no existing parker already has item id 0.
					for ( VehicleEntry entry : ( ArrayList< VehicleEntry > ) vehicleEntries )
					{
						boolean found = false;
						for ( Object o2 : parkers )
						{
							if ( ( ( VehicleParker ) o2 ).getVehicle().getItemId() == 0 )
							{
								found = true;
								break;
							}
						}
						if ( !found )
						{
							vehicleItem.setIndex( 0 );
							break;
						}
					}
				}
				
				VehicleParker parker = new VehicleParker(algorithm, vehicleItem, parking, startTime, app.getSimulation());
				app.getSimulation().getLog().appendLog(
						Messages.bundle.getString("vehicle") + " " + vehicleItem.getItemId() + " " + Messages.bundle.getString("entersWith") +
						" \"" + algorithm.getName() + " \" " + Messages.bundle.getString("entryPop") + " " + access.getItemId());
				parkers.add(parker);					
				parker.start();
			}			
			
			if ( continuous )
			{
				synchronized(config)
				{
					try
					{
						sum = config.getVehicleCount();
						// In continuous mode the shared count in the configuration is decremented.
						// Otherwise only the local copy is.
						config.setSumValue(--sum);
					}
					catch ( Exception ex ) { }
				}
			}
			else
			{
				sum--;
			}
			// The start time advances by each reservation, except after the last vehicle, which
			// staggers the vehicles' start times.
			if ( sum != 0 )
				startTime += app.getSimulation().connectionManager.reserve( this );

			freeSpaces = parking.getFreeParkingSpaces().size();
		}
		
		// All parkers spawned so far are joined, including those from earlier rounds, since the
		// list is never cleared.
		for ( VehicleParker parker : ( ArrayList< VehicleParker > ) parkers )
		{
			try
			{
				parker.join();
				
				if ( continuous && app.itemsByAccess.get( access ) != null )
				{
					for ( VehicleEntry entry : ( ArrayList< VehicleEntry > ) app.itemsByAccess.get( access ) )
					{
						if ( 0 == parker.getVehicle().getItemId() )
						{
							parker.getStatusMessage();
							parker.getResult();
							break;
						}
					}
				}
				
				// Each joined parker counts one arrival at the sequencer's barrier.
				app.getSimulation().sequencer.arriveAtBarrier();
			}
			catch ( InterruptedException e )
			{
				e.printStackTrace();
			}
		}
		if ( !continuous )
			app.getSimulation().getLog().appendLog( Messages.bundle.getString( "entryPop" ) + " " + access.getItemId() + " " +
					Messages.bundle.getString( "finishData1" ) + " " + sum + " " +  Messages.bundle.getString( "finishData2" ) );		
	}

	
	/**
	 * Method that wakes up all VehicleGenerator threads.
	 */
	public final void wakeUp()
	{
		synchronized(monitor)
		{
			monitor.notifyAll();
		}
	}
	
	/**
	 * Method that sets the boolean <i>stopped</i> to true and wakes up all threads.
	 */
	public final synchronized void halt()
	{
		// The flag is set before waking so a thread woken from monitor.wait sees it.
		stopped = true;
		wakeUp();
	}

	/**
	 * Method that returns the access reference for this generator.
	 */	
	public final ParkingAccess getAccess() 
	{
		return access;
	}

	/**
	 * Method that chooses a random algorithm from the algorithm percentages in the configuration frame.
	 */
	private ParkingAlgorithm chooseAlgorithm()
	{
		ParkingAlgorithm algorithm = null;
		EntryConfigFrame config = access.getFirstConfig();

		/**
		 * Random numerical variable between one and zero.
		 */
		double draw = Math.random();

		/**
		 * Share of the random walk algorithm as a number between zero and one.
		 */
		double randomPercentage = ((double)config.getRandomPercentage()) / 100;

		/**
		 * Share of the closest algorithm as a number between zero and one.
		 */
		double closestPercentage = ((double)config.getClosestPercentage()) / 100; 

		/**
		 * Share of the security distance algorithm as a number between zero and one.
		 */
		double securityDistancePercentage = ((double)config.getSecurityDistancePercentage()) / 100; 

		/**
		 * Share of the centroid algorithm as a number between zero and one.
		 */
		double centroidPercentage = ((double)config.getCentroidPercentage()) / 100;

		/**
		 * Share of the chaos algorithm as a number between zero and one.
		 */
		double chaosPercentage = ((double)config.getChaosPercentage()) / 100; 

		/**
		 * Share of the closest to exit algorithm as a number between zero and one.
		 */
		double closestToExitPercentage = ((double)config.getClosestToExitPercentage()) / 100; 

		/**
		 * Remaining percentages of other algorithms pushed into a list.
		 */
		ArrayList percentages = config.getSelections();

		// The thresholds are cumulative: with random 0.3 and closest 0.2, a draw of 0.45 picks the
		// closest algorithm.
		if(draw <= randomPercentage)
		{
			algorithm = controller.getRandomAlgorithm2();
		}
		else if (draw <= randomPercentage + closestPercentage)
		{
			algorithm = controller.getClosestAlgorithm();
		}
		else if (draw <= randomPercentage + closestPercentage + securityDistancePercentage)
		{
			algorithm = controller.getSecurityDistanceAlgorithm();
		}
		else if (draw <= randomPercentage + closestPercentage + securityDistancePercentage + centroidPercentage)
		{
			algorithm = controller.getCentroidAlgorithm();
		}
		else if (draw <= randomPercentage + closestPercentage + securityDistancePercentage + centroidPercentage + chaosPercentage)
		{
			algorithm = controller.getRandomAlgorithm3();
		}
		else if (draw <= randomPercentage + closestPercentage + securityDistancePercentage + centroidPercentage + chaosPercentage + closestToExitPercentage)
		{
			algorithm = controller.getClosestToExitAlgorithm();
		}
		else
		{
			// The remaining selections continue the cumulative sum. If no threshold is reached,
			// the rest up to 100 goes to the random walk, as the random share does.
			double sum = randomPercentage + closestPercentage + securityDistancePercentage + centroidPercentage + chaosPercentage + closestToExitPercentage;
			for(int i = 0; i < percentages.size(); i++)
			{
				Double p = (Double) percentages.get(i);
				if (draw <= sum + p)
				{
					try
					{
						// A new instance of the chosen result's class is built for this parking
						// through its Parking constructor.
						return (ParkingAlgorithm) ((ParkingAlgorithm) controller.getResults().get(i)).getClass().getDeclaredConstructor(Parking.class).newInstance(parking);
					}
					catch (Exception e) {e.printStackTrace(); return algorithm;}
				}
				sum += p;
			}
		}
		return algorithm == null ? controller.getRandomAlgorithm2() : algorithm;
	}
}
