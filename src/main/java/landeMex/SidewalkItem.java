/*
 * Models a rectangular stretch of sidewalk, drawn as a grey rectangle with white corner handles
 * when selected. The bounds rectangle mirrors posX, posY, width and height, and every setter that
 * moves or resizes the item rebuilds or rereads it, so drawing follows the position. A sidewalk
 * starts no road or distance calculation of its own: createRoadTo and distanceTo hand the work to
 * the other item, and only for a few item types.
 */
package landeMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.JMenuItem;

import gui.MenuItemId;
import gui.Messages;
import road.Connection;

/**
 * Clase que representa un elemento tipo acera.
 */
public class SidewalkItem extends ParkingItem {

	/**
	 * Drawn directly by draw; kept in step with the integer position and size fields.
	 */
	protected Rectangle2D.Double bounds;
	protected int width;
	protected int height;	
	
	public SidewalkItem(int x, int y, int width, int height) {
		// A zero coordinate is moved to 1, so (0, 5) becomes (1, 5); the two-argument constructor
		// keeps zeros.
		if (x == 0) {
			x = 1;
		}
		if (y == 0) {
			y = 1;
		}
		bounds = new Rectangle2D.Double(x, y, width, height);
		posX = x;
		posY = y;
		this.width = width;
		this.height = height;
	}
	
	public SidewalkItem(int x, int y) {
		posX = x;
		posY = y;
		width = 20;
		height = 20;
		bounds = new Rectangle2D.Double(x, y, 20, 20);
	}

	@Override
	public void draw(Graphics2D g2d) {
		ParkingPanel.fillOutlined(bounds, g2d, Color.GRAY, Color.GRAY);
		if (isSelected()) {
			drawHandles(g2d);
		}
	}

	@Override
	public final void configureMenu(Map menuItems) {
		((JMenuItem) menuItems.get(MenuItemId.GIRAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.VOLTEAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.DIR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.ENT)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.DESMARCAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.MARCAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.SAL)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.EDIT)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.TUNEL)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.CONFIG)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.ONEWAY)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.TWOWAY)).setVisible(false);		
		((JMenuItem) menuItems.get(MenuItemId.CONFIGEXIT)).setVisible(false);
	}
	
	//Los handles de la acera son blancos
	@Override
    public final void drawHandles(Graphics2D g2D) {
    	Shape shapeLeftUp = new Ellipse2D.Double(posX - 5, posY - 5, 10, 10);
    	Shape shapeLeftDown = new Ellipse2D.Double(posX - 5, posY - 5 + height, 10, 10);
    	Shape shapeRightUp = new Ellipse2D.Double(posX - 5 + width, posY - 5, 10, 10);
    	Shape shapeRightDown = new Ellipse2D.Double(posX - 5 + width, posY - 5 + height, 10, 10);
		Color fillColor = Color.WHITE;
					
		ParkingPanel.fillOutlined(shapeLeftUp, g2D, Color.BLACK, fillColor);
		ParkingPanel.fillOutlined(shapeRightUp, g2D, Color.BLACK, fillColor);
		ParkingPanel.fillOutlined(shapeLeftDown, g2D, Color.BLACK, fillColor);
		ParkingPanel.fillOutlined(shapeRightDown, g2D, Color.BLACK, fillColor);
		g2D.setColor(Color.BLACK);
    }

    //Sólo las siguientes entidades crean vías hacia la acera
	@Override
	public final Connection createRoadTo(ParkingItem item) {
		Connection road = null;

		if (item.getType() == ItemType.Direction || item.getType() == ItemType.Ramp || item.getType() == ItemType.Entrance) {
			// The road is built by the other item with this sidewalk as its argument, so for a
			// ramp the direction follows RampItem's angle rules; any other type yields null.
			road = item.createRoadTo(this);
		}
		return road;
	}

	//Sólo estas entidades calculan la distancia hacia la acera. Todos los demás reciben -1.
	@Override
	public final double distanceTo(ParkingItem item) {
		double distance = -1;

		// Lot is accepted here but not in createRoadTo. A ramp returns -1 at once when given a
		// sidewalk, so asking a sidewalk about a ramp ends at -1.
		if (item.getType() == ItemType.Direction || item.getType() == ItemType.Ramp || item.getType() == ItemType.Entrance || item.getType() == ItemType.Lot) {
			distance = item.distanceTo(this);
		}
		return distance;
	}

	@Override
	public ParkingItem copyOffset() {
		// Shifted 10 pixels down and right, without the itemId.
		SidewalkItem other = new SidewalkItem(posX + 10, posY + 10, width, height);
		other.selected = selected;
		return other;
	}

	@Override
    public ParkingItem copy() {
        // Keeps itemId; because it goes through the four-argument constructor, a sidewalk built at
        // x 0 copies to x 1.
        SidewalkItem other = new SidewalkItem(posX, posY, width, height);
        other.selected = selected;
        other.itemId = itemId;        
        return other;
    }
    
	@Override
	public boolean isEquivalent(ParkingItem other) {
		boolean equal = false;
		if (other.getType() == ItemType.Sidewalk) {
			SidewalkItem otherSidewalk = (SidewalkItem)other;
			// Only id and position are compared; width and height are not.
			if (itemId == other.itemId && posX == otherSidewalk.posX && posY == otherSidewalk.posY) {
				equal = true;
			}
		}
		return equal;
	}
	
	@Override
	public final void setPosX(int x) {
		// Rebuilding bounds keeps drawing in step with the new position.
		posX = x;
		bounds = new Rectangle2D.Double(posX, posY, width, height);
	}
	
	@Override
	public final void setPosY(int y) {
		posY = y;
		bounds = new Rectangle2D.Double(posX, posY, width, height);
	}
	
	public final void setBounds(Rectangle2D.Double bounds) {
		this.bounds = bounds;
		// Double bounds are cut to integers for the fields, so 10.7 becomes 10, while the stored
		// rectangle keeps 10.7.
		posX = (int)bounds.x;
		posY = (int)bounds.y;
		width = (int)bounds.width;
		height = (int)bounds.height;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}

	@Override
	public final int getSize() {
		// Fixed at 20 whatever the width and height; getCenter and getBottomRight use the real
		// size.
		return 20;
	}
	
	@Override
	public ItemType getType() {
		return ItemType.Sidewalk;
	}

	@Override
	public String getInfoText() {
		return Messages.bundle.getString("infoSidewalk");
	}

	public final Rectangle2D.Double getBounds() {
		return bounds;
	}
	
	@Override
	public Dimension getCenter() {
		Dimension center = new Dimension(posX + width / 2, posY + height / 2);

		return center;
	}

	@Override
	public Dimension getBottomRight() {
		Dimension bottomRight = new Dimension(posX + width, posY + height);

		return bottomRight;
	}
}
