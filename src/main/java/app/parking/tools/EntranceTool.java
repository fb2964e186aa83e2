/*
 * Places access-gate items through ParkingTool's preview-and-click flow; it supplies only the item
 * type, its confirmation text and its status tip.
 */
package app.parking.tools;

import landeMex.ParkingAccess;
import landeMex.ParkingItem;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to add access gates
 */
public final class EntranceTool extends ParkingTool {

    public EntranceTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmEntrance"); //$NON-NLS-1$
    }
	
	
	@Override
	protected final ParkingItem createItem(int x, int y) {
		// Kept in the inherited field so that later mouse moves reposition this gate.
		item = new ParkingAccess(true, x, y);
		return item;
	}

	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("settingEntrance")); //$NON-NLS-1$
	}
}
