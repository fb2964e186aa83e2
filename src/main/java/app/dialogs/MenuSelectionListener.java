/*
 * Rebuilds menu contents each time a menu opens, for three menus that share this one listener and
 * are told apart by event source. The views menu gets one item per level, labelled P0, P-1 and so
 * on, with a check icon on active levels; the algorithm menu lists algorithms that have
 * parameters; any other source fills the lot-selection menu with four selection algorithms. The
 * views menu is emptied on deselection rather than before it is filled.
 */
package app.dialogs;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import algorithm.AbstractAlgorithm;
import algorithm.CentroidAlgorithm;
import algorithm.ClosestAlgorithm;
import algorithm.ClosestAlgorithm2;
import algorithm.ClosestToExitAlgorithm;
import algorithm.ClosestToExitOfPersonsAlgorithm;
import algorithm.FirstFloorAlgorithm;
import algorithm.ParkingAlgorithm;
import algorithm.RandomAlgorithm;
import algorithm.RandomAlgorithm2;
import algorithm.RandomAlgorithm3;
import algorithm.SecurityDistanceAlgorithm;
import algorithm.SelectionAlgorithm;

final class MenuSelectionListener implements MenuListener {
    /**
     * Package-private so SpaceSelectListener can reach the panel's parking through this listener.
     */
    ParkingPanel panel;


    MenuSelectionListener(ParkingPanel panel){
        this.panel = panel;
    }


    @Override
    public final void menuSelected(final MenuEvent arg) {
        if (arg.getSource() == panel.viewsMenu) {
            int counter = 0;

            for (landeMex.ParkingPanel level : panel.parking.getLevels()) {
                JMenuItem floorItem = new JMenuItem("P" + counter);
                if (level.isActive()) {
                    floorItem.setIcon(panel.loadIcon("img/misc/check-icon.png"));
                }
                floorItem.addActionListener(new SpaceSelectListener(this, level));
                panel.viewsMenu.add(floorItem);
                // Labels count down, so the third level is P-2.
                counter--;
            }

            panel.menuBar.revalidate();
            panel.menuBar.repaint();
        } else if (arg.getSource() == panel.algorithmMenu) {
            // Cleared first so repeated openings do not duplicate entries.
            panel.algorithmMenu.removeAll();
            {
                // Any exception while building or loading algorithms is printed, and the menu
                // keeps the items added before the failure.
                try {
                    ArrayList<ParkingAlgorithm> defaultAlgorithms = new ArrayList<>();
                    defaultAlgorithms.add(new RandomAlgorithm2(panel.parking));
                    defaultAlgorithms.add(new ClosestAlgorithm(panel.parking));
                    defaultAlgorithms.add(new SecurityDistanceAlgorithm(panel.parking));
                    defaultAlgorithms.add(new RandomAlgorithm3(panel.parking));
                    defaultAlgorithms.add(new CentroidAlgorithm(panel.parking));
                    defaultAlgorithms.add(new ClosestToExitAlgorithm(panel.parking));
                    for (ParkingAlgorithm algorithm : defaultAlgorithms) {

                        // Algorithms whose parameters() returns null are skipped and get no menu
                        // item.
                        if (algorithm.parameters() != null) {
                            JMenuItem algorithmMenuItem = new JMenuItem(algorithm.getName());
                            algorithmMenuItem.addActionListener(new AlgorithmViewListener(this, algorithm));
                            panel.algorithmMenu.add(algorithmMenuItem);


                        }
                    }
                    // Loaded algorithms are appended after the six built-in ones, under the same
                    // parameters filter.
                    ArrayList<ParkingAlgorithm> algorithms = AbstractAlgorithm.loadAlgorithms(panel.parking);
                    for (ParkingAlgorithm algorithm : algorithms) {
                        if (algorithm.parameters() != null) {
                            JMenuItem algorithmMenuItem = new JMenuItem(algorithm.getName());
                            algorithmMenuItem.addActionListener(new AlgorithmViewListener(this, algorithm));
                            panel.algorithmMenu.add(algorithmMenuItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            // Reached for any source other than the views and algorithm menus; the lot-selection
            // menu is the third menu this listener is registered on.
            panel.lotSelectionMenu.removeAll();
            ArrayList<SelectionAlgorithm> algorithms = new ArrayList<>();
            algorithms.add(new RandomAlgorithm());
            algorithms.add(new ClosestAlgorithm2());
            algorithms.add(new ClosestToExitOfPersonsAlgorithm(panel.parking));
            algorithms.add(new FirstFloorAlgorithm());

            for (SelectionAlgorithm algorithm : algorithms) {
                JMenuItem algorithmMenuItem = new JMenuItem(algorithm.getSelectionName());
                algorithmMenuItem.addActionListener(new AlgorithmSelectListener(this, algorithm));
                panel.lotSelectionMenu.add(algorithmMenuItem);
            }

        }
    }



    @Override
    public final void menuDeselected(final MenuEvent arg) {
        // Runs for every menu this listener is on, and is what keeps the views menu from
        // accumulating items across openings, since menuSelected adds to it without clearing.
        panel.viewsMenu.removeAll();
        panel.menuBar.revalidate();
        panel.menuBar.repaint();

    }


    @Override
    public final void menuCanceled(final MenuEvent arg) {
    }

}
