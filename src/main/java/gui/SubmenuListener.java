/*
 * Fills the edit submenu with one entry per parking level each time it opens, and empties it when
 * it closes.
 */
package gui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

@SuppressWarnings("synthetic-access")
final class SubmenuListener implements MenuListener {
    
    ParkingController menu;

    // CONSTRUCTOR -----------------------------------------------------------------

    SubmenuListener(ParkingController menu) {
        this.menu = menu;
    }

    // METHODS --------------------------------------------------------------------------------------------------------

    @Override
    public final void menuSelected(MenuEvent event) {
        // Labels count down from 0: with three levels the entries read P0, P-1 and P-2, and all
        // share one SubmenuItemListener.
        int level = 0;

        SubmenuItemListener subListener = new SubmenuItemListener(this);

        for (int index = 0; index < menu.parking.getLevels().size(); index++) {
            JMenuItem item = new JMenuItem("P" + level);

            item.addActionListener(subListener);
            menu.editMenu.add(item);

            level--;
        }

        menu.repaint();
    }

    @Override
    public final void menuDeselected(MenuEvent event) {
        // Emptying the submenu here keeps entries from piling up each time it reopens.
        final JMenu submenu = (JMenu) event.getSource();

        submenu.removeAll();
    }

    @Override
    public final void menuCanceled(MenuEvent event) {}
}
