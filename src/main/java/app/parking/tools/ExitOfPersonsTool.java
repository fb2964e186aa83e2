/*
 * Places exit-of-persons items through ParkingTool's preview-and-click flow, supplying only the
 * item, its confirmation text and its status tip.
 */
package app.parking.tools;

import landeMex.ParkingExitOfPersons;
import landeMex.ParkingItem;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to create exits of persons
 */
public final class ExitOfPersonsTool extends ParkingTool {

    public ExitOfPersonsTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmExitOfPersons"); //$NON-NLS-1$
    }
	
	
	@Override
	protected final ParkingItem createItem(int x, int y) {
		// Built from the already unzoomed panel coordinates alone, and also kept as the preview
		// that mouseMoved moves.
		item = new ParkingExitOfPersons(x, y);
		return item;
	}

	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("settingExitOfPersons")); //$NON-NLS-1$
	}
}
