/*
 * Shows the panel's shared about dialog when its menu item fires, each time setting it to dispose
 * on close and to block input to the rest of the application while open.
 */
package app.dialogs;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class AboutListener implements ActionListener {
    private ParkingPanel panel;


    AboutListener(ParkingPanel panel){
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent arg) {
        panel.aboutDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        panel.aboutDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        panel.aboutDialog.setVisible(true);
    }
}
