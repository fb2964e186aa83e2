/*
 * Shows the panel's single simulation window when the simulate item fires, and ignores any other
 * source.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SimulateListener implements ActionListener {
    private ParkingPanel panel;


    SimulateListener(ParkingPanel panel){this.panel = panel;}


    @Override
    public final void actionPerformed(final ActionEvent arg) {
        if (arg.getSource() == panel.simulateItem) {
            panel.simulation.setVisible(true);
        }
    }
}
