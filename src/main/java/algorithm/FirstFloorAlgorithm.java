/*
 * Sorting selection that puts paths with fewer steps first through FirstFloorComparator; its
 * display name comes from the message bundle.
 */
package algorithm;

import gui.Messages;

public final class FirstFloorAlgorithm extends SortingAlgorithm
{
	@Override
	public final PathComparator newComparator()
	{
		return new FirstFloorComparator(this);
	}

	@Override
	public final String getSelectionName()
	{
		return Messages.bundle.getString("fillFirstFloorSelection");
	}

	@Override
	public final SelectionAlgorithm create()
	{
		return new FirstFloorAlgorithm();
	}
}
