/*
 * Adds or removes parking levels from the floor menu items. Adding sets the active levels to not
 * drawn and puts a ramp on the current last level and another on a new, drawn level, both labelled
 * from a counter that drops by one per existing level. Removing asks for confirmation and then
 * removes every active level.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import gui.Messages;
import landeMex.RampItem;

final class FloorActionListener implements ActionListener {
    private ParkingPanel panel;
    /**
     * Blank frame used only as the parent of this listener's dialogs.
     */
    private JFrame frame;


    public FloorActionListener(ParkingPanel panel){
        this.panel = panel;
        frame = new JFrame();
    }

    @Override
    public final void actionPerformed(final ActionEvent a) {
        if (a.getSource() == panel.addFloorItem) {

            JOptionPane.showMessageDialog(frame,
                    Messages.bundle.getString("warningAddFloor"),
                    Messages.bundle.getString("warningTitleAddFloor"),
                    JOptionPane.INFORMATION_MESSAGE);

            // With two levels, the first leaves counter at -1, the last gets a ramp labelled P-1
            // and leaves counter at -2, and the new level's ramp is then P-2.
            int counter = 0;
            LinkedList<landeMex.ParkingPanel> floors = new LinkedList<>(panel.parking.getLevels());


            for (landeMex.ParkingPanel floor : floors) {
                if (floor.isActive()) {
                    floor.setDrawn(false);
                }
                if (floors.getLast().equals(floor)) {

                    RampItem ramp = new RampItem(floor.getLevelWidth() + 100, floor.getLevelHeight() + 100, false, 45,
                            "P" + counter, "P" + counter);
                    floor.addItem(ramp);


                }
                counter--;
            }

            landeMex.ParkingPanel newLevel = new landeMex.ParkingPanel();

            // With no existing levels the new level gets no ramp.
            if (floors.size() > 0) {
                RampItem entry = new RampItem(100, 100, false, 45, "P" + counter,
                        "P" + counter);
                newLevel.addItem(entry);

            }

            newLevel.setDrawn(true);
            panel.parking.addLevel(newLevel);
            panel.parking.update();

        } else if (a.getSource() == panel.removeFloorItem) {

            int answer = JOptionPane.showConfirmDialog(frame,
                    Messages.bundle.getString("warningRemoveFloor"),
                    Messages.bundle.getString("warningTitleRemoveFloor"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (answer == JOptionPane.YES_OPTION) {
                // Iterating a copy keeps the loop independent of whatever removeLevel changes in
                // the parking's level list.
                LinkedList<landeMex.ParkingPanel> floors = new LinkedList<>(panel.parking.getLevels());
                for (landeMex.ParkingPanel floor : floors) {
                    if (floor.isActive()) {
                        panel.parking.removeLevel(floor);
                    }
                }
                panel.parking.update();
            }
        }
    }
}
