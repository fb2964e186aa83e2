/*
 * Contract for orderings of candidate spaces: setPaths gives the paths, the order methods
 * rearrange inputs by them, and create returns a new instance.
 */
package algorithm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public interface SelectionAlgorithm
{
	SelectionAlgorithm create();

	@SuppressWarnings("rawtypes")
	AbstractList orderSpaces(AbstractList spaces); // <? extends ParkingSpace>

	@SuppressWarnings("rawtypes")
	AbstractList orderSpaceHolders(AbstractList holders);

	@SuppressWarnings("rawtypes")
	AbstractList orderItemHolders(List holders);

	String getSelectionName();

	void setPaths(ArrayList paths);
}
