package algorithm;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Updates the static variables belonging to CentroidAlgorithm when the user updates
 * the values in the spinners on the sim settings
 *
 */
final class SpinnerChangeListener implements ChangeListener {
	/** Stores the CentroidAlgorithm object that was created */
	private CentroidAlgorithm cAlg;
	
	SpinnerChangeListener(CentroidAlgorithm alg) {
		cAlg = alg;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event) {
		if(event.getSource() == cAlg.safetyDistanceSpinner) {
			// Keeps the radius in pixels, 16 times the chosen scale, matching the constructors.
			cAlg.radius = ((Double) ((JSpinner) event.getSource()).getValue()) * 16.0;
			cAlg.radiusScale = (Double) ((JSpinner) event.getSource()).getValue();
		} else if(event.getSource() == cAlg.riskFactorSpinner) {
			// Changes to the crowd scale and the density threshold go to shared statics, so they
			// affect every instance.
			cAlg.crowdScale = (Double) ((JSpinner) event.getSource()).getValue();
		} else if(event.getSource() == cAlg.densityThresholdSpinner) {
			cAlg.crowdThreshold = (Double) ((JSpinner) event.getSource()).getValue();
		}
	}
}
