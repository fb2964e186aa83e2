/*
 * Draws rectangular walls with SidewalkTool's press, drag and release flow, overriding only the
 * drag step to build a WallItem, along with the tip and confirmation texts.
 */
package app.parking.tools;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import landeMex.WallItem;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to draw walls
 */
public final class WallTool extends SidewalkTool {

    public WallTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmWall"); //$NON-NLS-1$
    }
	
	
	@Override
	protected final void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("tipWall")); //$NON-NLS-1$
	}


	@Override
	public final void mouseDragged(MouseEvent e) {
		if (!parking.isMultiLevel()) {
			int x = e.getX(), y = e.getY();
	    	
			// Is there zoom?
			double zoom;
			// The same 1 / zoom scaling as in mousePressed, so both corners share one coordinate
			// space.
			if ((zoom = parking.getZoom()) != 1) {
				x = (int) (x * (parking.getWidth() / (parking.getWidth() * zoom)));				
				y = (int) (y * (parking.getHeight() / (parking.getHeight() * zoom)));
			}

			int rectX = startX > x ? x : startX;
			int rectY = startY > y ? y : startY;
			if (area == null) {
				// A WallItem fits the inherited SidewalkItem field, so mouseReleased confirms and
				// clears it exactly as it does for sidewalks.
				area = new WallItem(rectX, rectY, Math.abs(startX - x), Math.abs(startY - y));
	   		} else {
	   			area.setBounds(new Rectangle2D.Double(rectX, rectY, Math.abs(startX - x), Math.abs(startY - y)));
	   		}
			parking.addItem(area);
			showTip();
			parking.update();
		}
	}
}
