/*
 * Models a pedestrian on the map, drawn as a small outlined dot. Its position is held twice: as
 * inherited integers posX/posY and as doubles pointX/pointY, which the setters keep in step. It
 * implements Clusterable, so clustering code reads its coordinates through getPoint, and it also
 * offers grid coordinates and a JTS point.
 */
package landeMex;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import org.apache.commons.math3.ml.clustering.Clusterable;

import road.Connection;

/**
 * This class represents a "pedestrian" on the map.
 */
public class Person extends ParkingItem implements Clusterable {

    /**
     * Person's x-coordinate.
     */
    private double pointX;
    /**
     * Person's y-coordinate.
     */
    private double pointY;

    /**
     * Construct a {@link Person} at the location specified.
     *
     * @param x the x-coordinate the person will be located at.
     * @param y the y-coordinate the person will be located at.
     */
    public Person(int x, int y) {
        this.posX = x;
        this.posY = y;
        // The doubles start equal to the integer position, so draw, the grid getters and toPoint
        // agree with getPoint from the start.
        this.pointX = posX;
        this.pointY = posY;
    }

    @Override
    public final void draw(Graphics2D g2) {
        // The 10 by 10 dot is centred on the point: a person at (100, 50) gets a box from (95,
        // 45).
        Ellipse2D.Double dot = new Ellipse2D.Double(pointX - 5, pointY - 5, 10, 10);
        ParkingPanel.fillOutlined(dot, g2, Color.BLACK, Color.WHITE);
    }

    @Override
    public final ParkingItem copyOffset() {
        return null;
    }

    @Override
    public final ParkingItem copy() {
        Person newOne = new Person(posX, posY);
        // Keeping itemId lets the copy pass isEquivalent against the original while it stays at
        // the same position.
        newOne.itemId = this.itemId;
        return newOne;
    }

    @Override
    public final Connection createRoadTo(ParkingItem other) {
        return null;
    }

    @Override
    public final double distanceTo(ParkingItem other) {
        return -1;
    }

    @Override
    public final void setPosY(int y) {
        // Updating both fields keeps getPoint, which reads posY, in step with draw, which reads
        // pointY.
        posY = y;
        pointY = y;
    }

    @Override
    public final void setPosX(int x) {
        posX = x;
        pointX = x;
    }

    @Override
    public final double[] getPoint() {
        return new double[]{posX, posY};
    }

    /**
     * Pixel coordinates are divided by 16 without rounding: x = 40 gives 2.5.
     */
    public final double getGridX() {
        return pointX / 16;
    }

    public final double getGridY() {
        return pointY / 16;
    }

    public final Point toPoint() {
        GeometryFactory factory = new GeometryFactory();
        return factory.createPoint(new Coordinate(pointX, pointY));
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

            // Equivalence needs the same itemId and the same integer position.
            if (this.itemId == other.itemId && this.posX == otherPer.posX
                    && this.posY == otherPer.posY) {
                res = true;
            }
        }
        return res;
    }
}
