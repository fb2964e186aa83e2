/*
 * Orders IndexedDistance objects by ascending distance, using Double.compareTo so infinite
 * distances sort last.
 */
package algorithm;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
	DistanceComparator(ClosestToExitAlgorithm cAlg) {}
	
	@Override
	public final int compare(Object object1, Object object2) {
		IndexedDistance distance1 = (IndexedDistance) object1;
		IndexedDistance distance2 = (IndexedDistance) object2;
		return Double.valueOf(distance1.distance).compareTo(distance2.distance);
	}
}
