package algorithm;

import java.util.ArrayList;

/**
 * Stores the connections chosen so far, their accumulated distance and a flag
 * that ends the random walk. Used by the RandomAlgorithm2 algorithm.
 */
final class PathSearchState {
	public ArrayList path;
	public double distance;
	/**
	 * Set when the walk should stop, either because the item was handled before or because several
	 * free spaces were reachable.
	 */
	public boolean found;
	
	PathSearchState(RandomAlgorithm2 alg) {
		path = new ArrayList();
		distance = 0.00;
		found = false;
	}
}
