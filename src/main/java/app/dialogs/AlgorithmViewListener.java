/*
 * Opens a window for one parking algorithm when its menu item fires; each click calls createFrame
 * again on the same algorithm object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import algorithm.ParkingAlgorithm;

final class AlgorithmViewListener implements ActionListener {
    private ParkingAlgorithm algorithm;

    AlgorithmViewListener(MenuSelectionListener menu, ParkingAlgorithm algorithm){
        this.algorithm = algorithm;
    }


    @Override
    public final void actionPerformed(final ActionEvent arg) {
        algorithm.createFrame().setVisible(true);
    }
}
