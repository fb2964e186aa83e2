/*
 * Builds the main window and brings it up. Each constructor loads the configuration, settles the
 * locale and loads the shared bundle, then sizes the frame to the central three quarters of the
 * screen. It creates the Parking view and the prompt, tools, control panel and status bar that all
 * take it, then attaches the close handler, log writer and simulation thread. The third
 * constructor also loads a parking file, and in dispose mode it resets entrance check percentages
 * and sets the shared tick rate. remove edits itemsByAccess and accessMap under the static lock,
 * clearAll empties them, and restart and clearAll drive the SimulationFrame taken from the control
 * panel.
 */
package gui;

import app.core.ConfigLoader;
import app.core.LogWriter;
import app.dialogs.NewParkingDialog;
import app.dialogs.ParkingFileLoader;
import app.dialogs.ParkingPanel;
import app.parking.tools.HorizontalSpaceTool;
import app.parking.tools.ItemSelection;
import app.parking.tools.VerticalSpaceTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import main.Launcher;

import landeMex.ParkingAccess;

import simulation.SimulationFrame;
import simulation.SimulationThread;

import type.Parking;

/**
 * Main application frame. Locale, bundle, font, tickRate and lock are static and shared, and other
 * classes read Messages.bundle, so a constructor must run before they are built.
 */
public final class Messages extends JFrame {

    // DECLARACIONES ---------------------------------------------------------------------------------------------------

    public static final Locale SPANISH_LOCALE = new Locale("es", "ES");

    /**
     * This and SPANISH_LOCALE are the two supported locales; every constructor replaces any other
     * locale with this one.
     */
    public static final Locale ENGLISH_LOCALE = new Locale("en", "GB");

    /**
     * Starts as the JVM default and is overwritten with ENGLISH_LOCALE when it matches neither
     * supported locale; being static, the choice is shared by every window.
     */
    public static Locale locale = Locale.getDefault();

    public static ResourceBundle bundle; // To access localized messages stored in the resource bundle file corresponding to the selected locale.

    /**
     * Plain 12-point font with the family of Launcher.defaultFont; RestartPrompt sets it on its
     * buttons and StatusBar derives its bold label font from it.
     */
    public static final Font font = new Font(Launcher.defaultFont.getName(), Font.PLAIN, 12);

    /**
     * WindowCloseHandler closes it before disposing the frame; the third constructor builds it
     * with the dataset value.
     */
    public LogWriter fileManager; // Manage the log file.

    /**
     * Static delay shared by all windows, 1000 by default; the third constructor overwrites it
     * with its delay argument when disposeOnClose is set.
     */
    public static int tickRate = 1000;

    /**
     * Package-private so WindowCloseHandler can set its message and show it when the window
     * closes.
     */
    RestartPrompt saveDialog = null;

    private ConfigLoader initializer = new ConfigLoader();

    /**
     * Package-private; WindowCloseHandler calls compareItems on it and reads itemsChanged to
     * decide whether to prompt.
     */
    Parking parking = null;

    private SimulationFrame simulationControl = null;

    public static Object lock = new Object(); // To ensure mutual exclusion in certain operations.

    /**
     * remove swaps a list here for an edited copy rather than changing it in place.
     */
    public HashMap<ParkingAccess, ArrayList<VehicleEntry>> itemsByAccess = new HashMap<ParkingAccess, ArrayList<VehicleEntry>>();

    /**
     * Maps an int key to its access; remove looks the key up here to find the list in
     * itemsByAccess.
     */
    private HashMap<Integer, ParkingAccess> accessMap = new HashMap<Integer, ParkingAccess>();

    public SimulationThread simulationEngine = null; // Manage the simulation.

    public boolean disposeOnClose = false; // Whether the window is closed or disposed.

    public boolean forceExit = false; // Whether the app exits without showing the save dialog.

    public boolean observerMode = false; // Whether the parking is watched through an observer.

    public int counter = 0;

    // CONSTRUCTORS ----------------------------------------------------------------------------------------------------

    public Messages() {
        // If the system look and feel cannot be set, the exception is ignored and the default one
        // stays.
        try {
            // Try to apply the system theme.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        // Runs before the locale check, so the check applies to whatever locale is current once
        // the configuration is loaded.
        initializer.loadConfiguration();

        if (!locale.equals(SPANISH_LOCALE) && !locale.equals(ENGLISH_LOCALE)) {
            locale = ENGLISH_LOCALE; // Fall back to English for unsupported locales.
        }
        // The bundle has to be loaded before RestartPrompt and the panels below are constructed,
        // since they read Messages.bundle.
        bundle = ResourceBundle.getBundle("MessagesBundle", locale);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize(); // Get the dimensions of the screen display area.
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;
        // Centers a frame three quarters of the screen in size: for a 1920 by 1080 screen this
        // gives x 240, y 135, width 1440 and height 810.
        setBounds(screenWidth / 8, screenHeight / 8, screenWidth * 3 / 4, screenHeight * 3 / 4);

        setTitle("SimulParking");

        setLayout(new BorderLayout());

        // The Parking is built first because every dialog, tool, panel and bar below takes it; it
        // also receives this frame.
        parking = new Parking(this);

        saveDialog = new RestartPrompt(parking);

        NewParkingDialog newParkingDialog = new NewParkingDialog(parking, this);

        HorizontalSpaceTool hor = new HorizontalSpaceTool(parking);
        VerticalSpaceTool ver = new VerticalSpaceTool(parking);
        ItemSelection itemsSelected = new ItemSelection(parking);

        // The control panel gets the tools, dialog and selection, and later supplies the
        // SimulationFrame through getSimulation.
        ParkingPanel parkingControl = new ParkingPanel(hor, ver, newParkingDialog, parking, itemsSelected, this);

        StatusBar statusBar = new StatusBar(parking);

        // Parking area which can be scrolled.
        JScrollPane scrollArea = new JScrollPane(parking);
        scrollArea.getVerticalScrollBar().setUnitIncrement(16); // Set the scrollbar to move an appropriate amount.
        scrollArea.setPreferredSize(new Dimension(200, 200));

        add(scrollArea, BorderLayout.CENTER);
        add(parkingControl, BorderLayout.NORTH);
        add(statusBar, BorderLayout.SOUTH);

        // In the first two constructors the frame is shown before the close handler, log writer
        // and simulation thread exist.
        setVisible(true);

        WindowCloseHandler closeListener = new WindowCloseHandler(this);

        fileManager = new LogWriter();

        simulationControl = parkingControl.getSimulation();

        // Register listeners.
        addWindowListener(closeListener);

        // loadImage throws IllegalArgumentException when the resource is missing, which ends this
        // constructor; a read error yields a null icon instead.
        setIconImage(loadImage("img/misc/SimulParking.png"));

        simulationEngine = new SimulationThread(parking);
    }

    // Initiate the program using a specific locale.
    public Messages(Locale locale) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        }

        initializer.loadConfiguration();

        // Checks and replaces the parameter, not the static field; the result is stored in
        // Messages.locale below, so an unsupported argument leaves English selected for every
        // window.
        if (!locale.equals(SPANISH_LOCALE) && !locale.equals(ENGLISH_LOCALE)) {
            locale = ENGLISH_LOCALE;
        }

        initializer.loadConfiguration();
        Messages.locale = locale; // Set the selected locale.

        bundle = ResourceBundle.getBundle("MessagesBundle", locale);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;
        setBounds(screenWidth / 8, screenHeight / 8, screenWidth * 3 / 4, screenHeight * 3 / 4);

        setTitle("SimulParking");

        setLayout(new BorderLayout());

        parking = new Parking(this);

        saveDialog = new RestartPrompt(parking);

        NewParkingDialog newParkingDialog = new NewParkingDialog(parking, this);
        HorizontalSpaceTool hor = new HorizontalSpaceTool(parking);
        VerticalSpaceTool ver = new VerticalSpaceTool(parking);
        ItemSelection itemsSelected = new ItemSelection(parking);
        ParkingPanel parkingControl = new ParkingPanel(hor, ver, newParkingDialog, parking, itemsSelected, this);
        StatusBar statusBar = new StatusBar(parking);

        // Parking area which can be scrolled.
        JScrollPane scrollArea = new JScrollPane(parking);
        scrollArea.getVerticalScrollBar().setUnitIncrement(16);
        scrollArea.setPreferredSize(new Dimension(200, 200));

        add(scrollArea, BorderLayout.CENTER);
        add(parkingControl, BorderLayout.NORTH);
        add(statusBar, BorderLayout.SOUTH);

        setVisible(true);

        WindowCloseHandler closeListener = new WindowCloseHandler(this);

        fileManager = new LogWriter();

        simulationControl = parkingControl.getSimulation();

        addWindowListener(closeListener);

        setIconImage(loadImage("img/misc/SimulParking.png"));

        simulationEngine = new SimulationThread(parking);
    }

    /**
     * Opens a window on a parking loaded from path; when disposeOnClose is true the title gets a
     * dataset suffix, entrance check percentages go to zero and delay becomes the shared tick
     * rate.
     */
    public Messages(String path, boolean disposeOnClose, boolean forceExit, int eval, int delay) {
        // dataset stays 0, so counter, the LogWriter argument and the title suffix all use 0,
        // giving the title "SimulParking -0".
        int dataset = 0;
        File file = null;

        counter = dataset;

        try {
            // Try to apply the system theme.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // A null path makes new File throw NullPointerException; the catch swallows it and
            // file stays null when handed to loadFile.
            file = new File(path);
        } catch (Exception e) {
        }

        initializer.loadConfiguration();

        if (!locale.equals(SPANISH_LOCALE) && !locale.equals(ENGLISH_LOCALE)) {
            locale = ENGLISH_LOCALE;
        }
        bundle = ResourceBundle.getBundle("MessagesBundle", locale);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;
        setBounds(screenWidth / 8, screenHeight / 8, screenWidth * 3 / 4, screenHeight * 3 / 4);

        setTitle("SimulParking");

        setLayout(new BorderLayout());

        parking = new Parking(this);

        ParkingFileLoader loader = new ParkingFileLoader(parking);
        // The file is loaded into the Parking before the prompt, tools and panels are built on it.
        loader.loadFile(file);

        saveDialog = new RestartPrompt(parking);

        NewParkingDialog newParkingDialog = new NewParkingDialog(parking, this);

        HorizontalSpaceTool hor = new HorizontalSpaceTool(parking);
        VerticalSpaceTool ver = new VerticalSpaceTool(parking);
        ItemSelection itemsSelected = new ItemSelection(parking);
        ParkingPanel parkingControl = new ParkingPanel(hor, ver, newParkingDialog, parking, itemsSelected, this);
        StatusBar statusBar = new StatusBar(parking);

        // Parking area which can be scrolled.
        JScrollPane scrollArea = new JScrollPane(parking);
        scrollArea.getVerticalScrollBar().setUnitIncrement(16);
        scrollArea.setPreferredSize(new Dimension(200, 200));

        add(scrollArea, BorderLayout.CENTER);
        add(parkingControl, BorderLayout.NORTH);
        add(statusBar, BorderLayout.SOUTH);

        // Unlike the other constructors, this one never calls setVisible, so the frame stays
        // hidden until the caller shows it.
        WindowCloseHandler closeListener = new WindowCloseHandler(this);

        fileManager = new LogWriter(dataset);

        addWindowListener(closeListener);

        simulationControl = parkingControl.getSimulation();

        // Stored after the close listener is registered, but the listener reads it only when the
        // window closes.
        this.disposeOnClose = disposeOnClose;

        setIconImage(loadImage("img/misc/SimulParking.png"));

        simulationEngine = new SimulationThread(parking);

        if (this.disposeOnClose) {
            setTitle("SimulParking -" + dataset);
            // Runs after loadFile, so it acts on the entrances of the loaded parking.
            resetEntrances();
            Messages.tickRate = delay;
        }
    }

    // METHODS ---------------------------------------------------------------------------------------------------------

    @Override
    public final void remove(int dataset) {
        // Overrides Container.remove(int) and treats the int as an accessMap key; the whole edit
        // holds the static lock, one monitor shared by all windows.
        synchronized (lock) {
            ParkingAccess access = accessMap.remove(dataset);
            // A key with no access has no list to edit.
            if (access == null)
                return;

            // The loop stops on its first pass when dataset is 0, leaving index at 0, so the first
            // entry of the list is the one removed.
            int index = 0;
            for (VehicleEntry entry : itemsByAccess.get(access)) {
                if (dataset == 0) {
                    break;
                }
                index++;
            }

            // The list is copied, edited and put back, so the map holds a new object and earlier
            // references keep the old contents.
            ArrayList<VehicleEntry> edited = new ArrayList<VehicleEntry>();
            edited.addAll(itemsByAccess.get(access));
            edited.remove(index);
            itemsByAccess.put(access, edited);
        }
    }

    /**
     * Returns the simulation to its not-started state: the flags are set before toggleSimulation
     * so that call sees notStarted true and paused false, then the thread is stopped, the overlay
     * flag cleared and skipSimulation called.
     */
    public final void restart(boolean preference, boolean exit, boolean keepChanges) {
        simulationControl.notStarted = true;
        simulationControl.paused = false;
        // With disposeOnClose cleared, a later close picks EXIT_ON_CLOSE in WindowCloseHandler.
        disposeOnClose = false;
        simulationControl.toggleSimulation();
        SimulationThread.stop(true);
        Parking.showOverlay = false;
        simulationControl.skipSimulation();
    }

    /**
     * Sets paused before toggleSimulation, stops the simulation thread, then empties both access
     * maps.
     */
    public final void clearAll() {
        simulationControl.paused = true;
        simulationControl.toggleSimulation();
        SimulationThread.stop(true);
        itemsByAccess.clear();
        accessMap.clear();
    }

    /**
     * Sets the check percent of each entrance's first configuration to zero and skips entrances
     * that have none.
     */
    private void resetEntrances() {
        LinkedList<ParkingAccess> list = parking.getEntrances();
        Iterator<ParkingAccess> iterator = list.iterator();

        while (iterator.hasNext()) {
            ParkingAccess access = iterator.next();
            if (access.getFirstConfig() != null) {
                access.getFirstConfig().setCheckPercent(0);
            }
        }
    }

    /**
     * Reads through the class loader, so name is a classpath resource path, not a file system
     * path.
     */
    private Image loadImage(String name) {
        BufferedImage img = null;
        try {
            ClassLoader loader = getClass().getClassLoader();

            InputStream stream = loader.getResourceAsStream(name);

            if (stream == null) {
                throw new IllegalArgumentException("file not found! " + name);
            } 

            img = ImageIO.read(stream);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return img;
    }

    // ACCESSORS -------------------------------------------------------------------------------------------------------

    public final Parking getParking() {
        return parking;
    }

    public final SimulationFrame getSimulation() {
        // Null until the constructor copies it from the control panel.
        return simulationControl;
    }
}
