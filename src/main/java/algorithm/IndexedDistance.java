package algorithm;

/**
 * Stores 2 values: 1 is an index (the current path we're on), the other is
 * a distance.
 */
final class IndexedDistance {
	public int index;
	public double distance;
	
	public IndexedDistance(ClosestToExitAlgorithm cAlg, int index, double distance) {
		this.index = index;
		// The distance argument is ignored; each entry starts at infinity.
		this.distance = Double.POSITIVE_INFINITY;
	}
}
