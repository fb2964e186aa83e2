package algorithm;

import landeMex.ParkingSpace;

/**
 * Pairs a parking space with a value that grows for every group whose
 * radius covers the space (0 if no group covers it).
 * 
 */
public final class SpaceEntry implements Comparable {
	/** The parking space the entry is storing */
	ParkingSpace space;
	
	/** The accumulated value of the groups that cover the space */
	double distance;
	
	public SpaceEntry(CentroidAlgorithm cAlg, ParkingSpace space, double input) {
		this.space = space;
		// The input argument is not used; each entry begins with a value of 0.
		distance = 0.00;
	}
	
	public final void setDistance(double entry) {
		this.distance = entry;
	}
	
	public final ParkingSpace getSpace() {
		return space;
	}
	
	public final double getDistance() {
		return distance;
	}

	@Override
	public final int compareTo(Object object) {
		SpaceEntry entry = (SpaceEntry) object;
		// Entries are ordered by their accumulated value, so uncovered spaces come first.
		return Double.valueOf(this.distance).compareTo(entry.distance);
	}
}
