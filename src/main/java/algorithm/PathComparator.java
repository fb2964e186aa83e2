/*
 * Comparator base whose comparePaths treats every pair as equal; subclasses override comparePaths
 * to give a real order.
 */
package algorithm;

import java.util.Comparator;

import road.ParkingLotPath;

public class PathComparator implements Comparator
{
	public PathComparator(SortingAlgorithm sortingAlgorithm)
	{ }

	public int comparePaths(ParkingLotPath o1, ParkingLotPath o2)
	{
		return 0;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		// Casts both arguments, so any element that is not a ParkingLotPath throws
		// ClassCastException.
		return this.comparePaths((ParkingLotPath)o1, (ParkingLotPath)o2);
	}
}
