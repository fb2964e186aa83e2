/*
 * Orders spaces or holders randomly: each method shuffles the shared paths list in place, then
 * walks it and keeps, for each path, the inputs whose space matches that path's space. Inputs with
 * no matching path are left out; setPaths must have been called first.
 */
package algorithm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gui.Messages;

import landeMex.ParkingSpace;

import road.ParkingLotPath;

public final class RandomAlgorithm extends SortingAlgorithm
{
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final AbstractList orderSpaces(AbstractList spaces)
	{
		AbstractList arr = new ArrayList();

		// Shuffling changes the list passed to setPaths, so its holder sees the new order too.
		// Example: paths to A, B, C shuffled to C, A, B with spaces [A, C] gives [C, A].
		Collections.shuffle(paths);

		for (Object aPathList : paths)
		{
			ParkingLotPath path = (ParkingLotPath)aPathList;
			ParkingSpace pathSpace = path.getParkingSpace();

			for (Object objSpace : spaces)
			{
				ParkingSpace space = (ParkingSpace)objSpace;
				// A space that matches several paths is added once per path.
				if (pathSpace.equals(space))
					arr.add(space);
			}
		}

		return arr;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final AbstractList orderSpaceHolders(AbstractList holders)
	{
		AbstractList arr = new ArrayList();

		Collections.shuffle(paths);

		for (Object aPathList : paths)
		{
			ParkingLotPath path = (ParkingLotPath)aPathList;
			ParkingSpace pathSpace = path.getParkingSpace();

			for (Object objHolder : holders)
			{
				// Holders here must be ScoredParkingSpace; orderItemHolders expects SpaceEntry
				// instead.
				ScoredParkingSpace holder = (ScoredParkingSpace)objHolder;
				if (pathSpace.equals(holder.getSpace()))
					arr.add(holder);
			}
		}

		return arr;
	}

	@Override
	public final String getSelectionName()
	{
		return Messages.bundle.getString("algorithmRandom");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final AbstractList orderItemHolders(List holders)
	{
		AbstractList arr = new ArrayList();

		Collections.shuffle(paths);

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

	@Override
	public final SelectionAlgorithm create()
	{
		return new RandomAlgorithm();
	}
}
