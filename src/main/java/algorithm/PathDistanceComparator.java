/*
 * SecurityDistanceAlgorithm uses this to sort candidate paths shortest-first when no people are
 * present, then reserves the first free, unreserved space.
 */
package algorithm;

import java.util.Comparator;

import road.ParkingLotPath;

/**
 * Compares two paths by their distance
 *
 */
public final class PathDistanceComparator implements Comparator 
{
	
	public PathDistanceComparator(){}

	@Override
	public final int compare(Object obj1, Object obj2) 
	{
		ParkingLotPath path1 = (ParkingLotPath)obj1;
		ParkingLotPath path2 = (ParkingLotPath)obj2;
		
		return Double.valueOf(path1.getPath().getDistance()).compareTo(Double.valueOf(path2.getPath().getDistance()));
	}

}
