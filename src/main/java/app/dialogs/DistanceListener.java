/*
 * Forwards changes of the three distance spinners in DistancePanel to the controller, matching the
 * event source by identity.
 */
package app.dialogs;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DistanceListener implements ChangeListener
{
	private ConfigController controller;
	private DistancePanel distancePanel;

	public DistanceListener(DistancePanel dialog, ConfigController controller)
	{
		this.distancePanel = dialog;
		this.controller = controller;
	}
	
	/** Take an action for the corresponding modified spinner
	 */
	@Override
	public final void stateChanged(ChangeEvent e)
	{
		// The column spinner feeds the road distance used by lot layouts, the horizontal one the
		// row distance and the vertical one the column distance. The double cast works because
		// each spinner model was built from double values. Events from any other source are
		// ignored.
		if (e.getSource() == distancePanel.columnDistanceSpinner)
			controller.setRoadDistance(((double) ((JSpinner) e.getSource()).getValue()));
		else if (e.getSource() == distancePanel.horizontalDistanceSpinner)
			controller.setRowDistance(((double) ((JSpinner) e.getSource()).getValue()));
		else if (e.getSource() == distancePanel.verticalDistanceSpinner)
			controller.setColumnDistance(((double) ((JSpinner) e.getSource()).getValue()));
	}

}
