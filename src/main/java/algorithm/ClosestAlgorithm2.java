package algorithm;

import gui.Messages;

/**
 * Free parking space selector algorithm. This algorithm sorts the different free parking spaces according to the distance of their paths.
 *
 */
public final class ClosestAlgorithm2 extends SortingAlgorithm 
{

	@Override
	public final PathComparator newComparator()
	{
		return new ClosestPathComparator(this);
	}

	@Override
	public final String getSelectionName() 
	{
		return Messages.bundle.getString("algorithmClosest");
	}

	@Override
	public final SelectionAlgorithm create() 
	{
		return new ClosestAlgorithm2();
	}
	
}
