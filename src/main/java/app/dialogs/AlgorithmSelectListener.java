/*
 * Makes one lot-selection algorithm the global default when its menu item fires, by storing it in
 * a static field of AbstractAlgorithm that every panel shares.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import algorithm.AbstractAlgorithm;
import algorithm.SelectionAlgorithm;

final class AlgorithmSelectListener implements ActionListener {
    private SelectionAlgorithm algorithm;



    AlgorithmSelectListener(MenuSelectionListener menu, SelectionAlgorithm algorithm){
        this.algorithm = algorithm;
    }


    @Override
    public final void actionPerformed(final ActionEvent arg) {
        AbstractAlgorithm.defaultAlgorithm = algorithm;
    }
}
