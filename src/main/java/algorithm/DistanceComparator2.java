/*
 * Sorts IndexDistance records by their minimum exit distance, ascending, so nearestPathsToExits
 * can reorder paths nearest-first.
 */
package algorithm;

import java.util.Comparator;

final class DistanceComparator2 implements Comparator
{
	
	DistanceComparator2(ClosestToExitOfPersonsAlgorithm algorithm)
	{}

	@Override
	public final int compare(Object iDObj1, Object iDObj2) 
	{
		IndexDistance iD1 = (IndexDistance)iDObj1;
		IndexDistance iD2 = (IndexDistance)iDObj2;
		
		return Double.valueOf(iD1.minDistance).compareTo(Double.valueOf(iD2.minDistance));
	}
}
