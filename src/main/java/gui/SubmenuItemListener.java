/*
 * Renames ramps from the edit submenu: the text of the clicked level entry, such as P-1, becomes
 * the road name of each selected item, then the parking is updated once.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import landeMex.ParkingItem;
import landeMex.RampItem;

@SuppressWarnings("synthetic-access")
final class SubmenuItemListener implements ActionListener {
    
    private SubmenuListener submenu;

    // CONSTRUCTOR ----------------------------------------------------------------------------------------------------

    SubmenuItemListener(SubmenuListener src) {
        submenu = src;
    }

    // MÉTODOS --------------------------------------------------------------------------------------------------------

    @Override
    public final void actionPerformed(ActionEvent event) {
        for (final ParkingItem item : submenu.menu.selectedItems) {
            // Each selected item is cast to RampItem, so a selection holding any other item type
            // throws ClassCastException.
            final RampItem ramp = (RampItem) item;
            ramp.setRoadName(((JMenuItem) event.getSource()).getText());
        }

        submenu.menu.parking.update();
    }
}
