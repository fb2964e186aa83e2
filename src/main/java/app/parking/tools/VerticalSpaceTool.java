/*
 * Places parking spaces through ParkingTool's preview-and-click flow; it differs from
 * HorizontalSpaceTool only in the true flag passed to ParkingSpace and in its message keys.
 */
package app.parking.tools;

import landeMex.ParkingItem;
import landeMex.ParkingSpace;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to add vertical spaces
 */
public final class VerticalSpaceTool extends ParkingTool {

    public VerticalSpaceTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmLotV"); //$NON-NLS-1$
    }
	
	
	@Override
	protected final ParkingItem createItem(int x, int y) {
		// Also assigned to the inherited item field so that mouseMoved can move it.
		item = new ParkingSpace(x, y, true);
		return item;
	}

	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("settingLotV")); //$NON-NLS-1$
	}
}
