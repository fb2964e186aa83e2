/*
 * Handles the configuration menu's people, area, density and speed items, telling them apart by
 * event source. Drawing an area attaches one reused AreaDrawListener to the parking view, which
 * removes itself on mouse release; on a multi-level parking an error dialog is shown instead of
 * the hint, though the listener is still attached.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import gui.Messages;
import gui.StatusBar;

final class ToolActionListener implements ActionListener {

    /**
     * Both fields are package-private because AreaDrawListener reads them to reach the parking and
     * detach itself.
     */
    ParkingPanel panel;
    AreaDrawListener areaListener;



    ToolActionListener(ParkingPanel panel){
        this.panel = panel;
        areaListener = new AreaDrawListener(this);

    }


    @Override
    public final void actionPerformed(final ActionEvent arg) {
        if (arg.getSource() == panel.removePeopleItem) {
            panel.parking.updateLevels();
        } else if (arg.getSource() == panel.drawAreaItem) {
            panel.parking.addMouseListener(areaListener);
            panel.parking.addMouseMotionListener(areaListener);
            if (!panel.parking.isMultiLevel()) {
                StatusBar.showMessage(Messages.bundle.getString("infoArea"));
            } else {
                JOptionPane.showMessageDialog(null, Messages.bundle.getString("infoVariousViews"),
                        Messages.bundle.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        } else if (arg.getSource() == panel.removeAreaItem) {
            panel.parking.clearPendingSpace();
            StatusBar.showMessage(Messages.bundle.getString("peopleRemoved"));
        } else if (arg.getSource() == panel.densityItem) {

            panel.densityDialog.setVisible(true);

        } else if (arg.getSource() == panel.speedItem) {
            panel.speedDialog.setVisible(true);
        }
    }
}
