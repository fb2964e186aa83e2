/*
 * Base selection that sorts the shared paths with newComparator and then maps them onto the given
 * spaces or holders, keeping only inputs whose space lies on some path, in path order. Subclasses
 * change the order by returning their own comparator.
 */
package algorithm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import landeMex.ParkingSpace;

import road.ParkingLotPath;

public class SortingAlgorithm implements SelectionAlgorithm
{
	/**
	 * Set by setPaths and sorted in place by each order method; it must not be null when they run.
	 */
	protected ArrayList paths;

	@Override
	public void setPaths(ArrayList paths)
	{
		this.paths = paths;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public AbstractList orderSpaces(AbstractList spaces)
	{
		AbstractList arr = new ArrayList();

		// With the base comparator every pair ties, and List.sort is stable, so the paths keep
		// their given order.
		paths.sort(newComparator());

		for (Object aPathList : paths)
		{
			ParkingLotPath path = (ParkingLotPath)aPathList;
			ParkingSpace pathSpace = path.getParkingSpace();

			for (Object objSpace : spaces)
			{
				ParkingSpace space = (ParkingSpace)objSpace;
				if (pathSpace.equals(space))
					arr.add(space);
			}
		}

		return arr;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public AbstractList orderSpaceHolders(AbstractList holders)
	{
		AbstractList arr = new ArrayList();

		paths.sort(newComparator());

		for (Object aPathList : paths)
		{
			ParkingLotPath path = (ParkingLotPath)aPathList;
			ParkingSpace pathSpace = path.getParkingSpace();

			for (Object objHolder : holders)
			{
				ScoredParkingSpace holder = (ScoredParkingSpace)objHolder;
				if (pathSpace.equals(holder.getSpace()))
					arr.add(holder);
			}
		}

		return arr;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public AbstractList orderItemHolders(List holders)
	{
		AbstractList arr = new ArrayList();

		paths.sort(newComparator());

		for (Object aPathList : paths)
		{
			ParkingLotPath path = (ParkingLotPath)aPathList;
			ParkingSpace pathSpace = path.getParkingSpace();

			for (Object objHolder : holders)
			{
				SpaceEntry holder = (SpaceEntry)objHolder;
				if (pathSpace.equals(holder.getSpace()))
					arr.add(holder);
			}
		}

		return arr;
	}

	/**
	 * Called on every ordering call, so each sort gets a new comparator.
	 */
	public PathComparator newComparator()
	{
		return new PathComparator(this);
	}

	/**
	 * The base class returns null here and from create; subclasses such as FirstFloorAlgorithm
	 * supply both.
	 */
	@Override
	public String getSelectionName()
	{
		return null;
	}

	@Override
	public SelectionAlgorithm create()
	{
		return null;
	}
}
