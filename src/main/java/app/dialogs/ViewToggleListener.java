/*
 * Toggles display options from the View menu. Each toggle reads the current flag, writes its
 * negation and relabels the item to name the opposite action; the full-view item instead lays out
 * the levels again. Items are matched against ParkingPanel's static fields, so the latest panel's
 * items are the ones recognised.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import gui.Messages;
import type.Parking;

final class ViewToggleListener implements ActionListener {
    private ParkingPanel panel;

    ViewToggleListener(ParkingPanel panel){
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent arg) {
        if (arg.getSource() == panel.fullViewItem) {
            panel.parking.relayoutLevels();
        } else if (arg.getSource() == ParkingPanel.connectionsItem) {
            boolean hideConnectionsState = Parking.getShowMarkings();


            Parking.showMarkings = !hideConnectionsState;
            panel.parking.update();


            if (hideConnectionsState) {
                ParkingPanel.connectionsItem.setText(Messages.bundle.getString("submenuConnections"));
            } else {
                // When switching on, markings are cleared and then collected afresh, after the
                // repaint above.
                panel.parking.clearMarkings();
                panel.parking.collectMarkings();
                ParkingPanel.connectionsItem.setText(Messages.bundle.getString("submenuHideConnections"));
            }
        }else if (arg.getSource() == ParkingPanel.clustersItem) {
            // Clusters use the parking's own algorithmActive flag rather than a static one, so
            // they toggle per parking.
            boolean hideConnectionsState = panel.parking.algorithmActive;

            panel.parking.setAlgorithmActive(!hideConnectionsState);

            if (hideConnectionsState) {
                ParkingPanel.clustersItem.setText(Messages.bundle.getString("submenuClusters"));
            } else {
                ParkingPanel.clustersItem.setText(Messages.bundle.getString("submenuHideClusters"));
            }


        }  else if (arg.getSource() == ParkingPanel.randomAnimationItem) {
            // The overlay flag is the same one ParkingPanel's constructor reads to choose this
            // item's starting label.
            boolean hideOverlayState = Parking.getShowOverlay();
            Parking.setShowOverlay(!hideOverlayState);

            if (hideOverlayState) {
                ParkingPanel.randomAnimationItem.setText(Messages.bundle.getString("submenuShowRandomAnimation"));
            } else {
                ParkingPanel.randomAnimationItem.setText(Messages.bundle.getString("submenuHideRandomAnimation"));
            }
        }
    }
}
