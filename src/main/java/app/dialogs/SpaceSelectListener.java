/*
 * Toggles one level's visibility from the views menu: it flips the level's drawn state, clears the
 * selection of its items when the level ends inactive, then has the parking place the level
 * accordingly and repaint.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.parking.tools.ItemSelection;

final class SpaceSelectListener implements ActionListener {
    private landeMex.ParkingPanel item;
    private MenuSelectionListener menu;


    SpaceSelectListener(MenuSelectionListener menu, landeMex.ParkingPanel item){
        this.menu = menu;
        this.item = item;

    }

    @Override
    public final void actionPerformed(ActionEvent arg) {

        item.setDrawn(!item.isActive());

        if (!item.isActive()) {
            // The lambda parameter shadows the field, so inside it item is each element of the
            // level.
            item.getItems().forEach(item -> {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            });
            ItemSelection.deselect(item.getItems());
        }

        menu.panel.parking.placeLevel(item.isActive(), item);
        menu.panel.parking.update();

    }
}
