/*
 * Lets the user drag out a rectangle on the parking view: a press records the start corner, each
 * drag rebuilds a ParkingSpace from that corner to the pointer as the parking's pending space, and
 * the release reports the result and detaches this listener. Press and drag do nothing on a
 * multi-level parking.
 */
package app.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import gui.Messages;
import gui.StatusBar;
import landeMex.ParkingSpace;

final class AreaDrawListener extends MouseAdapter{
    private int startX;
    private int startY;
    private ParkingSpace drawnSpace;
    private ToolActionListener owner;


    AreaDrawListener(ToolActionListener owner){
        this.owner = owner;
    }

    @Override
    public final void mousePressed(final MouseEvent arg) {
        if (!owner.panel.parking.isMultiLevel()) {

            int x = arg.getX();
            int y = arg.getY();

            double zoomFactor = owner.panel.parking.getZoom();

            // width / (width * zoom) reduces to 1 / zoom, so with zoom 2 a click at x = 301 gives
            // 150.5, which the compound assignment truncates to 150.
            if (zoomFactor != 1) {
                x *= (owner.panel.parking.getWidth() / (owner.panel.parking.getWidth() * zoomFactor));
                y *= (owner.panel.parking.getHeight() / (owner.panel.parking.getHeight() * zoomFactor));
            }

            startX = x;
            startY = y;
        }

    }

    @Override
    public final void mouseReleased(final MouseEvent arg) {
        if (!owner.panel.parking.isMultiLevel()) {

            StatusBar.showMessage(Messages.bundle.getString("drewArea"));
        }

        owner.panel.parking.removeMouseListener(owner.areaListener);
        owner.panel.parking.removeMouseMotionListener(owner.areaListener);

    }

    @Override
    public final void mouseDragged(final MouseEvent arg) {
        if (!owner.panel.parking.isMultiLevel()) {
            StatusBar.showMessage(Messages.bundle.getString("drawingArea"));


            int x = arg.getX();
            int y = arg.getY();

            double zoomFactor = owner.panel.parking.getZoom();

            if (zoomFactor != 1) {
                x *= (owner.panel.parking.getWidth() / (owner.panel.parking.getWidth() * zoomFactor));
                y *= (owner.panel.parking.getHeight() / (owner.panel.parking.getHeight() * zoomFactor));
            }
            // Origin is the smaller coordinate and size the absolute difference, so dragging up or
            // left works: start (50, 80) to (20, 100) gives origin (20, 80) and size 30 by 20.
            int ox = startX > x ? x : startX;
            int oy = startY > y ? y : startY;
            drawnSpace = new ParkingSpace(ox, oy, Math.abs(startX - x), Math.abs(startY - y));
            owner.panel.parking.setPendingSpace(drawnSpace);

            owner.panel.parking.update();
        }

    }
}
