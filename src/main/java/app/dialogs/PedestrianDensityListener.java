/*
 * Handles both buttons of PedestrianDensityDialog: confirm sets the density on the parking, places
 * people and updates it, and either button disposes the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * PedestrianDensityListener listens to the behavior in PedestrianDensityDialog
 *
 */
public final class PedestrianDensityListener implements ActionListener
{
	private PedestrianDensityDialog dialog;
	
	public PedestrianDensityListener(PedestrianDensityDialog pedestrianDialog)
	{
		dialog = pedestrianDialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// generate people on parking lot / area
		if(event.getSource() == dialog.confirmButton)
		{
			// The cast holds because the spinner model was built with double values.
			double density = (Double)dialog.densitySpinner.getValue();
			dialog.parking.setOffset(density);
			dialog.parking.placePeople();
			dialog.parking.update();
		}

		dialog.dispose();
	}
}
