package landeMex;

import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import road.Connection;

/**
 * This class represents a "pedestrian" on the map.
 */
public class Person extends ParkingItem implements org.apache.commons.math3.ml.clustering.Clusterable {

    /**
     * Person's x-coordinate.
     */
    private double posX2;
    /**
     * Person's y-coordinate.
     */
    private double posY2;

    /**
     * Construct a {@link Person} at the location specified.
     *
     * @param x the x-coordinate the person will be located at.
     * @param y the y-coordinate the person will be located at.
     */
    public Person(int x, int y) {
        this.posX = x;
        this.posY = y;
        // The double copies of the position follow the integer position. Both are updated together
        // in setPosX and setPosY.
        this.posX2 = posX;
        this.posY2 = posY;
    }

    @Override
    public final void draw(Graphics2D g2) {
        Ellipse2D.Double dot = new Ellipse2D.Double(posX2 - 5, posY2 - 5, 10, 10);
        ParkingPanel.fillOutlined(dot, g2, Color.BLACK, Color.WHITE);
    }

    @Override
    public final ParkingItem copyOffset() {
        // A person cannot be offset-copied; callers get null.
        return null;
    }

    @Override
    public final ParkingItem copy() {
        Person newOne = new Person(posX, posY);
        newOne.itemId = this.itemId;
        return newOne;
    }

    @Override
    public final Connection createRoadTo(ParkingItem other) {
        return null;
    }

    @Override
    public final double distanceTo(ParkingItem other) {
        // -1 is returned for every item, so a person is never treated as in range.
        return -1;
    }

    @Override
    public final void setPosY(int y) {
        posY = y;
        posY2 = y;
    }

    @Override
    public final void setPosX(int x) {
        posX = x;
        posX2 = x;
    }

    @Override
    public final double[] getPoint() {
        double[] pos;
        return (pos = new double[]{posX, posY});
    }

    public final double getGridX() {
        // Converts pixels to grid cells of 16 pixels each, so x = 40 gives 2.5.
        return posX2 / 16;
    }

    public final double getGridY() {
        return posY2 / 16;
    }

    public final Point toPoint() {
        com.vividsolutions.jts.geom.GeometryFactory fact = new com.vividsolutions.jts.geom.GeometryFactory();
        return fact.createPoint(new com.vividsolutions.jts.geom.Coordinate(posX2, posY2));
    }

    @Override
    public final ItemType getType() {
        return ItemType.Person;
    }

    @Override
    public final boolean isEquivalent(ParkingItem other) {
        boolean res = false;

        if (other.getType() == ItemType.Person) {
            Person otherPer = (Person) other;

            // Only the integer positions and itemId are compared.
            if (this.itemId == other.itemId && this.posX == otherPer.posX
                    && this.posY == otherPer.posY) {
                res = true;
            }
        }
        return res;
    }
}
