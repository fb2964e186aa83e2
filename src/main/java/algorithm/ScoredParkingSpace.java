/*
 * Wraps a parking space with a score; SecurityDistanceAlgorithm stores the fraction of its area
 * covered by buffer zones, so natural ordering puts least-covered spaces first.
 */
package algorithm;

import landeMex.ParkingSpace;

public final class ScoredParkingSpace implements Comparable
{
	ParkingSpace space;
	private double distance;
	
	public ScoredParkingSpace(SecurityDistanceAlgorithm algorithm, ParkingSpace ps, double distance)
	{
		super();
		this.space = ps;
		this.distance = distance;
	}
	
	public final ParkingSpace getSpace() {
		return space;
	}

	@Override
	public final int compareTo(Object obj2) 
	{
		ScoredParkingSpace space2 = (ScoredParkingSpace)obj2;
		return Double.valueOf(distance).compareTo(Double.valueOf(space2.distance));
	}
}
