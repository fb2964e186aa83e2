package landeMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import gui.Messages;

/**
 * A wall item of the parking.
 */
public final class WallItem extends SidewalkItem {
    
    /**
	 * Creates a new WallItem.
	 * @param x Top left X position of the wall item.
	 * @param y Top left Y position of the wall item.
	 * @param width Width of the wall item.
	 * @param height Height of the wall item.
	 */
	public WallItem(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
			
	@Override
	public final void draw(Graphics2D g2d) {
		// Uses the same color for fill and outline, so the wall shows no visible border.
		ParkingPanel.fillOutlined(
				bounds, 
				g2d,
				new Color(204, 114, 68), 
				new Color(204, 114, 68));
		
		if (isSelected()) {
		    drawHandles(g2d);
		}
	}	
	
   @Override
	public final ParkingItem copyOffset() {
        // Shifts the copy by 10 in each direction so it does not cover the original, and leaves
        // itemId unset so the copy is a separate item.
        WallItem s = new WallItem(posX + 10, posY + 10, width, height);
        s.selected = this.selected;
        
        return s;
    }
    
    @Override
	public final ParkingItem copy() {
        WallItem s = new WallItem(posX, posY, width, height);
        s.selected = this.selected;
        // Keeps itemId so the copy counts as equivalent to the original in isEquivalent.
        s.itemId = this.itemId;
        
        return s;
    } 
    
    /**
     * Requires the same item type, itemId and top-left position; width and height are not
     * compared.
     */
    @Override
	public final boolean isEquivalent(ParkingItem i) {
        boolean result = false;
        
        if (i.getType() == ItemType.Wall) {
            WallItem s = (WallItem)i;
            if (this.itemId == i.itemId && posX == s.posX && posY == s.posY) {
                result = true;
            }
        }
        return result;
    } 
	
    @Override
	public final ItemType getType() {
		return ItemType.Wall;
	}

	@Override
	public final String getInfoText() {
	    return Messages.bundle.getString("infoWall");
	}

	@Override
	public final Dimension getBottomRight() {
		// Returns the bottom-right corner as a Dimension; for example x 10, width 50 gives 60.
		return new Dimension(posX + width, posY + height);
	}
}
