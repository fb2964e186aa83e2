/*
 * Handles both buttons of VehicleSpeedDialog: confirm converts the chosen km/h to m/s into the
 * shared ParkingPathItem.walkSpeed, and either button disposes the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landeMex.ParkingPathItem;

/**
 * VehicleSpeedListener listens to the behavior in VehicleSpeedDialog
 *
 */
public final class VehicleSpeedListener implements ActionListener
{
	private double speed;
	private VehicleSpeedDialog dialog;
	
	public VehicleSpeedListener(VehicleSpeedDialog vehicleDialog)
	{
		dialog = vehicleDialog;
		speed = ParkingPathItem.walkSpeed;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// For example, 20 km/h becomes 20*1000/3600, about 5.56 m/s.
		if(event.getSource() == dialog.confirmButton)
		{
			// km/h to m/s
			speed = (Integer) dialog.speedSpinner.getValue() * 1000d / 3600d;
			ParkingPathItem.walkSpeed = speed;
		}

		dialog.dispose();
	}
}
