package algorithm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import gui.Messages;

import landeMex.ParkingExitOfPersons;
import landeMex.ParkingSpace;

import road.ParkingLotPath;

import type.Parking;

/**
 * Free parking space selector algorithm. This algorithm sorts the parking spaces by their minimum distance to the 
 * exits of persons assigned in the program. If there are no exits of persons assigned, the paths keep their order.
 *
 */
public final class ClosestToExitOfPersonsAlgorithm extends SortingAlgorithm
{

	private Parking parking;
	
	public ClosestToExitOfPersonsAlgorithm(Parking parking)
	{
		this.parking = parking;
	}
	
	/**
	 * Paths are re-sorted only when exits exist; otherwise they keep the order they were given.
	 */
	@Override
	public final void setPaths(ArrayList paths)
	{
		this.paths = paths;
		if(parking.getExitsOfPersons().size() > 0)
		{
			//Calculate dist to exits:
			this.paths = nearestPathsToExits(parking.getExitsOfPersons(), this.paths);
		}
	}

	@Override
	public final PathComparator newComparator()
	{
		return null;
	}

	@Override
	public final SelectionAlgorithm create()
	{
		return new ClosestToExitOfPersonsAlgorithm(parking);
	}

	@Override
	public final String getSelectionName()
	{
		return Messages.bundle.getString("algorithmClosestToExitOfPersons");
	}
	/**
	 * Rebuilds the list in path order. Spaces with no path are dropped, and each match is added
	 * once per matching path.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final AbstractList orderSpaces(AbstractList list)
	{
		AbstractList newList = new ArrayList();

		//sort the free spaces:
		//sort according paths distance to exit of persons:
		paths = nearestPathsToExits(parking.getExitsOfPersons(), paths);
		ParkingSpace pSpace;
		ParkingLotPath plPath;
		for(Iterator pathIter = paths.iterator(); pathIter.hasNext(); )
		{
			plPath = (ParkingLotPath)pathIter.next();
			pSpace = plPath.getParkingSpace();
			ParkingSpace candidate;
			for(Iterator spaceIter = list.iterator(); spaceIter.hasNext(); )
			{
				candidate = (ParkingSpace)spaceIter.next();
				if(pSpace.equals(candidate))
				{
					newList.add(candidate);
				}
			}
		}
		return newList;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public final AbstractList orderSpaceHolders(AbstractList list)
	{
		AbstractList newList = new ArrayList();

		//sort the free spaces:
		//sort according paths distance to exit of persons:
		paths = nearestPathsToExits(parking.getExitsOfPersons(), paths);
		ParkingSpace pSpace;
		ParkingLotPath plPath;
		for(Iterator pathIter = paths.iterator(); pathIter.hasNext(); )
		{
			plPath = (ParkingLotPath)pathIter.next();
			pSpace = plPath.getParkingSpace();
			ScoredParkingSpace candidate;
			for(Iterator spaceIter = list.iterator(); spaceIter.hasNext(); )
			{
				candidate = (ScoredParkingSpace)spaceIter.next();
				if(pSpace.equals(candidate.getSpace()))
				{
					newList.add(candidate);
				}
			}
		}
		return newList;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final AbstractList orderItemHolders(List list) {
		AbstractList newList = new ArrayList();

		//sort the free spaces:
		//sort according paths distance to exit of persons:
		paths = nearestPathsToExits(parking.getExitsOfPersons(), paths);
		ParkingSpace pSpace;
		ParkingLotPath plPath;
		for(Iterator pathIter = paths.iterator(); pathIter.hasNext(); )
		{
			plPath = (ParkingLotPath)pathIter.next();
			pSpace = plPath.getParkingSpace();
			SpaceEntry candidate;
			for(Iterator spaceIter = list.iterator(); spaceIter.hasNext(); )
			{
				candidate = (SpaceEntry)spaceIter.next();
				if(pSpace.equals(candidate.getSpace()))
				{
					newList.add(candidate);
				}
			}
		}
		return newList;
	}

	/**
	 * Sorts a given list of paths by the distance of their parking spaces to the nearest exit. 
	 * @param parkingExits exits of persons
	 * @param possiblePaths paths options from the enter points to the free parking spaces
	 * @return possible paths sorted from nearest to farest
	 */
	private ArrayList nearestPathsToExits(LinkedList parkingExits, ArrayList possiblePaths)
	{
		//Get distances to each parking space:
		ParkingExitOfPersons pEoP;

		ArrayList possibleLeaves = new ArrayList();

		ArrayList newPaths = new ArrayList();
		for(int pathNum = 0; pathNum < possiblePaths.size(); pathNum++)
		{
			// Every entry starts at infinity so that, with no exits, the sort keeps the original
			// relative order, because List.sort is stable.
			IndexDistance iD = new IndexDistance(this, pathNum, Double.POSITIVE_INFINITY);
			possibleLeaves.add(iD);
		}
		for(int i = 0; i < parkingExits.size(); i++)
		{
			pEoP = (ParkingExitOfPersons)parkingExits.get(i);
			for(int j = 0; j < possiblePaths.size(); j++)
			{
				double distance = distanceToExit(pEoP, ((ParkingLotPath)possiblePaths.get(j)).getParkingSpace());
				if(distance < ((IndexDistance)possibleLeaves.get(j)).minDistance)
				{
					((IndexDistance)possibleLeaves.get(j)).minDistance = distance;
				}
			}
		}
		possibleLeaves.sort(new DistanceComparator2(this));
		for(int i = 0; i < possibleLeaves.size(); i++)
		{
			newPaths.add((ParkingLotPath)possiblePaths.get(((IndexDistance)possibleLeaves.get(i)).index));
		}
		return newPaths;
	}

	/**
	 * Calculates the Euclidean distance between a parking space and a exit of persons 
	 * @param pEoP
	 * @param pSpace
	 * @return the distance between their centres
	 */
	private static double distanceToExit(ParkingExitOfPersons pEoP, ParkingSpace pSpace)
	{
		double distance;
		int parkingSpaceX, parkingSpaceY;
		if(pSpace.isVertical())
		{
			// Uses centre points; the rectangle's sides swap with its orientation.
			parkingSpaceX = pSpace.getPosX() + ParkingSpace.shortSide/2;
			parkingSpaceY = pSpace.getPosY() + ParkingSpace.longSide/2;
		}
		else
		{
			parkingSpaceX = pSpace.getPosX() + ParkingSpace.longSide/2;
			parkingSpaceY = pSpace.getPosY() + ParkingSpace.shortSide/2;
		}
		// The exit is taken as a 50-unit square, so 25 is added to reach its centre.
		int exitX = pEoP.getPosX() + 50/2;
		int exitY = pEoP.getPosY() + 50/2;
		distance = Math.sqrt(Math.pow(Math.abs(exitX - parkingSpaceX), 2) + Math.pow(Math.abs(exitY - parkingSpaceY), 2));
		return distance;
	}

}
