/*
 * Draws rectangular sidewalk items by press and drag instead of by click: a press stores the start
 * point, each drag sizes one rectangle between that point and the cursor, and a release ends it so
 * the next drag makes a new item. WallTool reuses this flow with a different item.
 */
package app.parking.tools;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import landeMex.SidewalkItem;

import type.Parking;

import gui.Messages;
import gui.StatusBar;

/**
 * Tool to draw sidewalks
 */
public class SidewalkTool extends ParkingTool {

	/**
	 * Start corner in unzoomed coordinates, set on press and read on every drag.
	 */
	protected int startX, startY;
	protected SidewalkItem area;


	public SidewalkTool(Parking parking) {
    	super(parking);
    	confirmMessage = Messages.bundle.getString("confirmSidewalk"); //$NON-NLS-1$
    }
	
	
	@Override
	protected void showTip() {
		StatusBar.showMessage(Messages.bundle.getString("tipSidewalk")); //$NON-NLS-1$
	}


	/**
	 * Left empty, as is mouseMoved, so that clicks and plain moves place no point items or
	 * previews.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	
	@Override
	public void mousePressed(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			if (!parking.isMultiLevel()) {
		    	int x = e.getX(), y = e.getY();
		    	
				// Is there zoom?
				double zoom;
				if ((zoom = parking.getZoom()) != 1) {
					x = (int) (x * (parking.getWidth() / (parking.getWidth() * zoom)));				
					y = (int) (y * (parking.getHeight() / (parking.getHeight() * zoom)));
				}
				
				// Initial coordinates for the X and Y axes
				startX = x;
				startY = y;
				showTip();
		    }
	    }
	}
	
	
	@Override
	public void mouseDragged(MouseEvent e) {
		if (!parking.isMultiLevel()) {
			int x = e.getX(), y = e.getY();
	    	
			// Is there zoom?
			double zoom;
			if ((zoom = parking.getZoom()) != 1) {
				x = (int) (x * (parking.getWidth() / (parking.getWidth() * zoom)));				
				y = (int) (y * (parking.getHeight() / (parking.getHeight() * zoom)));
			}
			
			// Taking the minimum corner and absolute extents handles drags in any direction: a
			// start of (100,50) dragged to (40,80) gives x 40, y 50, width 60 and height 30.
			int rectX = startX > x ? x : startX;
			int rectY = startY > y ? y : startY;
			if (area == null) {
				area = new SidewalkItem(rectX, rectY, Math.abs(startX - x), Math.abs(startY - y));
	   		} else {
	   			area.setBounds(new Rectangle2D.Double(rectX, rectY, Math.abs(startX - x), Math.abs(startY - y)));
	   		}
			parking.addItem(area);
			showTip();
			parking.update();
		}
	}
	
	
	@Override
	public void mouseMoved(MouseEvent e) {
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		if (area != null) {
			StatusBar.showMessage(confirmMessage);
		}
		// Cleared so the next drag builds a new item; the confirmation above appears only if a
		// drag actually created one.
		area = null;
		parking.update();
	}
}
