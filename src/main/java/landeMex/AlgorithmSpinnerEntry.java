/*
 * Couples a per-algorithm spinner with the algorithm it weights, so the panel can find that
 * spinner by algorithm name.
 */
package landeMex;

import javax.swing.JSpinner;

import algorithm.ParkingAlgorithm;

final class AlgorithmSpinnerEntry {
    public JSpinner spinner;
	public ParkingAlgorithm algorithm;
	
	public AlgorithmSpinnerEntry(AlgorithmPanel panel, JSpinner spinner, ParkingAlgorithm algorithm) {
	    this.spinner = spinner;
	    this.algorithm = algorithm;
	}
}
