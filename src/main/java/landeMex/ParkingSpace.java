package landeMex;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.JMenuItem;

import gui.MenuItemId;
import gui.Messages;
import road.Connection;
import road.LineSegment;
import type.Parking;

/**
 * These LandeMex represents the designated spots for vehicles to go.
 *
 */
public class ParkingSpace extends ParkingItem {

    /**
     * Dimensions on the GUI for the longer side of most rectangular shapes.
     */
    public static int longSide = 80;
    /**
     * Dimensions on the GUI for the shorter side of most rectangular shapes.
     */
    public static int shortSide = 40;
    /**
     * Counter used to assign the number of each new lot. It is incremented once the number has
     * been taken.
     */
    private static volatile int spaceCount = 0;
    /**
     * The width of the label area on the top left corner of the space.
     */
    private int labelWidth = 18;
    /**
     * A boolean indicating whether the space is occupied.
     */
    private boolean occupied = false;
    /**
     * A boolean indicating whether the space is vertical or not.
     */
    private boolean vertical;
    /**
     * A boolean indicating whether the space is reserved.
     */
    private boolean reserved = false;
    /**
     * A boolean indicating whether the lot is marked.
     */
    public boolean marked = false;
    /**
     * The number of the lot, shown on its label.
     */
    private int number = 0;
    /**
     * Rectangle which bounds the area form the marking on the {@link ParkingSpace}.
     */
    private Rectangle2D.Double area;
    /**
     * Rectangle which bounds the area of the number label.
     */
    private Rectangle2D.Double labelArea;


    /**
     * Constructor for publicly accessible {@link ParkingSpace} objects.
     *
     * @param x x-coordinate on the {@link Map}
     * @param y y-coordinate on the {@link Map}
     * @param vertical indicates if the parking space is vertical.
     */
    public ParkingSpace(int x, int y, boolean vertical) {
        if (vertical) {
            this.area = new Rectangle2D.Double(x, y, shortSide, longSide);
        } else {
            this.area = new Rectangle2D.Double(x, y, longSide, shortSide);
        }
        this.posX = x;
        this.posY = y;
        this.vertical = vertical;
        layoutLabel();
    }


    /**
     * Constructor for a parking space with an explicit size; it gets no number label.
     *
     * @param x x-coordinate on the {@link Map}.
     * @param y y-coordinate on the {@link Map}.
     * @param sx width of the space.
     * @param sy height of the space.
     */
    public ParkingSpace(int x, int y, int sx, int sy) {
        // This constructor never calls layoutLabel, so the space keeps number 0, does not advance
        // the counter and leaves labelArea null, which draw then skips.
        this.area = new Rectangle2D.Double(x, y, sx, sy);
        this.posX = x;
        this.posY = y;
    }

    /**
     * Constructor for a parking space with an initial occupied value.
     *
     * @param x x-coordinate on the {@link Map}.
     * @param y y-coordinate on the {@link Map};
     * @param vertical indicates if the parking space is vertical;
     * @param occupied indicates if the parking space is occupied;
     */
    public ParkingSpace(int x, int y, boolean vertical, boolean occupied) {
        if (vertical) {
            this.area = new Rectangle2D.Double(x, y, shortSide, longSide);
        } else {
            this.area = new Rectangle2D.Double(x, y, longSide, shortSide);
        }
        this.posX = x;
        this.posY = y;
        this.vertical = vertical;
        this.occupied = occupied;
        layoutLabel();
    }


    /**
     * Sets the labels parameters for the parking space.
     */
    private void layoutLabel() {
        // Each space takes the current counter value as its number and then advances the shared
        // counter, so spaces are numbered in creation order from 0 until resetCounter is called.
        number = spaceCount;
        spaceCount++;
        int temp = number;
        // Adjust label size based on number of digits for ID
        while (temp / 100 > 0) {
            labelWidth += 9;
            temp = temp / 10;
        }
        // The label is built from posX and posY, so it has to run after both are set in the
        // constructors.
        labelArea = new Rectangle2D.Double(posX, posY, labelWidth, 15);
    }


    /**
     * Resets the counter for all parking spaces.
     */
    public static void resetCounter() {
        spaceCount = 0;
    }

    @Override
    public final void draw(Graphics2D g) {
        // Fill the space according to its state
        if (this.isOccupied()) {
            g.setPaint(Color.BLACK);
            g.fill(area);
        } else if (reserved) {
            g.setPaint(Color.ORANGE);
            g.fill(area);
        }
        // Highlight marked spaces
        if (marked && Parking.showMarkings) {
            g.setPaint(Color.RED);
            g.fill(area);
        }

        // The outline, and the label where there is one, are drawn on every call, whatever fill
        // came before. The number's baseline is set 15 pixels down so the text sits inside the
        // 15-pixel-high label box.
        g.setPaint(Color.WHITE);
        g.draw(area);
        // A space of explicit size has no label.
        if (labelArea != null) {
            g.fill(labelArea);
            g.setPaint(Color.BLACK);
            g.draw(labelArea);

            Font font = Messages.font.deriveFont(15f);

            g.setFont(font);
            g.drawString(Integer.toString(number), posX, posY + 15);
        }

        if (isSelected()) {
            drawHandles(g);
        }
    }

    @Override
    public final void configureMenu(Map<MenuItemId, JMenuItem> menuItems) {
        menuItems.get(MenuItemId.GIRAR).setVisible(false);
        menuItems.get(MenuItemId.ENT).setVisible(false);
        menuItems.get(MenuItemId.SAL).setVisible(false);
        menuItems.get(MenuItemId.VOLTEAR).setVisible(false);
        menuItems.get(MenuItemId.DIR).setVisible(false);
        menuItems.get(MenuItemId.EDIT).setVisible(false);
        menuItems.get(MenuItemId.TEXTO).setVisible(false);
        menuItems.get(MenuItemId.TUNEL).setVisible(false);
        menuItems.get(MenuItemId.CONFIG).setVisible(false);
        menuItems.get(MenuItemId.ONEWAY).setVisible(false);
        menuItems.get(MenuItemId.TWOWAY).setVisible(false);
        menuItems.get(MenuItemId.CONFIGEXIT).setVisible(false);

        // The menu offers unmarking only on an occupied space and marking only on a free one, so
        // exactly one of the two is visible.
        menuItems.get(MenuItemId.DESMARCAR).setVisible(occupied);
        menuItems.get(MenuItemId.MARCAR).setVisible(!occupied);
    }

    @Override
    protected final void drawHandles(Graphics2D g) {
        int sx = longSide;
        int sy = shortSide;
        if (vertical) {
            sx = shortSide;
            sy = longSide;
        }
        // Each 10-pixel handle is centred on a corner of the space, hence the 5-pixel shift back
        // from the corner position.
        Ellipse2D.Double handle1 = new Ellipse2D.Double(posX - 5, posY - 5, 10, 10);
        Ellipse2D.Double handle2 = new Ellipse2D.Double(posX - 5 + sx, posY - 5, 10, 10);
        Ellipse2D.Double handle3 = new Ellipse2D.Double(posX - 5, posY - 5 + sy, 10, 10);
        Ellipse2D.Double handle4 = new Ellipse2D.Double(posX - 5 + sx, posY - 5 + sy, 10, 10);

        // color in the circles/handles
        ParkingPanel.fillOutlined(handle1, g, Color.BLACK, Color.WHITE);
        ParkingPanel.fillOutlined(handle2, g, Color.BLACK, Color.WHITE);
        ParkingPanel.fillOutlined(handle3, g, Color.BLACK, Color.WHITE);
        ParkingPanel.fillOutlined(handle4, g, Color.BLACK, Color.WHITE);
        g.setColor(Color.BLACK);
    }


    @Override
    public final ParkingItem copyOffset() {
        ParkingSpace newSpace;
        if (vertical) {
            // The copy is offset by 10 pixels on each axis and gets a fresh number from the
            // counter, unlike copy(), which keeps the original number.
            newSpace = new ParkingSpace(posX + 10, posY + 10, vertical, occupied);
        } else {
            newSpace = new ParkingSpace(posX + 10, posY + 10, vertical, occupied);
        }
        newSpace.selected = this.selected;
        return newSpace;
    }

    @Override
    public final ParkingItem copy() {
        // The constructor called below always advances the shared counter. Saving it here and
        // restoring it afterwards makes the copy reuse this space's number without using up a new
        // one.
        int originalCount = spaceCount;
        int originalNum = number;
        ParkingSpace newSpace;
        if (vertical) {
            newSpace = new ParkingSpace(posX, posY, vertical, occupied);
        } else {
            newSpace = new ParkingSpace(posX, posY, vertical, occupied);
        }
        spaceCount = originalCount;
        newSpace.number = originalNum;
        newSpace.selected = this.selected;
        // The copy shares this label rectangle instead of getting its own. setPosX and setPosY
        // replace the rectangle rather than change it, so moving either space leaves the other's
        // label as it was.
        newSpace.labelArea = this.labelArea;
        newSpace.itemId = this.itemId;
        return newSpace;
    }

    @Override
    public final Connection createRoadTo(ParkingItem other) {
        Connection breach = null;
        if (other.getType() == ItemType.Direction || other.getType() == ItemType.Ramp
                || other.getType() == ItemType.Entrance) {
            breach = other.createRoadTo(this);
        }

        return breach;
    }

    @Override
    public final double distanceTo(ParkingItem other) {
        // The method returns -1 when the other item is not aligned with this space on either axis
        // and is not a direction or ramp. As a side effect it records the nearest item found in
        // each direction, which buildRoads uses later.
        double dist = -1;
        int Cx = posX + longSide / 2;
        int Cy = posY + shortSide / 2;
        int sx = longSide / 2;
        int sy = shortSide / 2;
        if (vertical) {
            Cx = posX + shortSide / 2;
            Cy = posY + longSide / 2;
            sx = shortSide / 2;
            sy = longSide / 2;
        }
        int otherX = other.getPosX() + other.getSize() / 2;
        int otherY = other.getPosY() + other.getSize() / 2;

        // Distance to sidewalks and walls
        if (other.getType() == ItemType.Sidewalk || other.getType() == ItemType.Wall) {
            // For barriers the half-extents sx and sy switch from this space's size to the
            // barrier's. That changes the alignment tests below, and the later Lot branch can also
            // see those changed values.
            otherX = other.getPosX() + ((SidewalkItem) other).getWidth() / 2;
            otherY = other.getPosY() + ((SidewalkItem) other).getHeight() / 2;
            sx = ((SidewalkItem) other).getWidth() / 2;
            sy = ((SidewalkItem) other).getHeight() / 2;
            Point pt = null;
            SidewalkItem barry = ((SidewalkItem) other);

            // Nearest point on the barrier's edge facing the centre of this space
            // Centre lies within the barrier's vertical extent
            if (Cy >= barry.getBounds().getMinY() && Cy <= barry.getBounds().getMaxY()) {
                // Check Right Side
                if (Cx >= barry.getBounds().getMaxX()) {
                    pt = new Point(
                            (int) barry.getBounds().getMaxX(),
                            (int) Cy);
                } // Check Left Side
                else if (Cx <= barry.getBounds().getMinX()) {
                    pt = new Point(
                            (int) barry.getBounds().getMinX(),
                            (int) Cy);
                }
                // Centre lies within the barrier's horizontal extent
            } else if (Cx >= barry.getBounds().getMinX() && Cx <= barry.getBounds().getMaxX()) {
                // Check Bottom Side
                if (Cy >= barry.getBounds().getMaxY()) {
                    pt = new Point(
                            (int) Cx,
                            (int) barry.getBounds().getMaxY());
                } // Check Top Side
                else if (Cy <= barry.getBounds().getMinY()) {
                    pt = new Point(
                            (int) Cx,
                            (int) barry.getBounds().getMinY());
                }
            }
            // The other item counts as above or below only when its centre is within the
            // half-width horizontally; otherwise it counts as left or right only when it is within
            // the half-height vertically.
            if (Math.abs(Cx - otherX) < sx) {
                dist = Math.sqrt(Math.pow(Math.abs(Cx - otherX), 2) + Math.pow(Math.abs(Cy - otherY), 2));
                // Compares and updates points for each quadrant
                // Bottom
                if (Cy > otherY) {
                    if (dist < minDistDown) {
                        minDistDown = dist;
                        downPoint = pt;
                    }
                    //TOP
                } else if (Cy < otherY) {
                    if (dist < minDistUp) {
                        minDistUp = dist;
                        upPoint = pt;
                    }
                }
            } else if (Math.abs(Cy - otherY) < sy) {
                dist = Math.sqrt(Math.pow(Math.abs(Cx - otherX), 2) + Math.pow(Math.abs(Cy - otherY), 2));
                // RIGHT
                if (Cx > otherX) {
                    if (dist < minDistRight) {
                        minDistRight = dist;
                        rightPoint = pt;
                    }
                    // LEFT
                } else if (Cx < otherX) {
                    if (dist < minDistLeft) {
                        minDistLeft = dist;
                        leftPoint = pt;
                    }
                }
            }
        }

        // Directions and ramps compute the distance themselves
        if (other.getType() == ItemType.Direction || other.getType() == ItemType.Ramp) {
            dist = other.distanceTo(this);
        } else {
            // Distance to Lot changes
            if (other.getType() == ItemType.Lot) {
                // The other lot's centre is taken using the other lot's own orientation.
                if (((ParkingSpace) other).isVertical()) {
                    otherX = other.getPosX() + shortSide / 2;
                    otherY = other.getPosY() + longSide / 2;
                } else {
                    otherX = other.getPosX() + longSide / 2;
                    otherY = other.getPosY() + shortSide / 2;
                }
            }
            // Directions and ramps are skipped here, so they never update the direction points.
            if (Math.abs(Cx - otherX) < sx) {
                dist = Math.sqrt(Math.pow(Math.abs(Cx - otherX), 2) + Math.pow(Math.abs(Cy - otherY), 2));
                // Compares and updates points for each quadrant
                // DOWN
                if (Cy > otherY) {
                    if (dist < minDistDown) {
                        minDistDown = dist;
                        downPoint = new Point(otherX, otherY);
                    }
                    // UP
                } else if (Cy < otherY) {
                    if (dist < minDistUp) {
                        minDistUp = dist;
                        upPoint = new Point(otherX, otherY);
                    }
                }
            } else if (Math.abs(Cy - otherY) < sy) {
                dist = Math.sqrt(Math.pow(Math.abs(Cx - otherX), 2) + Math.pow(Math.abs(Cy - otherY), 2));
                // RIGHT
                if (Cx > otherX) {
                    if (dist < minDistRight) {
                        minDistRight = dist;
                        rightPoint = new Point(otherX, otherY);
                    }
                    // LEFT
                } else if (Cx < otherX) {
                    if (dist < minDistLeft) {
                        minDistLeft = dist;
                        leftPoint = new Point(otherX, otherY);
                    }
                }
            }
        }
        return dist;
    }

    /**
     * Sets the occupied status of the object.
     *
     * @param val new occupied value.
     */
    @Override
    public void setOccupied(boolean val) {
        // Changing occupancy always clears the reservation, whichever value is set.
        this.occupied = val;
        this.reserved = false;
    }

    @Override
    public final void setPosY(int y) {
        this.posY = y;
        if (vertical) {
            area = new Rectangle2D.Double(posX, y, shortSide, longSide);
        } else {
            area = new Rectangle2D.Double(posX, y, longSide, shortSide);
        }
        // The label is rebuilt with the current labelWidth so it follows the move. A space from
        // the explicit-size constructor has labelWidth 18 and number 0, so it gains a label box
        // here.
        labelArea = new Rectangle2D.Double(posX, y, labelWidth, 15);
    }

    @Override
    public final void setPosX(int x) {
        this.posX = x;
        if (vertical) {
            area = new Rectangle2D.Double(x, posY, shortSide, longSide);
        } else {
            area = new Rectangle2D.Double(x, posY, longSide, shortSide);
        }
        labelArea = new Rectangle2D.Double(x, posY, labelWidth, 15);
    }

    /**
     * Generates the incoming roads of the {@link ParkingSpace} based on other {@link ParkingItem}s
     * arranged in the {@link Map}.
     *
     * @param height the height of the {@link Map};
     * @param width the width of the {@link Map};
     */
    public final void buildRoads(int height, int width) {
        Connection right = new Connection(this, null);
        Connection left = new Connection(this, null);
        Connection down = new Connection(this, null);
        Connection up = new Connection(this, null);

        int centreX = posX + longSide / 2;
        int centreY = posY + shortSide / 2;
        if (vertical) {
            centreX = posX + shortSide / 2;
            centreY = posY + longSide / 2;
        }

        Point centre = new Point(centreX, centreY);

        // A direction with no recorded neighbour falls back to a point on the map edge in line
        // with the centre. The down direction goes to y = 0 and up to y = height, matching how
        // distanceTo calls a greater Cy "down".
        if (downPoint == null) {
            downPoint = new Point(centreX, 0);
        }
        if (upPoint == null) {
            upPoint = new Point(centreX, height);
        }
        if (rightPoint == null) {
            rightPoint = new Point(0, centreY);
        }
        if (leftPoint == null) {
            leftPoint = new Point(width, centreY);
        }

        // Each connection runs from the centre to the recorded point. Calling this method again
        // appends another four roads without clearing the earlier ones.
        right.setSegment(new LineSegment(centre, rightPoint));
        left.setSegment(new LineSegment(centre, leftPoint));
        down.setSegment(new LineSegment(centre, downPoint));
        up.setSegment(new LineSegment(centre, upPoint));

        this.incomingRoads.add(right);
        this.incomingRoads.add(left);
        this.incomingRoads.add(down);
        this.incomingRoads.add(up);
    }

    /**
     * Sets the reserved boolean for a {@link ParkingSpace}.
     * @param check value the space will be set to (true/false)
     */
    public void setReserved(boolean check) {
        this.reserved = check;
    }

    @Override
    public final ItemType getType() {
        return ItemType.Lot;
    }

    @Override
    public final String getInfoText() {
        String st;
        if (vertical) {
            if (occupied) {
                st = Messages.bundle.getString("infoLotVO");
            } else {
                st = Messages.bundle.getString("infoLotVF");
            }
        } else {
            if (occupied) {
                st = Messages.bundle.getString("infoLotHO");
            } else {
                st = Messages.bundle.getString("infoLotHF");
            }
        }
        return st;
    }

    /**
     * Get's the parking spaces rectangle bounds.
     *
     * @return the parking spaces rectangular bound.
     */
    public Rectangle2D.Double getRectangle() {
        return area;
    }

    /**
     * Returns the right-side x-coordinate of the space.
     *
     * @return the space's right-side x coordinate.
     */
    public final int getRight() {
        return (int) area.getMaxX();
    }

    /**
     * Returns the lower y-coordinate of the space.
     *
     * @return the space's lower y coordinate.
     */
    public final int getBottom() {
        return (int) area.getMaxY();
    }

    /**
     * Return a polygon representation of the area enclosed by this item.
     *
     * @return the polygon representation of this item.
     */
    public final Polygon toPolygon() {
        GeometryFactory factory = new GeometryFactory();
        Coordinate[] coords = new Coordinate[5];
        coords[0] = new Coordinate(posX, posY);
        coords[1] = new Coordinate(posX, area.getMaxY());
        coords[2] = new Coordinate(area.getMaxX(), area.getMaxY());
        coords[3] = new Coordinate(area.getMaxX(), posY);
        coords[4] = new Coordinate(posX, posY);

        return factory.createPolygon(coords);
    }

    @Override
    public final int getItemId() {
        // The id reported is the label number, not itemId, while isEquivalent compares itemId.
        return this.number;
    }

    @Override
    public final Dimension getBottomRight() {
        // Vertical spaces are shortSide wide and longSide tall. For a vertical space at (0, 0)
        // this gives (40, 80); a horizontal one gives (80, 40).
        Dimension bottomRight = new Dimension((posX + shortSide), (posY + longSide));
        if (!vertical) {
            bottomRight = new Dimension((posX + longSide), (posY + shortSide));
        }
        return bottomRight;
    }

    @Override
    public Dimension getCenter() {
        Dimension center = new Dimension((posX + shortSide / 2), (posY + longSide / 2));
        if (!vertical) {
            center = new Dimension((posX + longSide / 2), (posY + shortSide / 2));
        }
        return center;
    }

    /**
     * Get's the orientation of the parking space.
     *
     * @return vertical indicator of the space.
     */
    public final boolean isVertical() {
        return this.vertical;
    }

    /**
     * Returns the occupied status of the space.
     *
     * @return occupied status.
     */
    public boolean isOccupied() {
        return this.occupied;
    }

    @Override
    public final boolean isEquivalent(ParkingItem other) {
        boolean res = false;
        if (other.getType() == ItemType.Lot) {
            ParkingSpace lot = (ParkingSpace) other;
            // Being marked, being reserved and the label number are not compared, so spaces that
            // differ only in those still count as equivalent.
            if (this.itemId == other.itemId && this.posX == lot.posX && this.posY == lot.posY
                    && occupied == lot.occupied && vertical == lot.vertical) {
                res = true;
            }
        }
        return res;
    }

    public boolean isReserved() {
        return reserved;
    }
}
