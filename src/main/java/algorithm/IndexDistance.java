/*
 * Pairs a path's list position with its smallest distance to any exit of persons.
 */
package algorithm;

final class IndexDistance
{
	public int index;
	public double minDistance;
	
	public IndexDistance(ClosestToExitOfPersonsAlgorithm algorithm, int index, double minDistance)
	{
		this.index = index;
		this.minDistance = Double.POSITIVE_INFINITY;
	}
}
