package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.parking.tools.ItemSelection;
import landeMex.Level;

final class SpaceSelectListener implements ActionListener {
    private Level item;
    private MenuSelectionListener menu;


    SpaceSelectListener(MenuSelectionListener menu, Level item){
        this.menu = menu;
        this.item = item;

    }

    @Override
    public final void actionPerformed(ActionEvent arg) {

        // Each click toggles the level's visibility. When a level is hidden, its items are
        // deselected, so no hidden item stays selected.
        item.setDrawn(!item.isDrawn());

        if (!item.isDrawn()) {
            item.getItems().forEach(item -> {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            });
            ItemSelection.deselect(item.getItems());
        }

        // The model is told about the new visibility before it is redrawn.
        menu.panel.parking.placeLevel(item.isDrawn(), item);
        menu.panel.parking.update();

    }
}
