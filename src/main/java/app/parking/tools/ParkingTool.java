/*
 * Base mouse handler for point-placed items: while attached, mouse moves keep one preview item
 * under the cursor, and a left click adds a fresh createItem result and shows confirmMessage.
 * Subclasses supply those three members; setActive attaches or detaches the handler and removes
 * the preview. Screen coordinates are divided by the zoom first, and the mouse handlers do nothing
 * on a multi-level parking.
 */
package app.parking.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import landeMex.ParkingItem;

import type.Parking;

import gui.StatusBar;

public class ParkingTool extends MouseAdapter {

    protected Parking parking;
    protected ParkingItem item;
    /**
     * Set by each subclass constructor and shown after a click places an item.
     */
    protected String confirmMessage;


    public ParkingTool(Parking parking) {
    	this.parking = parking;
    }


	@Override
	public void mouseClicked(MouseEvent e) {		
		if (e.getButton() == MouseEvent.BUTTON1) {
		    if (!parking.isMultiLevel()) {
		    	
		    	int x = e.getX(), y = e.getY();
		    	
				// Is there zoom?
				double zoom;
				if ((zoom = parking.getZoom()) != 1) {
					// The factor w / (w * zoom) reduces to 1 / zoom: with zoom 2, a screen x of
					// 300 becomes 150.
					x = (int) (x * (parking.getWidth() / (parking.getWidth() * zoom)));				
					y = (int) (y * (parking.getHeight() / (parking.getHeight() * zoom)));
				}
				
				// Place item
		    	item = createItem(x, y);
		    	// The clicked item replaces the preview in the item field, so the next move
		    	// repositions this one.
		    	parking.addItem(item);
		    	StatusBar.showMessage(confirmMessage);
		    }
	    }
	}
	
	
	@Override
	public void mouseMoved(MouseEvent e) {
	    if (!parking.isMultiLevel()) {
	    	showTip();
	    	
	    	int x = e.getX(), y = e.getY();
	    	
			// Is there zoom?
			double zoom;
			if ((zoom = parking.getZoom()) != 1) {
				x = (int) (x * (parking.getWidth() / (parking.getWidth() * zoom)));				
				y = (int) (y * (parking.getHeight() / (parking.getHeight() * zoom)));
			}
			
			// Create the preview item or move it
			if (item == null) {
				// Only the first move creates the preview; later moves just set its position.
				item = createItem(x, y);
	   		} else {
	   			item.setPosX(x);
	   			item.setPosY(y);
	   		}
		    parking.addItem(item);
	    }
	}


	protected ParkingItem createItem(int x, int y) {
		return null;
	}


	protected void showTip() {	}


	public final void setActive(boolean active) {
		if (!active) {
			parking.removeItem(item);
			StatusBar.showMessage(""); //$NON-NLS-1$
			parking.removeMouseListener(this);
		    parking.removeMouseMotionListener(this);
		} else {
		    parking.addMouseListener(this);
		    parking.addMouseMotionListener(this);
		}
	}
}
