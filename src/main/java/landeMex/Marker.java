package landeMex;

import java.awt.Color;
import java.awt.Dimension;

import road.Connection;

/**
 * This class represents a visual marking on the map.
 */
public final class Marker extends ParkingItem {

    /**
     * Boolean which determines the colour of the marker.
     */
    private boolean flagged = false;

    /**
     * Creates a marker at the location pointed by the coordinates.
     *
     * @param x the marker's X-coordinate.
     * @param y the marker's Y-coordinate.
     * @param flag the flag for the specified marker.
     */
    public Marker(int x, int y, boolean flag) {
        this.posX = x;
        this.posY = y;
        this.flagged = flag;
    }

    @Override
    public final int getSize() {
        // A size of 0 makes the centre used by other items' distance checks the marker's own
        // position.
        return 0;
    }

    @Override
    public final ItemType getType() {
        // Markers have no item type, so code that compares getType() against ItemType values never
        // matches a marker.
        return null;
    }

    @Override
    public final double distanceTo(ParkingItem other) {
        // The distance is always 0 and a marker never links to roads.
        return 0;
    }

    @Override
    public final Connection createRoadTo(ParkingItem other) {
        return null;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    @Override
    public final Dimension getCenter() {
        return new Dimension(posX, posY);
    }

    public final Color getFillColor() {
        Color col = Color.ORANGE;
        if (flagged) {
            col = Color.MAGENTA;
        }
        return col;
    }

    @Override
    public final ParkingItem copyOffset() {
        return null;
    }

    @Override
    public final ParkingItem copy() {
        // Markers are not copied; both copy methods return null.
        return null;
    }
}
