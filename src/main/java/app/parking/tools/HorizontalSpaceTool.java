/*
 * Places parking spaces through ParkingTool's preview-and-click flow; it differs from
 * VerticalSpaceTool only in the false flag passed to ParkingSpace and in its message keys.
 */
package app.parking.tools;

import landeMex.ParkingItem;
import landeMex.ParkingSpace;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to add horizontal spaces
 */
public final class HorizontalSpaceTool extends ParkingTool {

    public HorizontalSpaceTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmLotH"); //$NON-NLS-1$
    }
	
	
	@Override
	protected final ParkingItem createItem(int x, int y) {
		// Also stored in the inherited item field so that mouseMoved can reposition it.
		item = new ParkingSpace(x, y, false);
		return item;
	}

	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("settingLotH")); //$NON-NLS-1$
	}
}
