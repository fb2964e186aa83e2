/*
 * Applies the chosen right-click entry to each selected item. It does this by comparing the event
 * source with the controller's menu items, so one listener serves every entry. Delete acts on any
 * item; the other entries change only the item kinds they concern. Accesses are collected so the
 * entry or exit configuration windows can be opened once, after the loop. Every entry ends by
 * marking the parking changed and updating it.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import landeMex.DirectionItem;
import landeMex.EntryConfigFrame;
import landeMex.ExitConfigFrame;
import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingSpace;
import landeMex.RampItem;

/**
 * Action listener of the right-click menu: it applies the chosen entry to the selected items of
 * the controller, then updates the parking and marks it changed.
 */
public final class Barrier implements ActionListener {

    /**
     * The controller that supplies the selection, the menu items to match against and the parking.
     */
    private ParkingController menu;

    public Barrier(ParkingController menu) {
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // The loop walks a copy taken before any change, so it sees the selection as it was when
        // the entry was chosen.
        LinkedList<ParkingItem> items = new LinkedList<>(menu.selectedItems);
        // Selected accesses for any entry other than entry or exit; only the two configuration
        // entries read this list after the loop.
        LinkedList<ParkingAccess> accesses = new LinkedList<>();

        for (ParkingItem item : items) {
            if (source == menu.deleteMenuItem) {
                menu.parking.removeItem(item);
            } else if (item instanceof ParkingSpace) {
                if (source == menu.checkMenuItem || source == menu.uncheckMenuItem) {
                    item.setOccupied(source == menu.checkMenuItem);
                }
            } else if (item instanceof DirectionItem) {
                DirectionItem direction = (DirectionItem) item;
                if (source == menu.rotateMenuItem) {
                    // A quarter turn that wraps round, so 270 becomes 0.
                    direction.setAngle((direction.getAngle() + 90) % 360);
                } else if (source == menu.twoWayMenuItem || source == menu.oneWayMenuItem) {
                    direction.setTwoWay(source == menu.twoWayMenuItem);
                }
            } else if (item instanceof ParkingAccess) {
                ParkingAccess access = (ParkingAccess) item;
                if (source == menu.entryMenuItem || source == menu.exitMenuItem) {
                    access.setEntrance(source == menu.entryMenuItem);
                } else {
                    accesses.add(access);
                }
            } else if (item instanceof RampItem) {
                RampItem ramp = (RampItem) item;
                if (source == menu.tunnelMenuItem) {
                    // The flipped state is set to the opposite of what isAlternative reports.
                    ramp.setFlipped(!ramp.isAlternative());
                } else if (source == menu.turnMenuItem || source == menu.rampToMenuItem || source == menu.rampFromMenuItem) {
                    if (source == menu.rampFromMenuItem) {
                        ramp.setOutbound(!ramp.isAscending());
                        ramp.setTextY(ramp.isAscending());
                    } else {
                        // Turn adds 90; the "to" entry's label names the other half-turn, where up
                        // and down swap and outbound is kept
                        ramp.setAngle(ramp.getAngle() + (source == menu.turnMenuItem ? 90 : 180));
                    }
                    // entering pairs with ascending as the path network accepts at the angle:
                    // alike at 45 and 225, unlike at 135 and 315
                    ramp.setInbound(ramp.isAscending() == (ramp.getAngle() % 180 == 45));
                    // The label position is read after setInbound, so it follows the value just
                    // set.
                    ramp.setTextX(ramp.isEntering());
                }
            }
        }

        // One access opens its own window, created on first use; several selected accesses share
        // one new window that covers them all.
        if (source == menu.configEntryMenuItem && !accesses.isEmpty()) {
            if (accesses.size() == 1) {
                ParkingAccess access = accesses.getFirst();
                if (access.getFirstConfig() == null) {
                    access.createFirstConfig(menu.parking);
                }
                access.showFirstConfig();
            } else {
                new EntryConfigFrame(menu.parking, accesses).setVisible(true);
            }
        } else if (source == menu.configExitMenuItem && !accesses.isEmpty()) {
            if (accesses.size() == 1) {
                ParkingAccess access = accesses.getFirst();
                if (access.getSecondConfig() == null) {
                    access.createSecondConfig(menu.parking);
                }
                access.showSecondConfig();
            } else {
                new ExitConfigFrame(menu.parking, accesses).setVisible(true);
            }
        }

        // Set for every entry, even one that changed nothing, such as Check on a direction item.
        menu.parking.itemsChanged = true;
        menu.parking.update();
    }
}
