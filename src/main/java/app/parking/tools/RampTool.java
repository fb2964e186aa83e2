/*
 * Places ramps through ParkingTool's flow, labelling each with the level under the click.
 */
package app.parking.tools;

import landeMex.ParkingItem;
import landeMex.ParkingPanel;
import landeMex.RampItem;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to add ramps
 */
public final class RampTool extends ParkingTool {

    public RampTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmRamp"); //$NON-NLS-1$
    }
    
    
	@Override
	protected final ParkingItem createItem(int x, int y) {
		String levelOrigin = "P0"; //$NON-NLS-1$
		int dif = 0;
		// Levels are labelled P0, P-1, P-2 and so on in list order, and the last level containing
		// y wins; for example, y in the second level gives "P-1", and y in no level leaves "P0".
		for (ParkingPanel level : parking.getLevels()) {			
			if (level.containsY(y)) {
				levelOrigin = "P" + dif; //$NON-NLS-1$
			}
			dif--;
		}
		item = new RampItem(x, y, false, 45.0, levelOrigin, levelOrigin);
		return item;
	}

	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("settingRamp")); //$NON-NLS-1$
	}
}
