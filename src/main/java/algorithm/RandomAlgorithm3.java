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
	 * Static, so the chosen target is shared by all instances and survives between calls until it
	 * becomes invalid.
	 */
	private static int spaceIndex = -1;
	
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
		
		if(spaceIndex < 0 || spaceIndex > parkingSpaces.size()-1)
		{
			spaceInd = Math.random();

			// Scales into 0..size-1, each index equally likely. With an empty list this gives 0,
			// which the size check below guards against.
			spaceIndex = (int)((double)parkingSpaces.size()*spaceInd);
		}
		else
		{
			//If the selected space was occupied by some other algorithm, choose another one randomly:
			if(((ParkingSpace)parkingSpaces.get(spaceIndex)).isOccupied())
			{
				spaceInd = Math.random();

				spaceIndex = (int)((double)parkingSpaces.size()*spaceInd);
			}
		}
		
		//Force the path to be set in this space only
		if(parkingSpaces.size() > 0)
		{
			ParkingSpace space = (ParkingSpace)parkingSpaces.get(spaceIndex);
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
