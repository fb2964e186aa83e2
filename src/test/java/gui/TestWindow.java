package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import main.Launcher;
import type.Parking;
import type.ParkingLotLayout;

/**
 * Test support: opens the main window as main.Launcher does and answers the modal dialogs the
 * program shows, recording the text of each, and choosing the file set for a file chooser.
 */
public final class TestWindow {

    /** The file the next file chooser approves; without one, it is cancelled. */
    public static volatile File chooseFile;

    /** The bundle key of the button that answers the save and restart prompts. */
    public static volatile String answer = "dialogNegate";

    /** The messages of the dialogs closed so far. */
    public static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());

    static {
        // Checks for dialogs every 50 ms. invokeAndWait runs each pass on the event thread, where
        // Swing components may be read.
        Thread closer = new Thread(() -> {
            while (true) {
                try {
                    SwingUtilities.invokeAndWait(TestWindow::answerDialogs);
                    Thread.sleep(50);
                } catch (Exception e) {
                    // The exception is printed and the loop goes on, so later dialogs are still
                    // answered.
                    e.printStackTrace();
                }
            }
        });
        // A daemon thread, so it does not keep the JVM running after the tests.
        closer.setDaemon(true);
        closer.start();
    }

    private TestWindow() {
    }

    /** The main window in English, registered with the Launcher as the program does. */
    public static Messages open() {
        // English, so the bundle texts match what the tests look for.
        Messages.locale = Messages.ENGLISH_LOCALE;
        Messages window = new Messages();
        Launcher.setFrame(window);
        return window;
    }

    /** File > New with the parking-lot layout, columns of one space: entrances, exits, direction roads and spaces. */
    public static Parking lotLayout(Messages window, int columns, int floors) {
        window.getParking().copyFrom(new ParkingLotLayout(columns, 1, floors, false, 5.0, window));
        return window.getParking();
    }

    /** The first component below root of the given type that matches the test. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            // Searches depth first, in component order; the root itself is never tested.
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The modal dialogs seen showing on the last pass. */
    private static final List<Window> seen = new ArrayList<Window>();

    /**
     * Closes each modal dialog, recording its text: the save and restart prompts are given the answer.
     * A dialog is answered on the pass after it is first seen, so a dialog shown from the test's
     * thread has entered its modal loop before it is closed.
     */
    private static void answerDialogs() {
        // Dialogs no longer showing are forgotten, so one shown again waits a pass again.
        seen.removeIf(w -> !w.isShowing());
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                if (!seen.contains(w)) {
                    seen.add(w);
                    continue;
                }
                seen.remove(w);
                JOptionPane pane = find((Container) w, JOptionPane.class, p -> true);
                JFileChooser chooser = find((Container) w, JFileChooser.class, c -> true);
                AbstractButton no = find((Container) w, AbstractButton.class,
                        b -> Messages.bundle.getString(answer).equals(b.getText()));
                JTextArea text = find((Container) w, JTextArea.class, t -> true);
                // The set file is used for one chooser only. A chooser with no file falls through,
                // is recorded and is disposed.
                if (chooser != null && chooseFile != null) {
                    chooser.setSelectedFile(chooseFile);
                    chooseFile = null;
                    chooser.approveSelection();
                    continue;
                }
                // The text comes from the option pane, else from a text area, else it is empty.
                dialogs.add(pane != null ? String.valueOf(pane.getMessage()) : text != null ? text.getText() : "");
                // A button labelled with the answer is clicked; otherwise the dialog is disposed.
                if (no != null) {
                    no.doClick();
                } else {
                    w.dispose();
                }
            }
        }
    }
}
