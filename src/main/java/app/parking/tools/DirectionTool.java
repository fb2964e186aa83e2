/*
 * Places direction items on a single-level parking through ParkingTool's preview-and-click flow,
 * supplying only the item, its confirmation text and its status tip.
 */
package app.parking.tools;

import landeMex.DirectionItem;
import landeMex.ParkingItem;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to set traffic directions
 */
public final class DirectionTool extends ParkingTool {

    public DirectionTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmDirection"); //$NON-NLS-1$
    }
	
	
	@Override
	protected final ParkingItem createItem(int x, int y) {
		// Stores the new item in the inherited preview field as well as returning it, so later
		// mouse moves reposition it.
		item = new DirectionItem(x, y, 0.0);
		return item;
	}

	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("settingDirection")); //$NON-NLS-1$
	}
}
