package algorithm;

import road.ParkingLotPath;

public final class FirstFloorComparator extends PathComparator
{
	public FirstFloorComparator(FirstFloorAlgorithm firstFloorAlgorithm)
	{
		super(firstFloorAlgorithm);
	}

	@Override
	public final int comparePaths(ParkingLotPath o1, ParkingLotPath o2)
	{
		// A path with fewer steps sorts earlier, for example 3 before 7.
		return Integer.compare(o1.getPath().getSteps(), o2.getPath().getSteps());
	}
}
