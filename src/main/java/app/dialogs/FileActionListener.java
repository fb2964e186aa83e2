/*
 * Dispatches the File menu's new, save-as and open items by comparing the event source with the
 * panel's item fields; save and open each build a new helper bound to the panel's current parking,
 * and other sources are ignored.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileActionListener implements ActionListener {
    private ParkingPanel panel;

    // constructor
    FileActionListener(ParkingPanel panel){this.panel = panel;}


    @Override
    public final void actionPerformed(final ActionEvent a) {
        if (a.getSource() == panel.newItem) {
            panel.newParkingDialog.setVisible(true);

        } else if (a.getSource() == panel.saveAsItem) {
            ParkingSaver saveFileAction = new ParkingSaver(panel.parking);
            saveFileAction.save();
        } else if (a.getSource() == panel.openItem) {
            OpenFileAction openFileAction = new OpenFileAction(panel.parking);
            openFileAction.execute();
        }
    }
}
