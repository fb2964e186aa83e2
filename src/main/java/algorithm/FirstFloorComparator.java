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
		// Boxing lets compareTo be used; a path with fewer steps sorts earlier, for example 3
		// before 7.
		Integer steps1 = o1.getPath().getSteps();
		Integer steps2 = o2.getPath().getSteps();
		return steps1.compareTo(steps2);
	}
}
