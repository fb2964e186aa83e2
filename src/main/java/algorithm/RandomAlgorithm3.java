package algorithm;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import gui.Messages;

import landeMex.ParkingSpace;

import road.ParkingLotPath;

import type.Parking;

/**
 * Random algorithm. 
 * This algorithm picks a random free parking space of the whole parking lot and keeps pointing to it until it gets occupied.
 */
public final class RandomAlgorithm3 extends AbstractAlgorithm
{

	/**
	 * Static, so the chosen space is shared by all instances and kept between calls until it
	 * gets occupied.
	 */
	private static ParkingSpace chosenSpace = null;
	
	public RandomAlgorithm3(Parking parking)
	{
		super(parking);
	}

	@Override
	public final synchronized ParkingLotPath algorithm(ArrayList possiblePaths) 
	{

		ParkingLotPath pLP = null;
		/*The random alorithm will set the pLP just by choosing any parking space randomly*/

		//Choose a random space if there is no valid one yet:
		double spaceInd;
		parkingSpaces = parking.getFreeParkingSpaces();
		
		//If the selected space was occupied, by some other algorithm too, it is no longer free: choose another one randomly
		if((chosenSpace == null || !parkingSpaces.contains(chosenSpace)) && parkingSpaces.size() > 0)
		{
			spaceInd = Math.random();

			// Scales into 0..size-1, each index equally likely.
			chosenSpace = (ParkingSpace)parkingSpaces.get((int)(parkingSpaces.size()*spaceInd));
		}
		
		//Force the path to be set in this space only
		if(parkingSpaces.contains(chosenSpace))
		{
			ParkingSpace space = chosenSpace;
			ParkingLotPath plPath;
			for(Iterator iter = possiblePaths.iterator(); iter.hasNext(); )
			{
				plPath = (ParkingLotPath)iter.next();
				if(plPath.getParkingSpace().equals(space))
				{
					return plPath;
				}
			}
		}
		
		return pLP;
	}

	@Override
	public final JPanel parameters() 
	{
		return null;
	}

	@Override
	public final String getName() 
	{
		return Messages.bundle.getString("algorithmChaos");
	}

}
