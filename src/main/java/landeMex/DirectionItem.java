/*
 * Models a traffic-direction arrow on a parking layout as a 50-pixel square whose top-left corner
 * is (posX, posY), pointing at 0, 90, 180 or 270 degrees, either one way or two way. draw rotates
 * the shared Graphics2D about that corner to paint the arrow image and, when selected, its
 * handles. distanceTo measures centre-to-centre distance only when the other item lies on this
 * arrow's axis, and otherwise returns -1. createRoadTo builds a Connection whose endpoint order
 * follows the arrow, then for lots, sidewalks and walls trims it to the nearest edge. angle and
 * twoWay drive every method, and any angle other than the four right angles matches no branch.
 */
package landeMex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JMenuItem;

import gui.MenuItemId;
import gui.Messages;
import road.Connection;
import road.LineSegment;

/**
 *  Class for Direction items
 *
 */
public final class DirectionItem extends ParkingItem {

    /**
     * Angle of the arrow in degrees
     *
     */
    private double angle = 0;
    /**
     * One way arrow
     *
     */
    private Image arrowImage;
    /**
     * Two way arrow
     *
     */
    private Image doubleArrowImage;
    /**
     * Two way or normal
     *
     */
    private boolean twoWay = false;

    /**
     *  Directionitem constructor
     *
     * @param posX int
     * @param posY int
     * @param angle double
     */
    public DirectionItem(final int posX, final int posY, final double angle) {
        // Both images are loaded whatever twoWay is, because setTwoWay can flip the flag later and
        // draw picks the image on each call.
        arrowImage = loadImage("img/misc/arrow.png");
        doubleArrowImage = loadImage("img/misc/dobledir.png");
        // Java's % keeps the dividend's sign, so 450 becomes 90 but -90 stays -90, which matches
        // none of the four angle branches in this class.
        this.angle = angle % 360.0;
        // The item is treated as a 50-pixel square with this point as its top-left corner; the +25
        // centre offsets used elsewhere depend on that.
        this.posX = posX;
        this.posY = posY;
    }

    /**
     *  Direction item constructor
     *
     * @param posX int
     * @param posY int
     * @param angle double
     * @param twoway boolean
     */
    public DirectionItem(final int posX, final int posY, final double angle, final boolean twoway) {
        // Same as the three-argument constructor but also sets twoWay; copy, copyOffset and clone
        // use this one so the flag survives copying.
        arrowImage = loadImage("img/misc/arrow.png");
        doubleArrowImage = loadImage("img/misc/dobledir.png");
        this.angle = angle % 360.0;
        this.posX = posX;
        this.posY = posY;
        this.twoWay = twoway;
    }

    /**
     *  A common draw method
     *
     * @param g Graphics2D
     */
    @Override
    public void draw(final Graphics2D g) {

        // img always holds the one-way arrow; each branch below chooses between it and
        // doubleArrowImage by twoWay.
        Image img = arrowImage;

        // The pivot is the item's top-left corner, so each branch shifts the draw origin by 50
        // (the value getSize returns) to bring the rotated image back over the same square. For 90
        // degrees, a point (dx, dy) in the rotated frame lands at (posX - dy, posY + dx), so
        // drawing at dy = -50 puts the image on x from posX to posX + 50.
        g.rotate(Math.toRadians(angle), posX, posY);

        //Rotation
        if (angle == 0) {

            if (twoWay) {
                g.drawImage(doubleArrowImage, posX, posY, null);
            } else {
                g.drawImage(img, posX, posY, null);
            }
        } else if (angle == 90.0) {
            if (twoWay) {
                g.drawImage(doubleArrowImage, posX, posY - 50, null);
            } else {
                g.drawImage(img, posX, posY - 50, null);
            }
        } else if (angle == 180.0) {
            if (twoWay) {
                g.drawImage(doubleArrowImage, posX - 50, posY - 50, null);
            } else {
                g.drawImage(img, posX - 50, posY - 50, null);
            }
        } else if (angle == 270.0) {
            if (twoWay) {
                g.drawImage(doubleArrowImage, posX - 50, posY, null);
            } else {
                g.drawImage(img, posX - 50, posY, null);
            }
        }

        // Handles are drawn while g is still rotated, so drawHandles gives its offsets in the
        // rotated frame.
        if (isSelected()) {
            drawHandles(g);
        }

        // Undoes the rotation on the shared Graphics2D; without it everything painted afterwards
        // would be rotated as well.
        g.rotate(-Math.toRadians(angle), posX, posY);

    }

    /**
     *  Hide or show menu items
     *
     * @param menuItems Map
     */
    @Override
    public void configureMenu(final Map menuItems) {
        ((JMenuItem) menuItems.get(MenuItemId.DESMARCAR)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.MARCAR)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.ENT)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.SAL)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.VOLTEAR)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.DIR)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.EDIT)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.TUNEL)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.CONFIG)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.CONFIGEXIT)).setVisible(false);
        ((JMenuItem) menuItems.get(MenuItemId.GIRAR)).setVisible(true);
        ((JMenuItem) menuItems.get(MenuItemId.ONEWAY)).setVisible(twoWay);
        ((JMenuItem) menuItems.get(MenuItemId.TWOWAY)).setVisible(!twoWay);
    }

    /**
     *  Method for drawing handles which specify direction
     *
     * @param g Graphics2D
     */
    @Override
    public void drawHandles(final Graphics2D g) {

        // Halving HANDLE_SIZE centres each 10-pixel ellipse on its offset point; the 10.0 width
        // and height below must match it.
        int HANDLE_SIZE = 10;
        int leftXOffset = 0, leftYOffset = 0;
        int rightXOffset = 0, rightYOffset = 0;

        // angle is already reduced in the constructors and setAngle, so this % changes no value.
        // Each offset pair, read in the rotated frame, puts both handles on the arrow's midline 7
        // pixels in from its two ends. At 90 degrees, (7, -25) lands at (posX + 25, posY + 7) on
        // screen. An unmatched angle leaves every offset at 0, so both handles sit on the pivot.
        if (angle % 360.0 == 0) {
            leftXOffset = 7;
            leftYOffset = 25;
            rightXOffset = 43;
            rightYOffset = 25;
        } else if (angle % 360.0 == 90.0) {
            leftXOffset = 7;
            leftYOffset = -25;
            rightXOffset = 43;
            rightYOffset = -25;
        } else if (angle % 360.0 == 180.0) {
            leftXOffset = -43;
            leftYOffset = -25;
            rightXOffset = -7;
            rightYOffset = -25;
        } else if (angle % 360.0 == 270.0) {
            leftXOffset = -43;
            leftYOffset = 25;
            rightXOffset = -7;
            rightYOffset = 25;
        }

        // Handles sobre el marcador del draw
        Ellipse2D.Double leftChip =
                new Ellipse2D.Double(posX - HANDLE_SIZE / 2 + leftXOffset, posY
                        - HANDLE_SIZE / 2 + leftYOffset, 10.0, 10.0);
        Ellipse2D.Double rightChip =
                new Ellipse2D.Double(posX - HANDLE_SIZE / 2 + rightXOffset, posY
                        - HANDLE_SIZE / 2 + rightYOffset, 10.0, 10.0);

        ParkingPanel.fillOutlined(leftChip, g, Color.BLACK, Color.WHITE);
        ParkingPanel.fillOutlined(rightChip, g, Color.BLACK, Color.WHITE);

        // Leaves black as the current colour of the shared context, whatever colour fillOutlined
        // set.
        g.setColor(Color.BLACK);
    }

    /**
     * Two direction items are aligned if they face the same way (or opposite
     * ways when one of them is two way) and their centers lie within half a
     * lane of each other across the direction of travel.
     *
     * @param other DirectionItem
     * @return boolean
     */
    public boolean isCompatible(final DirectionItem other) {

        // Both centres use the same 25 offset (50 / 2 on the other side), so the test assumes both
        // items are 50-pixel squares.
        final int myX = posX + 25;
        final int myY = posY + 25;
        final double otherAngle = other.getAngle();
        int otherX = other.getPosX() + 50 / 2;
        int otherY = other.getPosY() + 50 / 2;

        // Accepts equal angles, or opposite angles when either item is two way. Example: this at 0
        // and two way, other at 180; (0 + 180) % 360 = 180 matches, so the pair is checked for
        // alignment.
        if ((angle == otherAngle)
                || (twoWay && (angle + 180.0) % 360.0 == other.getAngle())
                || (other.isTwoWay() && (other.getAngle() + 180.0) % 360.0 == angle)) {
            // The axis is read from other's angle; after the test above both angles are equal or
            // opposite, so they share it. Horizontal arrows compare centre y and vertical ones
            // compare centre x. Because < is strict, centres exactly 25 apart fail.
            if ((otherAngle == 0.0 || otherAngle == 180.0)
                    && Math.abs(otherY - myY) < 25) {
                return true;
            } else if ((otherAngle == 90.0 || otherAngle == 270.0)
                    && Math.abs(otherX - myX) < 25) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the connection between this direction item and the given item.
     * Two two way items lying on the same axis get a two way connection.
     *
     * @param item ParkingItem
     * @return Connection
     */
    @Override
    public Connection createRoadTo(final ParkingItem item) {
        // road stays null when no branch matches, for example two two-way items on perpendicular
        // axes, or an angle outside the four right angles.
        Connection road = null;
        DirectionItem other;
        // Three cases follow: two two-way direction items, a direction item where at most one of
        // the pair is two way, and any other item type.
        if (item.getType() == ItemType.Direction) {
            other = (DirectionItem) item;
            // For a two-way pair the endpoint with the smaller x (horizontal axis) or smaller y
            // (vertical axis) always comes first, so the result does not depend on which item
            // makes the call. On a tie, item comes first.
            if (other.twoWay && twoWay) {
                if (this.angle == 0.0 || this.angle == 180.0) {
                    if (other.angle == 0.0 || other.angle == 180.0) {
                        if (posX < item.getPosX()) {
                            road = new Connection(this, item);
                            road.setTwoWay(true);
                        } else {
                            road = new Connection(item, this);
                            road.setTwoWay(true);
                        }
                    }
                } else if (angle == 90.0 || angle == 270.0) {
                    if (other.angle == 90.0 || other.angle == 270.0) {
                        if (posY < item.getPosY()) {
                            road = new Connection(this, item);
                            road.setTwoWay(true);
                        } else {
                            road = new Connection(item, this);
                            road.setTwoWay(true);
                        }
                    }
                }
            } else {
                // Only this item's angle is used here, even when the other item is two way. The
                // item upstream of the arrow becomes the source. Example: this at x = 100 with
                // angle 180 and item at x = 300 gives Connection(item, this), so traffic runs
                // leftward from 300 to 100.
                if (angle == 0.0) {
                    if (posX < item.getPosX()) {
                        road = new Connection(this, item);
                    } else {
                        road = new Connection(item, this);
                    }
                } else if (angle == 90.0) {

                    if (posY < item.getPosY()) {
                        road = new Connection(this, item);
                    } else {
                        road = new Connection(item, this);
                    }
                } else if (angle == 180.0) {

                    if (posX < item.getPosX()) {
                        road = new Connection(item, this);
                    } else {
                        road = new Connection(this, item);
                    }
                } else if (angle == 270.0) {

                    if (posY < item.getPosY()) {
                        road = new Connection(item, this);
                    } else {
                        road = new Connection(this, item);
                    }
                }

                if (item.getType() == ItemType.Sidewalk || item.getType() == ItemType.Wall) {
                    attachToObstacle((SidewalkItem) item, road);
                } else if (item.getType() == ItemType.Lot) {
                    attachToSpace((ParkingSpace) item, road);
                }
            }
        } else {
            // Same upstream-first ordering as above for lots, sidewalks, walls and other
            // non-direction items.
            if (angle == 0.0) {
                if (posX < item.getPosX()) {
                    road = new Connection(this, item);
                } else {
                    road = new Connection(item, this);
                }
            } else if (angle == 90.0) {

                if (posY < item.getPosY()) {
                    road = new Connection(this, item);
                } else {
                    road = new Connection(item, this);
                }
            } else if (angle == 180.0) {

                if (posX < item.getPosX()) {
                    road = new Connection(item, this);
                } else {
                    road = new Connection(this, item);
                }
            } else if (angle == 270.0) {

                if (posY < item.getPosY()) {
                    road = new Connection(item, this);
                } else {
                    road = new Connection(this, item);
                }
            }

            // Walls are cast to SidewalkItem just like sidewalks, so any Wall item must be a
            // SidewalkItem instance or this cast throws.
            if (item.getType() == ItemType.Sidewalk || item.getType() == ItemType.Wall) {
                attachToObstacle((SidewalkItem) item, road);
            } else if (item.getType() == ItemType.Lot) {
                attachToSpace((ParkingSpace) item, road);
            }
        }

        return road;
    }

    /**
     * Two Way direction items connect to each other
     *
     * @param other DirectionItem
     * @return ArrayList
     */
    public ArrayList connectionsTo(final DirectionItem other) {
        // Builds at most one Connection, from this to other and marked two way; the list is empty
        // unless both items are two way.
        ArrayList<Connection> roads = new ArrayList<Connection>();
        if (twoWay && other.isTwoWay()) {
            Connection forward = new Connection(this, other);

            forward.setTwoWay(true);
            roads.add(forward);
        }
        return roads;
    }

    /**
     * Connects direction items with parking lots
     *
     * @param space ParkingSpace
     * @param road Connection
     */
    private void attachToSpace(final ParkingSpace space, final Connection road) {
        // Works from the arrow's centre. A horizontal arrow whose centre y falls within the lot's
        // height gets a segment along that y, from the centre to the lot's nearer vertical edge. A
        // vertical arrow whose centre x falls within the lot's width gets the same along x. The
        // segment starts at the lot's edge when the lot is road.from and ends there otherwise.
        // Example: centre (225, 125), angle 0, lot x 100..180 and y 110..160 gives (225,125) to
        // (180,125) when the arrow is the source. If the centre lies within the lot's x range, no
        // segment is set.
        int x = posX + 25;
        int y = posY + 25;

        if (angle == 0.0 || angle == 180.0) {
            if (y >= space.getRectangle().getMinY() && y <= space.getRectangle().getMaxY()) {

                if (x >= space.getRectangle().getMaxX()) {
                    // The lot counts as the source only when road.from equals it, that is, when
                    // createRoadTo put the lot first because it lies upstream of the arrow.
                    if (road.from.equals(space)) {
                        road.setSegment(new LineSegment(
                                new Point((int) space.getRectangle().getMaxX(), y), new Point(x, y)));
                    } else {
                        road.setSegment(new LineSegment(new Point(x, y), new Point((int) space.getRectangle().getMaxX(), y)));
                    }
                } else if (x <= space.getRectangle().getMinX()) {
                    if (road.from.equals(space)) {
                        road.setSegment(new LineSegment(
                                new Point((int) space.getRectangle().getMinX(), y), new Point(x, y)));
                    } else {
                        road.setSegment(new LineSegment(new Point(x, y), new Point((int) space.getRectangle().getMinX(), y)));
                    }
                }
            }
        } else if (x >= space.getRectangle().getMinX() && x <= space.getRectangle().getMaxX()) {
            if (y >= space.getRectangle().getMaxY()) {
                if (road.from.equals(space)) {
                    road.setSegment(new LineSegment(new Point(x, (int) space.getRectangle().getMaxY()), new Point(x, y)));
                } else {
                    road.setSegment(new LineSegment(new Point(x, y), new Point(x, (int) space.getRectangle().getMaxY())));
                }
            } else if (y <= space.getRectangle().getMinY()) {
                if (road.from.equals(space)) {
                    road.setSegment(new LineSegment(new Point(x, (int) space.getRectangle().getMinY()), new Point(x, y)));
                } else {
                    road.setSegment(new LineSegment(new Point(x, y), new Point(x, (int) space.getRectangle().getMinY())));
                }
            }
        }
    }

    /**
     * Connects direction items with sidewalks and walls
     *
     * @param obstacle SidewalkItem
     * @param road Connection
     */
    private void attachToObstacle(final SidewalkItem obstacle, final Connection road) {
        // Same edge-trimming as attachToSpace, using the sidewalk's or wall's bounds instead of
        // the lot rectangle.
        int x = posX + 25;
        int y = posY + 25;

        if (angle == 0.0 || angle == 180.0) {
            if (y >= obstacle.getBounds().getMinY() && y <= obstacle.getBounds().getMaxY()) {

                if (x >= obstacle.getBounds().getMaxX()) {
                    if (road.from.equals(obstacle)) {
                        road.setSegment(new LineSegment(
                                new Point((int) obstacle.getBounds().getMaxX(), y), new Point(x, y)));
                    } else {
                        road.setSegment(new LineSegment(new Point(x, y), new Point((int) obstacle.getBounds().getMaxX(), y)));
                    }
                } else if (x <= obstacle.getBounds().getMinX()) {
                    if (road.from.equals(obstacle)) {
                        road.setSegment(new LineSegment(
                                new Point((int) obstacle.getBounds().getMinX(), y), new Point(x, y)));
                    } else {
                        road.setSegment(new LineSegment(new Point(x, y), new Point((int) obstacle.getBounds().getMinX(), y)));
                    }
                }
            }
        } else if (x >= obstacle.getBounds().getMinX() && x <= obstacle.getBounds().getMaxX()) {
            if (y >= obstacle.getBounds().getMaxY()) {
                if (road.from.equals(obstacle)) {
                    road.setSegment(new LineSegment(new Point(x, (int) obstacle.getBounds().getMaxY()), new Point(x, y)));
                } else {
                    road.setSegment(new LineSegment(new Point(x, y), new Point(x, (int) obstacle.getBounds().getMaxY())));
                }
            } else if (y <= obstacle.getBounds().getMinY()) {
                if (road.from.equals(obstacle)) {
                    road.setSegment(new LineSegment(new Point(x, (int) obstacle.getBounds().getMinY()), new Point(x, y)));
                } else {
                    road.setSegment(new LineSegment(new Point(x, y), new Point(x, (int) obstacle.getBounds().getMinY())));
                }
            }
        }
    }

    /**
     * A common distanceto method
     *
     * @param other ParkingItem
     * @return double
     */
    @Override
    public double distanceTo(final ParkingItem other) {
        // -1 means "not on this arrow's path"; otherwise the result is the Euclidean distance
        // between the two centres.
        double dist = -1, tempX, tempY;
        boolean forF = false;
        boolean forS = false;
        int firstX = posX + 25, secondX;
        int firstY = posY + 25, secondY;
        // w1 and h1 are the half-width test sizes of the other item. They start at 50 and only
        // sidewalks and walls replace them, so lots are tested with 50 even though their centre
        // uses their own sides.
        int w1 = 50, h1 = 50;

        ////////////////////////////////////////CALCULATE DISTANCE TO OTHER ITEM///////////////////////////////////////////////////
        if (!twoWay) {
            if (other.getType() == ItemType.Lot) {
                // A vertical lot is shortSide wide and longSide tall; a horizontal one is the
                // other way round.
                if (((ParkingSpace) other).isVertical()) {
                    secondX = other.getPosX() + ParkingSpace.shortSide / 2;
                    secondY = other.getPosY() + ParkingSpace.longSide / 2;
                } else {
                    secondX = other.getPosX() + ParkingSpace.longSide / 2;
                    secondY = other.getPosY() + ParkingSpace.shortSide / 2;
                }
            } else if (other.getType() == ItemType.Sidewalk || other.getType() == ItemType.Wall) {
                secondX = other.getPosX() + ((SidewalkItem) other).getWidth() / 2;
                secondY = other.getPosY() + ((SidewalkItem) other).getHeight() / 2;
                w1 = ((SidewalkItem) other).getWidth();
                h1 = ((SidewalkItem) other).getHeight();
            } else {
                secondX = other.getPosX() + other.getSize() / 2;
                secondY = other.getPosY() + other.getSize() / 2;
            }

            if ((angle == 0 || angle == 180.0) && Math.abs(firstY - secondY) < h1 / 2) {
                tempX = Math.pow(Math.abs(firstX - secondX), 2);
                tempY = Math.pow(Math.abs(firstY - secondY), 2);
                dist = Math.sqrt(tempX + tempY);
            } else if ((angle == 90.0 || angle == 270.0)
                    && Math.abs(firstX - secondX) < w1 / 2) {
                tempX = Math.pow(Math.abs(firstX - secondX), 2);
                tempY = Math.pow(Math.abs(firstY - secondY), 2);
                dist = Math.sqrt(tempX + tempY);
            }
        }

        // The second pass handles direction items that the first pass did not accept, which
        // includes every call made by a two-way arrow.
        if (other.getType() == ItemType.Direction && dist < 0) {
            DirectionItem check = (DirectionItem) other;
            secondX = other.getPosX() + other.getSize() / 2;
            secondY = other.getPosY() + other.getSize() / 2;

            // When either item is two way, a distance is found only if both are two way, lie on
            // the same axis, and have centres less than 25 apart across it. A two-way and one-way
            // pair keeps -1.
            if (twoWay || check.twoWay) {

                if (twoWay) {
                    forF = true;

                }
                if (check.twoWay) {
                    forS = true;

                }

                if (forF && forS) {
                    if (angle == 0 || angle == 180.0) {
                        if (check.angle == 0 || check.angle == 180.0) {
                            if ((Math.abs(firstY - secondY)) < 25) {
                                tempX = Math.pow(Math.abs(firstX - secondX), 2);
                                tempY = Math.pow(Math.abs(firstY - secondY), 2);
                                dist = Math.sqrt(tempX + tempY);
                            }
                        }
                    } else if (angle == 90.0 || angle == 270.0) {
                        if (check.angle == 90.0 || check.angle == 270.0) {
                            if ((Math.abs(firstX - secondX)) < 25) {
                                tempX = Math.pow(Math.abs(firstX - secondX), 2);
                                tempY = Math.pow(Math.abs(firstY - secondY), 2);
                                dist = Math.sqrt(tempX + tempY);
                            }
                        }
                    }
                }
            } else if (check.angle != angle) {
                if (angle == 0 || angle == 180.0) {
                    if ((Math.abs(firstX - secondX)) < 25) {
                        if (check.angle == 90.0 && secondY < firstY) {
                            tempX = Math.pow(Math.abs(firstX - secondX), 2);
                            tempY = Math.pow(Math.abs(firstY - secondY), 2);
                            dist = Math.sqrt(tempX + tempY);
                        } else if (check.angle == 270.0 && secondY > firstY) {
                            tempX = Math.pow(Math.abs(firstX - secondX), 2);
                            tempY = Math.pow(Math.abs(firstY - secondY), 2);
                            dist = Math.sqrt(tempX + tempY);
                        }
                    }
                } else if ((Math.abs(firstY - secondY)) < 25) {
                    if (check.angle == 0 && secondX < firstX) {
                        tempX = Math.pow(Math.abs(firstX - secondX), 2);
                        tempY = Math.pow(Math.abs(firstY - secondY), 2);
                        dist = Math.sqrt(tempX + tempY);
                    } else if (check.angle == 180.0 && secondX > firstX) {
                        tempX = Math.pow(Math.abs(firstX - secondX), 2);
                        tempY = Math.pow(Math.abs(firstY - secondY), 2);
                        dist = Math.sqrt(tempX + tempY);
                    }
                }
            }
        } else if (other.getType() == ItemType.Direction) {
            DirectionItem check = (DirectionItem) other;

            // Only items on the same axis keep the distance found above
            if (check.angle != angle && (check.angle + 180.0) % 360.0 != angle) {
                dist = -1;
            }

        }

        return dist;
    }

    /**
     * Checks whether the given item is an identical direction item
     * @param item ParkingItem
     * @return boolean
     */
    @Override
    public boolean isEquivalent(final ParkingItem item) {
        // Equivalence also requires the same itemId, so copy() gives an equivalent item, while
        // copyOffset() and clone() do not, because their position is shifted.
        if (item.getType() == ItemType.Direction) {
            DirectionItem itemDirection = (DirectionItem) item;
            if (this.itemId == item.itemId
                    && this.angle == itemDirection.angle
                    && this.twoWay == itemDirection.twoWay
                    && this.posX == itemDirection.posX
                    && this.posY == itemDirection.posY) {
                return true;
            }
        }
        return false;
    }

    /**
     * A common setAngle method
     *
     * @param ngl double
     */
    public void setAngle(final double ngl) {
        // Same reduction as the constructors, including the kept sign for negative input.
        this.angle = ngl % 360.0;
    }

    /**
     * A common getSize method
     *
     *
     * @return int
     */
    @Override
    public int getSize() {
        // Fixed at 50 to match the 25 and 50 constants used for centring and drawing.
        return 50;
    }

    /**
     *
     * A common getType method
     * @return ItemType
     */
    @Override
    public ItemType getType() {
        return ItemType.Direction;
    }

    /**
     * A common getInfo method
     *
     * @return String
     */
    @Override
    public String getInfoText() {
        // Returns an empty string for any angle outside the four right angles.
        String s = "";
        if (angle == 0.0) {
            s = Messages.bundle.getString("infoDirectionRight");
        } else if (angle == 90.0) {
            s = Messages.bundle.getString("infoDirectionDown");
        } else if (angle == 180.0) {
            s = Messages.bundle.getString("infoDirectionLeft");
        } else if (angle == 270.0) {
            s = Messages.bundle.getString("infoDirectionUp");
        }
        return s;
    }

    /**
     * Default size of a direction item
     *
     *
     * @return int
     */
    public static int getDefaultSize() {
        return 50;
    }

    /**
     * A common getAngle method
     *
     * @return double
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Copy of this item moved 10 pixels right and down
     *
     * @return copyOffset ParkingItem
     */
    @Override
    public ParkingItem copyOffset() {
        // itemId is not copied here, unlike in copy(); only position (shifted by 10), angle,
        // twoWay and selection carry over.
        DirectionItem item = new DirectionItem(posX + 10, posY + 10, angle, twoWay);
        item.selected = selected;
        return item;
    }

    /**
     * Exact copy of this item, including its id
     *
     * @return item ParkingItem
     */
    @Override
    public ParkingItem copy() {
        // Keeps itemId and the exact position, so isEquivalent holds between the copy and the
        // original.
        DirectionItem item = new DirectionItem(posX, posY, angle, twoWay);
        item.selected = selected;
        item.itemId = itemId;
        return item;
    }

    /**
     * A common isTwoWay method
     *
     * @return twoWay boolean
     */
    public boolean isTwoWay() {
        return twoWay;
    }

    /**
     * A common setTwoWay method
     *
     * @param twoWay boolean
     */
    public void setTwoWay(final boolean twoWay) {
        this.twoWay = twoWay;
    }

    /**
     * A common clone method
     *
     * @return item
     */
    @Override
    public Object clone() {
        // Builds the same shifted copy as copyOffset through the constructor instead of calling
        // super.clone, so itemId is not carried over.
        DirectionItem item = new DirectionItem(posX + 10, posY + 10, angle, twoWay);
        item.selected = selected;
        return item;
    }

}
