/*
 * Serves as the right-click menu and mouse listener for the parking view. A press takes the
 * current selection from ItemSelection. handleMouse then maps the point through the zoom, finds
 * the item under it and shows its info on the status bar. On a popup trigger it lets the item
 * configure the menu before showing it. All direct actions share one Barrier, SubmenuListener
 * fills the edit submenu each time it opens, and copy, cut and paste go to an EditMenuListener
 * tied to the same selection.
 */
package gui;

import app.dialogs.EditMenuListener;
import app.parking.tools.ItemSelection;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import landeMex.ParkingItem;
import landeMex.RampItem;

import type.Parking;

public final class ParkingController extends JPopupMenu implements MouseListener {
    
    /**
     * True when the item under the pointer is already in selectedItems; it decides between
     * replacing the selection and keeping it.
     */
    boolean itemSelected = false;

    // Popup menu items.
    JMenuItem deleteMenuItem = new JMenuItem(Messages.bundle.getString("deletePop")),
        checkMenuItem = new JMenuItem(Messages.bundle.getString("checkPop")),
        uncheckMenuItem = new JMenuItem(Messages.bundle.getString("uncheckPop"));

    /**
     * These are not put in menuItems, so configureMenu cannot reach them through the map and
     * hideMenuItems leaves them visible.
     */
    private JMenuItem copyMenuItem = new JMenuItem(Messages.bundle.getString("submenuCopy")),
        cutMenuItem = new JMenuItem(Messages.bundle.getString("submenuCut")),
        pasteMenuItem = new JMenuItem(Messages.bundle.getString("submenuPaste"));

    JMenuItem rotateMenuItem = new JMenuItem(Messages.bundle.getString("rotatePop")),
        twoWayMenuItem = new JMenuItem(Messages.bundle.getString("twoWayPop")),
        oneWayMenuItem = new JMenuItem(Messages.bundle.getString("oneWayPop")),
        turnMenuItem = new JMenuItem(Messages.bundle.getString("turnPop")),
        tunnelMenuItem = new JMenuItem(Messages.bundle.getString("tunnelPop")),
        entryMenuItem = new JMenuItem(Messages.bundle.getString("entryPop")),
        exitMenuItem = new JMenuItem(Messages.bundle.getString("exitPop")),
        rampToMenuItem = new JMenuItem(Messages.bundle.getString("dirRampPopSTo"));

    /**
     * Package-private so SubmenuListener can fill it with level entries when it opens.
     */
    JMenu editMenu = new JMenu(Messages.bundle.getString("editPop"));

    JMenuItem rampFromMenuItem = new JMenuItem(Messages.bundle.getString("dirRampPopBFrom")),
        configEntryMenuItem = new JMenuItem(Messages.bundle.getString("configEntryPop")),
        configExitMenuItem = new JMenuItem(Messages.bundle.getString("configExitPop"));

    /**
     * Handed to ParkingItem.configureMenu, which adjusts the menu by key.
     */
    private Map<MenuItemId, JMenuItem> menuItems;

    /**
     * Replaced from ItemSelection on every press and set to null on most releases;
     * SubmenuItemListener reads it to rename ramps.
     */
    LinkedList<ParkingItem> selectedItems; // Items currently selected.

    private ItemSelection selection;

    /**
     * Package-private so SubmenuListener and SubmenuItemListener can reach the levels and call
     * update.
     */
    Parking parking;

    RampItem currentItem = null;

    // CONSTRUCTOR ----------------------------------------------------------------------------------------------------

    public ParkingController(Parking parking, ItemSelection itemSelection) {
        this.parking = parking;

        selectedItems = new LinkedList<>();
        menuItems = new HashMap<>();

        selection = itemSelection;

        // Keys are used as they stand; TEXTO holds rampFromMenuItem and DIR holds rampToMenuItem.
        menuItems.put(MenuItemId.BORRAR, deleteMenuItem);
        menuItems.put(MenuItemId.MARCAR, checkMenuItem);
        menuItems.put(MenuItemId.DESMARCAR, uncheckMenuItem);
        menuItems.put(MenuItemId.GIRAR, rotateMenuItem);
        menuItems.put(MenuItemId.TWOWAY, twoWayMenuItem);
        menuItems.put(MenuItemId.ONEWAY, oneWayMenuItem);
        menuItems.put(MenuItemId.VOLTEAR, turnMenuItem);
        menuItems.put(MenuItemId.TUNEL, tunnelMenuItem);
        menuItems.put(MenuItemId.TEXTO, rampFromMenuItem);
        menuItems.put(MenuItemId.EDIT, editMenu);
        menuItems.put(MenuItemId.DIR, rampToMenuItem);
        menuItems.put(MenuItemId.ENT, entryMenuItem);
        menuItems.put(MenuItemId.SAL, exitMenuItem);
        menuItems.put(MenuItemId.CONFIG, configEntryMenuItem);
        menuItems.put(MenuItemId.CONFIGEXIT, configExitMenuItem);

        // One Barrier serves every direct action; the edit menu gets none because it only opens a
        // submenu.
        Barrier listener = new Barrier(this);

        deleteMenuItem.addActionListener(listener);
        checkMenuItem.addActionListener(listener);
        uncheckMenuItem.addActionListener(listener);
        rotateMenuItem.addActionListener(listener);
        twoWayMenuItem.addActionListener(listener);
        oneWayMenuItem.addActionListener(listener);
        turnMenuItem.addActionListener(listener);
        tunnelMenuItem.addActionListener(listener);
        rampToMenuItem.addActionListener(listener);
        rampFromMenuItem.addActionListener(listener);
        entryMenuItem.addActionListener(listener);
        exitMenuItem.addActionListener(listener);
        configEntryMenuItem.addActionListener(listener);
        configExitMenuItem.addActionListener(listener);

        editMenu.addMenuListener(new SubmenuListener(this));

        EditMenuListener submenuListener = new EditMenuListener(copyMenuItem, cutMenuItem, pasteMenuItem, selection);

        copyMenuItem.addActionListener(submenuListener);
        cutMenuItem.addActionListener(submenuListener);
        pasteMenuItem.addActionListener(submenuListener);

        // Until an item configures the menu, only delete, check, the edit menu, the ramp-from item
        // and the clipboard items are visible.
        uncheckMenuItem.setVisible(false);
        rotateMenuItem.setVisible(false);
        twoWayMenuItem.setVisible(false);
        oneWayMenuItem.setVisible(false);
        turnMenuItem.setVisible(false);
        tunnelMenuItem.setVisible(false);
        rampToMenuItem.setVisible(false);
        entryMenuItem.setVisible(false);
        exitMenuItem.setVisible(false);
        configEntryMenuItem.setVisible(false);
        configExitMenuItem.setVisible(false);

        // The order of adding sets the display order, and the separator puts the clipboard items
        // last.
        add(deleteMenuItem);
        add(checkMenuItem);
        add(uncheckMenuItem);
        add(rotateMenuItem);
        add(twoWayMenuItem);
        add(oneWayMenuItem);
        add(turnMenuItem);
        add(tunnelMenuItem);
        add(editMenu);
        add(rampToMenuItem);
        add(rampFromMenuItem);
        add(entryMenuItem);
        add(exitMenuItem);
        add(configEntryMenuItem);
        add(configExitMenuItem);
        addSeparator();
        add(copyMenuItem);
        add(cutMenuItem);
        add(pasteMenuItem);
    }

    // METHODS --------------------------------------------------------------------------------------------------------

    @Override
    public final void mouseClicked(MouseEvent event) {}

    @Override
    public final void mouseEntered(MouseEvent event) {}

    @Override
    public final void mouseExited(MouseEvent event) {}

    @Override
    public final void mousePressed(MouseEvent event) {
        // Re-read on every press because mouseReleased may have set the field to null.
        selectedItems = ItemSelection.getSelectedItems();

        handleMouse(event);
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        // handleMouse also runs on release, since on some platforms the popup trigger comes with
        // the release rather than the press.
        handleMouse(event);

        // If something's already right-clicked, don't relinquish its selection.
        if (!event.isPopupTrigger() && event.getButton() != MouseEvent.BUTTON3 || event.getButton() == MouseEvent.BUTTON1) {
            // && binds before ||, so the list is dropped on any left-button release and on any
            // other non-right release that is not a popup trigger; a right-button release keeps
            // it.
            selectedItems = null;
        }
    }

    /**
     * Works on the selectedItems field and so needs a non-null list, which mousePressed supplies
     * before the release call.
     */
    private void handleMouse(MouseEvent event) {
        int mouseX = event.getX();
        int mouseY = event.getY();

        // Delete is shown on every click, and hideMenuItems never hides it.
        deleteMenuItem.setVisible(true);

        double zoomFactor;

        // The factor reduces to dividing by the zoom: with zoom 2.0 a click at x 300 maps to 150
        // in parking coordinates, and at zoom 1.0 the point is used as it is.
        if ((zoomFactor = parking.getZoom()) != 1.0) {
            mouseX = (int)(mouseX * (parking.getWidth() / (parking.getWidth() * zoomFactor)));
            mouseY = (int)(mouseY * (parking.getHeight() / (parking.getHeight() * zoomFactor)));
        }

        final ParkingItem item = parking.findItemAt(mouseX, mouseY);

        // A right-click on one of several selected items counts as selected, so the whole group is
        // kept.
        if (selectedItems.contains(item)) {
            itemSelected = true;
        } else {
            itemSelected = false;
        }

        // StatusBar writes to its static label, so a StatusBar must already exist, as Messages
        // ensures.
        if (item != null) {
            StatusBar.showMessage(item.getInfoText());
        } else {
            StatusBar.clearStatus();
        }

        // A popup on an unselected item: the selection is replaced by that item alone.
        if (event.isPopupTrigger() && item != null && !itemSelected) {
            // Configured before show, so the popup opens with this item's settings.
            item.configureMenu(menuItems);
            // The items selected before are unmarked as they leave the selection.
            for (ParkingItem old : selectedItems) {
                old.setSelected(false);
            }
            selectedItems.clear();

            show(event.getComponent(), event.getX(), event.getY());

            // Popup show does not block, so the item joins the list right after the menu appears
            // and before any entry can be chosen.
            addSelected(item);
        } else if (event.isPopupTrigger() && item != null) {
            // With unsaved changes, the item-specific entries are hidden and the popup offers only
            // delete and the clipboard items.
            if (parking.isChanged()) {
                hideMenuItems();
            } else {
                item.configureMenu(menuItems);
            }

            show(event.getComponent(), event.getX(), event.getY());
        } else if (!itemSelected) {
            for (ParkingItem listItem : selectedItems) {
                listItem.setSelected(false);
            }
        }
    }

    // Hide the unwanted menu items.
    private void hideMenuItems() {
        // Hides every configurable entry except delete; copy, cut and paste are not touched.
        rampToMenuItem.setVisible(false);
        turnMenuItem.setVisible(false);
        tunnelMenuItem.setVisible(false);
        rotateMenuItem.setVisible(false);
        twoWayMenuItem.setVisible(false);
        oneWayMenuItem.setVisible(false);
        rampFromMenuItem.setVisible(false);
        entryMenuItem.setVisible(false);
        exitMenuItem.setVisible(false);
        configEntryMenuItem.setVisible(false);
        configExitMenuItem.setVisible(false);
        uncheckMenuItem.setVisible(false);
        checkMenuItem.setVisible(false);
        editMenu.setVisible(false);
    }

    private void addSelected(ParkingItem item) {
        selectedItems.add(item);
    }
}
