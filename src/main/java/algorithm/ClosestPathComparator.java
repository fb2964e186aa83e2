/*
 * Orders parking lot paths by route distance for ClosestAlgorithm2.
 */
package algorithm;

import road.ParkingLotPath;

public final class ClosestPathComparator extends PathComparator 
{

	public ClosestPathComparator(ClosestAlgorithm2 algorithm) 
	{
		super(algorithm);
	}
	
	@Override
	public final int comparePaths(ParkingLotPath thisPath, ParkingLotPath pathToCompare)
	{
		// Double.compareTo sorts shorter routes first and treats NaN as the largest value.
		return Double.valueOf(thisPath.getPath().getDistance()).compareTo(Double.valueOf(pathToCompare.getPath().getDistance()));
	}

}
