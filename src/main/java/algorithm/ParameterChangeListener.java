/*
 * Copies edited spinner values from the security distance settings panel into
 * SecurityDistanceAlgorithm, choosing the target by which of the owner's four spinners fired the
 * event.
 */
package algorithm;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParameterChangeListener implements ChangeListener 
{
	private SecurityDistanceAlgorithm owner;
	
	ParameterChangeListener(SecurityDistanceAlgorithm algorithm) 
	{
		owner = algorithm;
	}

	@Override
	public final void stateChanged(ChangeEvent e) 
	{
		if(e.getSource() == owner.safetyDistanceSpinner)
		{
			// The safety radius is the distance scaled by 16, so 2.5 becomes 40.0; this radius is
			// a field of this owner only, while safetyDistance below is static and shared.
			owner.safetyRadius = (double) ((JSpinner)e.getSource()).getValue()*16.0;
			SecurityDistanceAlgorithm.safetyDistance = (double) ((JSpinner)e.getSource()).getValue();
		}
		else if(e.getSource() == owner.riskFactorSpinner)
		{
			SecurityDistanceAlgorithm.riskFactor = (double) ((JSpinner)e.getSource()).getValue();
		}
		else if(e.getSource() == owner.maxIntersectedAreaSpinner)
		{
			SecurityDistanceAlgorithm.maxIntersectedAreaPercentage = (double) ((JSpinner)e.getSource()).getValue();
		}
		else if(e.getSource() == owner.densityThresholdSpinner)
		{
			SecurityDistanceAlgorithm.densityThreshold = (double) ((JSpinner)e.getSource()).getValue();
		}
	}
	
}
