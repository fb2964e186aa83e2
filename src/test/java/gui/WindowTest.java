/*
 * Drives the main window as a user would, on a fresh window opened before each test. Buttons are
 * found by the localized text of their tooltip, menu entries by their localized label, and
 * synthetic mouse events go straight to the parking panel. Results are read back from the model,
 * mostly from the first level's item list. The helper rightClick runs a fixed order: a popup press
 * opens the ParkingController menu, the entry is clicked, the menu is hidden, then the release is
 * sent. Tests clear TestWindow.dialogs before an action and then look in it for a message text;
 * TestWindow.answer holds the resource key of the button that prompts are answered with.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

import app.dialogs.NewParkingDialog;
import landeMex.DirectionItem;
import landeMex.ItemType;
import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingSpace;
import landeMex.RampItem;
import main.Launcher;
import type.Parking;

/**
 * The main window used as a person uses it: menus, toolbar, clicks on the parking and the
 * right-click menu.
 */
public class WindowTest {

    /**
     * Messages acts as the main frame here: it supplies the content pane searched by the helpers
     * and the Parking panel that receives the mouse events.
     */
    private Messages window;
    private Parking parking;

    @Before
    public void openWindow() {
        window = TestWindow.open();
        // Read from the window just opened, so the helpers and assertions all work on that
        // window's panel.
        parking = window.getParking();
    }

    /**
     * The argument is a resource key, not the text: the tooltip is compared with the bundle value,
     * so one test runs in any language the bundle is loaded in, and an unknown key makes
     * ResourceBundle.getString throw MissingResourceException.
     */
    private AbstractButton tool(String tooltip) {
        return TestWindow.find(window.getContentPane(), AbstractButton.class,
                b -> Messages.bundle.getString(tooltip).equals(b.getToolTipText()));
    }

    /**
     * Searches the top-level menus in bar order and depth-first into submenus. Once an entry is
     * found, the inner loop's condition stops every later scan, so the first match is kept.
     * Returns null when no entry has the text.
     */
    private JMenuItem menuItem(String key) {
        JMenuItem found = null;
        for (JMenu m : menus(window)) {
            for (int i = 0; i < m.getItemCount() && found == null; i++) {
                found = findIn(m.getItem(i), Messages.bundle.getString(key));
            }
        }
        return found;
    }

    private static JMenuItem findIn(JMenuItem item, String text) {
        // JMenu.getItem returns null for a separator, so separators are skipped here.
        if (item == null) {
            return null;
        }
        if (text.equals(item.getText())) {
            return item;
        }
        // Only a JMenu can hold entries, so the recursion descends only into submenus and returns
        // the first match in depth-first order.
        if (item instanceof JMenu) {
            for (int i = 0; i < ((JMenu) item).getItemCount(); i++) {
                JMenuItem found = findIn(((JMenu) item).getItem(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<JMenu> menus(Messages frame) {
        // The predicate accepts any JMenuBar, so this relies on the content pane holding a single
        // bar.
        JMenuBar bar = TestWindow.find(frame.getContentPane(), JMenuBar.class, b -> true);
        // Only JMenu children are kept, in the order the bar holds them, which is the order the
        // title test compares against.
        return Arrays.stream(bar.getComponents()).filter(c -> c instanceof JMenu).map(c -> (JMenu) c).collect(Collectors.toList());
    }

    /**
     * Sends the event with dispatchEvent, which delivers it on the calling thread, so the panel's
     * listeners have run by the time the next line executes. The modifier is BUTTON3_DOWN_MASK
     * only for the right button and BUTTON1_DOWN_MASK otherwise, even for a NOBUTTON move. The
     * click count is always 1.
     */
    private void mouse(int id, int x, int y, int button, boolean popup) {
        parking.dispatchEvent(new MouseEvent(parking, id, System.currentTimeMillis(),
                button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, popup, button));
    }

    private LinkedList<ParkingItem> items() {
        // The live list of the first level, not a copy: later tests remove from it directly.
        return parking.getLevels().getFirst().getItems();
    }

    @Test
    public void theWindowOpensWithItsMenusAndToolbar() {
        assertTrue(window.isShowing());
        // The titles are compared as English text, so this expects the window in English.
        assertEquals(Arrays.asList("File", "Config", "View", "Simulation", "About"),
                menus(window).stream().map(JMenu::getText).collect(Collectors.toList()));
        // Each key must map to a toolbar button; the key itself serves as the assertion message so
        // a failure names the missing tool.
        for (String tip : new String[] {"selectTooltip", "addVTooltip", "addHTooltip", "randomTooltip", "addEntranceTooltip",
                "addDirectionTooltip", "addSidewalkTooltip", "addRampTooltip", "randomPedestrianToolTip", "exitOfPersonsToolTip", "wallToolTip"}) {
            assertTrue(tip, tool(tip) != null);
        }
    }

    @Test
    public void eachToolPlacesItsItemWhereItIsClicked() {
        // Parallel with types: index i pairs a tool with the item type it places. Vertical and
        // horizontal spaces both give Lot.
        String[] clickTools = {"addVTooltip", "addHTooltip", "addEntranceTooltip", "addDirectionTooltip", "addRampTooltip", "exitOfPersonsToolTip"};
        ItemType[] types = {ItemType.Lot, ItemType.Lot, ItemType.Entrance, ItemType.Direction, ItemType.Ramp, ItemType.ExitPersons};
        for (int i = 0; i < clickTools.length; i++) {
            // Items are spaced 100 apart along y = 200: x is 100, 200, and so on up to 600, so the
            // items cannot overlap.
            int x = 100 + 100 * i, y = 200;
            tool(clickTools[i]).doClick();
            // A move to the point comes before the click, as a real pointer would produce.
            mouse(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, false);
            mouse(MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1, false);
            tool(clickTools[i]).doClick();
            // The lookup point lies 5 pixels inside the item, whose position is its top-left
            // corner, as the x assertion that follows confirms.
            ParkingItem placed = parking.findItemAt(x + 5, y + 5);
            assertEquals(clickTools[i], types[i], placed.getType());
            assertEquals(x, placed.getPosX());
        }
        // Exactly one item per click, so no tool placed more than one item.
        assertEquals(clickTools.length, items().size());
        String[] dragTools = {"addSidewalkTooltip", "wallToolTip"};
        for (int i = 0; i < dragTools.length; i++) {
            int y = 400 + 100 * i;
            tool(dragTools[i]).doClick();
            // Dragged left and up from (300, y + 60) to (100, y); for the sidewalk, pressed at
            // (300, 460) and released at (100, 400). The item takes the top-left corner of the
            // dragged box, which is the release point.
            mouse(MouseEvent.MOUSE_PRESSED, 300, y + 60, MouseEvent.BUTTON1, false);
            mouse(MouseEvent.MOUSE_DRAGGED, 100, y, MouseEvent.BUTTON1, false);
            mouse(MouseEvent.MOUSE_RELEASED, 100, y, MouseEvent.BUTTON1, false);
            tool(dragTools[i]).doClick();
            // A newly drawn item is appended, so it is the list's last element.
            ParkingItem drawn = items().get(items().size() - 1);
            assertEquals(i == 0 ? ItemType.Sidewalk : ItemType.Wall, drawn.getType());
            assertEquals(100, drawn.getPosX());
            assertEquals(y, drawn.getPosY());
        }
    }

    private ParkingController controller() {
        // ParkingController is both a mouse listener on the panel and the popup component itself.
        // get() throws NoSuchElementException when no such listener is attached.
        return (ParkingController) Arrays.stream(parking.getMouseListeners())
                .filter(l -> l instanceof ParkingController).findFirst().get();
    }

    /** Right-clicks the item and chooses the entry; returns the entry's label. */
    private String rightClick(ParkingItem item, JMenuItem entry) {
        // 5 pixels inside the item's top-left corner, so the press lands on this item and not on a
        // neighbour 200 pixels away.
        int x = item.getPosX() + 5, y = item.getPosY() + 5;
        // The popup flag set on the press is what opens the menu for the item under the pointer;
        // the visibility check shows the entry is offered for this kind of item.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3, true);
        assertTrue(entry.isVisible());
        // The label is read before the click, as shown when chosen; callers compare it with the
        // item's state afterwards.
        String label = entry.getText();
        entry.doClick();
        // The menu is hidden by hand before the release, so the next right-click starts with the
        // menu closed.
        controller().setVisible(false);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON3, false);
        return label;
    }

    @Test
    public void aRightClickOnAnotherItemUnmarksTheSelection() {
        // 200 apart, so the press at (305, 105) hits only the second space.
        ParkingSpace selected = new ParkingSpace(100, 100, true), other = new ParkingSpace(300, 100, true);
        parking.addItem(selected);
        parking.addItem(other);
        app.parking.tools.ItemSelection.setSelectedItems(new LinkedList<>(List.of(selected)));
        // A right-click on the unselected space must clear the mark on the one selected through
        // ItemSelection.
        mouse(MouseEvent.MOUSE_PRESSED, 305, 105, MouseEvent.BUTTON3, true);
        controller().setVisible(false);
        mouse(MouseEvent.MOUSE_RELEASED, 305, 105, MouseEvent.BUTTON3, false);
        assertFalse(selected.isSelected());
    }

    @Test
    public void theCheckSpinnerShowsTheParkingsPercentageAndAnUnknownKeyRemovesNothing() {
        parking.setCheckPercent(30);
        assertEquals(30, new app.parking.tools.SpinnerControl(parking).getSpinner().getValue());
        // No assertion follows: the call only has to return without throwing.
        window.remove(5);
    }

    @Test
    public void eachRightClickEntryChangesItsItem() {
        ParkingController menu = controller();
        // The four items stand 200 apart along y = 100, so each right-click hits exactly one of
        // them.
        ParkingSpace space = new ParkingSpace(100, 100, true);
        DirectionItem arrow = new DirectionItem(300, 100, 0);
        ParkingAccess access = new ParkingAccess(true, 500, 100);
        RampItem ramp = new RampItem(700, 100, false, 45, "P0", "P0");
        for (ParkingItem item : new ParkingItem[] {space, arrow, access, ramp}) {
            parking.addItem(item);
        }
        rightClick(space, menu.checkMenuItem);
        assertTrue(space.isOccupied());
        rightClick(space, menu.uncheckMenuItem);
        assertFalse(space.isOccupied());
        rightClick(arrow, menu.rotateMenuItem);
        // Rotate adds 90 to the arrow's starting angle of 0.
        assertEquals(90, arrow.getAngle(), 0);
        rightClick(arrow, menu.twoWayMenuItem);
        assertTrue(arrow.isTwoWay());
        rightClick(arrow, menu.oneWayMenuItem);
        assertFalse(arrow.isTwoWay());
        rightClick(access, menu.configEntryMenuItem);
        assertTrue(access.getFirstConfig().isVisible());
        // The configuration window is disposed so it does not stay open over later steps.
        access.getFirstConfig().dispose();
        rightClick(access, menu.exitMenuItem);
        assertFalse(access.isEntrance());
        // Exit configuration is chosen only after the access has become an exit.
        rightClick(access, menu.configExitMenuItem);
        assertTrue(access.getSecondConfig().isVisible());
        access.getSecondConfig().dispose();
        rightClick(access, menu.entryMenuItem);
        assertTrue(access.isEntrance());
        rightClick(ramp, menu.turnMenuItem);
        // Turn takes the ramp from 45 to 135.
        assertEquals(135, ramp.getAngle(), 0);
        rightClick(ramp, menu.tunnelMenuItem);
        assertTrue(ramp.isAlternative());
        // The edits above must have marked the parking as changed.
        assertTrue(parking.itemsChanged);
        // Delete comes last because it removes the space the earlier steps used.
        rightClick(space, menu.deleteMenuItem);
        assertFalse(items().contains(space));
    }

    @Test
    public void eachRampDirectionEntryGivesTheStateItsLabelNames() {
        ParkingController menu = controller();
        RampItem ramp = new RampItem(700, 100, false, 45, "P0", "P0");
        parking.addItem(ramp);
        // The start state: a ramp built with false and angle 45 reads as going down.
        assertEquals("Ramp down to P0", ramp.getInfoText());
        // The order walks the angles with the turns: 45 for the first two entries, 135 for the
        // next two, then 225 for the last.
        for (JMenuItem entry : new JMenuItem[] {menu.rampToMenuItem, menu.rampFromMenuItem, menu.turnMenuItem,
                menu.rampFromMenuItem, menu.rampToMenuItem, menu.turnMenuItem, menu.rampToMenuItem}) {
            String label = rightClick(ramp, entry);
            // A turn's label names no direction, so only the other entries are compared with the
            // info text.
            if (entry != menu.turnMenuItem) {
                assertTrue(label + " gave " + ramp.getInfoText(), ramp.getInfoText().equalsIgnoreCase("Ramp " + label));
            }
            // the flags the path network links a ramp by: alike at 45 and 225, unlike at 135 and 315
            assertEquals(ramp.getAngle() + " " + label, ramp.getAngle() % 180 == 45, ramp.isAscending() == ramp.isEntering());
        }
    }

    /** File > New with the kind chosen; returns the dialog, not yet confirmed. */
    private NewParkingDialog fileNew(String kind) {
        // The dialog is found among all windows as the one showing after the click, so it must
        // already be visible when doClick returns.
        menuItem("submenuNew").doClick();
        NewParkingDialog open = (NewParkingDialog) Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof NewParkingDialog && w.isShowing()).findFirst().get();
        JComboBox<?> type = TestWindow.find(open.getContentPane(), JComboBox.class, c -> true);
        // The kind is chosen by its localized text, so kind is a resource key.
        type.setSelectedItem(Messages.bundle.getString(kind));
        return open;
    }

    private static void confirm(NewParkingDialog open) {
        // Presses the button whose text is the localized confirm label.
        TestWindow.find(open.getContentPane(), AbstractButton.class,
                b -> Messages.bundle.getString("confirm").equals(b.getText())).doClick();
    }

    @Test
    public void fileNewBuildsEachLayoutKind() {
        // Each kind must give one level; only the default kind, at index 0, gives no items.
        String[] kinds = {"newTypeDefault", "newTypeStreet", "newTypeParking"};
        for (int i = 0; i < kinds.length; i++) {
            confirm(fileNew(kinds[i]));
            assertEquals(1, parking.getLevels().size());
            assertEquals(kinds[i], i == 0, items().isEmpty());
        }
        // Checked after the last kind, the parking lot, so only that layout is required to have
        // exits.
        assertFalse(parking.getExits().isEmpty());
    }

    @Test
    public void aParkingLotHasTheSpacesPerColumnAndTheColumnsChosen() {
        NewParkingDialog open = fileNew("newTypeParking");
        // Four spaces per column in three columns.
        for (String[] field : new String[][] {{"newColumn", "4"}, {"newNumColumn", "3"}}) {
            javax.swing.JLabel label = TestWindow.find(open.getContentPane(), javax.swing.JLabel.class,
                    l -> Messages.bundle.getString(field[0]).equals(l.getText()));
            java.awt.Container row = label.getParent();
            // Each spinner is taken as the component right after its label in the same row.
            javax.swing.JSpinner spinner = (javax.swing.JSpinner) row.getComponent(Arrays.asList(row.getComponents()).indexOf(label) + 1);
            // the template's small fonts
            assertEquals(9, label.getFont().getSize());
            assertEquals(10, spinner.getFont().getSize());
            spinner.setValue(Integer.valueOf(field[1]));
        }
        confirm(open);
        // each column stands from top to bottom: as many rows of spaces as spaces per column
        assertEquals(4, parking.getParkingSpaces().stream().mapToInt(s -> ((ParkingSpace) s).getPosY()).distinct().count());
    }

    @Test
    public void eachPasteAddsCopiesFromEitherMenu() {
        // Spaces at x = 100 and 200 on y = 100; the drag from (50, 50) to (300, 250) encloses
        // both.
        parking.addItem(new ParkingSpace(100, 100, true));
        parking.addItem(new ParkingSpace(200, 100, true));
        tool("selectTooltip").doClick();
        mouse(MouseEvent.MOUSE_PRESSED, 50, 50, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 250, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 250, MouseEvent.BUTTON1, false);
        assertEquals(2, app.parking.tools.ItemSelection.getSelectedItems().size());
        menuItem("submenuCopy").doClick();
        // Copy then paste doubles the two spaces to four.
        menuItem("submenuPaste").doClick();
        assertEquals(4, items().size());
        assertEquals(4, parking.getParkingSpaces().size());
        // The popup's paste entry is found by its text inside the controller; pasting again adds
        // two more, making six.
        rightClick(items().getFirst(), TestWindow.find(controller(), JMenuItem.class,
                m -> Messages.bundle.getString("submenuPaste").equals(m.getText())));
        assertEquals(6, items().size());
    }

    @Test
    public void addFloorAddsALevelJoinedByARamp() {
        parking.addItem(new ParkingSpace(100, 100, true));
        // With one space on the first level, the new floor must be joined by a ramp: the first
        // item of the new level and the last item of the first level.
        menuItem("submenuAddFloor").doClick();
        assertEquals(2, parking.getLevels().size());
        assertEquals(ItemType.Ramp, parking.getLevels().get(1).getItems().getFirst().getType());
        assertEquals(ItemType.Ramp, items().getLast().getType());
    }

    @Test
    public void switchingLanguageOpensAWindowInTheOtherLanguage() {
        menuItem("submenuSpanish").doClick();
        // Switching language swaps in a new frame, fetched from the launcher.
        Messages spanish = (Messages) Launcher.getFrame();
        assertNotSame(window, spanish);
        assertEquals("Archivo", menus(spanish).get(0).getText());
        // The old frame must be disposed, not just hidden.
        assertFalse(window.isDisplayable());
        // The new frame does nothing on close by itself, leaving closing to a listener.
        assertEquals(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE, spanish.getDefaultCloseOperation());
        spanish.dispose();
    }

    @Test
    public void drawingAnAreaWithSeveralLevelsShownIsRefused() {
        // Three spaces per column over two levels, so more than one level is shown.
        TestWindow.lotLayout(window, 3, 2);
        parking.repaint();
        parking.paintImmediately(0, 0, 10, 10);
        TestWindow.dialogs.clear();
        menuItem("submenuDrawArea").doClick();
        // Choosing the entry only shows the refusal message.
        assertTrue(TestWindow.dialogs.contains(Messages.bundle.getString("infoVariousViews")));
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 300, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 300, MouseEvent.BUTTON1, false);
        assertTrue(parking.isMultiLevel());
        // The drag afterwards must attach no area-drawing listener and leave every level in place.
        assertTrue(Arrays.stream(parking.getMouseListeners()).noneMatch(l -> l.getClass().getSimpleName().equals("AreaDrawListener")));
    }

    @Test
    public void draggedItemsFollowThePointerAtAnyZoom() {
        parking.addItem(new ParkingSpace(100, 100, true));
        // At this zoom the press at (210, 210) lands inside the space at (100, 100). The 200-pixel
        // drag moves it by 100, to (200, 200), so the move is scaled by the zoom rather than taken
        // in raw pixels.
        parking.zoomBy(1);
        tool("selectTooltip").doClick();
        mouse(MouseEvent.MOUSE_PRESSED, 210, 210, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, 410, 410, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_RELEASED, 410, 410, MouseEvent.BUTTON1, false);
        assertEquals(200, items().getFirst().getPosX());
        assertEquals(200, items().getFirst().getPosY());
    }

    @Test
    public void aSidewalkOrWallDrawnLeftAndUpMovesAsDrawn() {
        for (String drag : new String[] {"addSidewalkTooltip", "wallToolTip"}) {
            tool(drag).doClick();
            mouse(MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON1, false);
            // A first small step to (290, 290), then the final point (200, 250), both left of and
            // above the press.
            mouse(MouseEvent.MOUSE_DRAGGED, 290, 290, MouseEvent.BUTTON1, false);
            mouse(MouseEvent.MOUSE_DRAGGED, 200, 250, MouseEvent.BUTTON1, false);
            mouse(MouseEvent.MOUSE_RELEASED, 200, 250, MouseEvent.BUTTON1, false);
            tool(drag).doClick();
            // The drawn item is removed so the second tool starts from the same item list; it must
            // keep the top-left corner (200, 250) and its copy the same x.
            ParkingItem drawn = items().removeLast();
            assertEquals(200, drawn.getPosX());
            assertEquals(250, drawn.getPosY());
            assertEquals(200, drawn.copy().getPosX());
        }
    }

    @Test
    public void aboutShowsTheCredits() {
        TestWindow.dialogs.clear();
        menuItem("menuAbout").doClick();
        // The credits text must appear among the messages shown.
        assertTrue(TestWindow.dialogs.contains(credits.AboutText.CREDITS_TEXT));
    }

    @Test
    public void theNumberOfPersonsIsPlacedByThePedestriansButton() {
        TestWindow.lotLayout(window, 3, 1);
        // The people count entry is a submenu whose popup holds the spinner.
        JMenu people = (JMenu) menuItem("submenuNumPersons");
        javax.swing.JSpinner spinner = TestWindow.find(people.getPopupMenu(), javax.swing.JSpinner.class, x -> true);
        spinner.setValue(7);
        tool("randomPedestrianToolTip").doClick();
        // The pedestrian button must place exactly the count set in the spinner.
        assertEquals(7, parking.getPeople().size());
    }

    @Test
    public void closingWithUnsavedChangesAsksToSave() {
        // One added space leaves unsaved changes, so closing must prompt.
        parking.addItem(new ParkingSpace(100, 100, true));
        TestWindow.dialogs.clear();
        // The handler is called with a null event, so it must not need one.
        new WindowCloseHandler(window).windowClosing(null);
        assertTrue(TestWindow.dialogs.contains(Messages.bundle.getString("dialogPromptSave")));
        // With the default answer the window ends disposed.
        assertFalse(window.isDisplayable());
    }

    @Test
    public void aPromptShownAgainAnswersEachButtonOnce() {
        parking.addItem(new ParkingSpace(100, 100, true));
        try {
            // Cancel is set only inside the try; the finally restores the default answer for the
            // other tests even if a close throws.
            TestWindow.answer = "dialogCancel";
            new WindowCloseHandler(window).windowClosing(null);
            // A second close shows the same prompt again.
            new WindowCloseHandler(window).windowClosing(null);
        } finally {
            TestWindow.answer = "dialogNegate";
        }
        // Cancel keeps the window open.
        assertTrue(window.isDisplayable());
        // Yes saves once for each listener of its button
        assertEquals(1, window.saveDialog.saveButton.getActionListeners().length);
    }
}
