/*
 * Builds the application's menu bar and tool bar around one Parking and wires each menu item to a
 * small listener in this package. The listeners keep a reference to this panel and read its
 * package-private items, dialogs and parking at event time, telling items apart by comparing the
 * event source with these fields. Menus whose contents depend on the parking are filled on opening
 * by one shared MenuSelectionListener. The panel lays out the menu bar above a Toolbar on the
 * left.
 */
package app.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.parking.tools.HorizontalSpaceTool;
import app.parking.tools.ItemSelection;
import app.parking.tools.SpinnerControl;
import app.parking.tools.Toolbar;
import app.parking.tools.VerticalSpaceTool;
import gui.Messages;
import simulation.SimulationFrame;
import type.Parking;

/**
 * Menú principal de la interfaz gráfica
 */
public final class ParkingPanel extends JPanel {



    /**
     * Revalidated and repainted by MenuSelectionListener after it changes the views menu.
     */
    JMenuBar menuBar = new JMenuBar();
    /**
     * LanguageListener reads this in its own constructor, so it must be assigned before that
     * listener is built below.
     */
    Parking parking;
    /**
     * Application window passed on to the simulation frame.
     */
    private Messages frame;

    /**
     * These three items are compared with the event source by FileActionListener.
     */
    JMenuItem newItem ;
    JMenuItem saveAsItem ;
    JMenuItem openItem ;
    /**
     * Edit items are private; only EditMenuListener, given them in the constructor, sees them.
     */
    private JMenuItem copyItem ;
    private JMenuItem cutItem ;
    private JMenuItem pasteItem ;


    /**
     * Shown by FileActionListener for the new item.
     */
    NewParkingDialog newParkingDialog;


    /**
     * Created with the panel and shown by AboutListener on each About click.
     */
    AboutDialog aboutDialog = new AboutDialog();
    /**
     * Compared with the event source by LanguageListener.
     */
    JMenuItem spanishItem ;
    JMenuItem englishItem ;
    /**
     * Floor items handled by FloorActionListener.
     */
    JMenuItem addFloorItem ;
    JMenuItem removeFloorItem ;
    /**
     * This item and the area, density and speed items, together with their dialogs, are handled by
     * ToolActionListener.
     */
    JMenuItem removePeopleItem ;
    PedestrianDensityDialog densityDialog;
    JMenuItem drawAreaItem ;
    JMenuItem removeAreaItem ;
    /**
     * Both menus are filled on opening by MenuSelectionListener, which clears them first.
     */
    JMenu algorithmMenu ;
    JMenu lotSelectionMenu ;
    JMenuItem densityItem ;
    VehicleSpeedDialog speedDialog;
    JMenuItem speedItem ;

    JMenuItem fullViewItem ;
    /**
     * Filled with one item per level by MenuSelectionListener when opened, and emptied when any of
     * its menus is deselected.
     */
    JMenu viewsMenu ;
    /**
     * Static and reassigned by every ParkingPanel constructor; ViewToggleListener compares event
     * sources with these fields and rewrites their text, so it reacts to the items of the panel
     * built last.
     */
    public static JMenuItem connectionsItem ;
    public static JMenuItem randomAnimationItem ;
    public static JMenuItem clustersItem ;

    /**
     * Compared with the event source by SimulateListener.
     */
    JMenuItem simulateItem ;

    /**
     * Restricted to png, pdf, parking and mat files by the filter set in the constructor.
     */
    private JFileChooser fileChooser;

    /**
     * Built once per panel and shared by SimulateListener and getSimulation, so repeated simulate
     * clicks show the same window.
     */
    SimulationFrame simulation;



    /**
     * Construye la barra de menú y la barra de herramientas
     */
    public ParkingPanel(final HorizontalSpaceTool horizontal,final VerticalSpaceTool vertical, final NewParkingDialog newParkingDialog,  Parking parking, ItemSelection itemSelection, Messages frame) {

        // instancia los componentes principales de la aplicación
        this.parking = parking; 
        this.newParkingDialog = newParkingDialog;
        this.frame = frame;
        simulation = new SimulationFrame(parking, frame);

        densityDialog = new PedestrianDensityDialog(parking);
        // Both dialogs are built once here and reused each time ToolActionListener shows them.
        speedDialog = new VehicleSpeedDialog();

        // instancia los menues principales
        JMenu fileMenu = new JMenu(Messages.bundle.getString("menuFile"));
        JMenu configMenu = new JMenu(Messages.bundle.getString("menuConfig"));
        JMenu viewMenu = new JMenu(Messages.bundle.getString("menuView"));
        final JMenu simulationMenu = new JMenu(Messages.bundle.getString("menuSim"));
        JMenu aboutMenu = new JMenu(Messages.bundle.getString("menuAbout"));

        // instancia los itemes de los submenues
        newItem = new JMenuItem(Messages.bundle.getString("submenuNew"));
        openItem = new JMenuItem(Messages.bundle.getString("submenuOpen"));
        saveAsItem = new JMenuItem(Messages.bundle.getString("submenuSaveAs"));

        copyItem = new JMenuItem(Messages.bundle.getString("submenuCopy"));
        cutItem = new JMenuItem(Messages.bundle.getString("submenuCut"));
        pasteItem = new JMenuItem(Messages.bundle.getString("submenuPaste"));

        JMenuItem dxfItem = new JMenuItem(Messages.bundle.getString("submenuImport"));
        JMenuItem svgItem = new JMenuItem(Messages.bundle.getString("submenuExport"));

        spanishItem = new JMenuItem(Messages.bundle.getString("submenuSpanish"));
        englishItem = new JMenuItem(Messages.bundle.getString("submenuEnglish"));

        fullViewItem = new JMenuItem(Messages.bundle.getString("submenuFullView"));
        viewsMenu = new JMenu(Messages.bundle.getString("submenuViews"));
        connectionsItem = new JMenuItem(Messages.bundle.getString("submenuConnections"));


        addFloorItem = new JMenuItem(Messages.bundle.getString("submenuAddFloor"));
        removeFloorItem = new JMenuItem(Messages.bundle.getString("submenuRemoveFloor"));
        removePeopleItem = new JMenuItem(Messages.bundle.getString("submenuRemovePeople"));
        drawAreaItem = new JMenuItem(Messages.bundle.getString("submenuDrawArea"));
        removeAreaItem = new JMenuItem(Messages.bundle.getString("submenuRemoveArea"));
        simulateItem = new JMenuItem(Messages.bundle.getString("submenuSimulate"));
        clustersItem = new JMenuItem(Messages.bundle.getString("submenuClusters"));

        // The toggle label is chosen from the current static overlay flag so the item names the
        // action it will perform; ViewToggleListener flips the text on each click.
        if (!Parking.showOverlay){
            randomAnimationItem = new JMenuItem(Messages.bundle.getString("submenuShowRandomAnimation"));
        }else{
            randomAnimationItem = new JMenuItem(Messages.bundle.getString("submenuHideRandomAnimation"));
        }


        algorithmMenu = new JMenu(Messages.bundle.getString("submenuConfigAlgorithm"));
        lotSelectionMenu = new JMenu(Messages.bundle.getString("lotSelection"));

        densityItem = new JMenuItem(Messages.bundle.getString("submenuDensityOfPersons"));
        speedItem = new JMenuItem(Messages.bundle.getString("submenuVehicleSpeed"));

        // crea filtros para tipo de archivo
        final FileNameExtensionFilter filter = new FileNameExtensionFilter("parking, mat ,png or pdf", "png", "pdf", "parking",
                "mat");
        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(filter);

        // crea listener para el menu Archivos
        FileActionListener fileListener = new FileActionListener(this);
        newItem.addActionListener(fileListener);
        saveAsItem.addActionListener(fileListener);
        openItem.addActionListener(fileListener);
        newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        saveAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));

        // listener para copiar, cortar y pegar
        EditMenuListener editListener = new EditMenuListener(copyItem, cutItem, pasteItem, itemSelection);
        // One EditMenuListener serves copy, cut and paste, built with all three items and the
        // shared ItemSelection.
        copyItem.addActionListener(editListener);
        cutItem.addActionListener(editListener);
        pasteItem.addActionListener(editListener);
        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));

        //  estructura Menu Archivos y submenues
        fileMenu.setMnemonic(KeyEvent.VK_F);
        // Alt plus F opens the File menu, and the underline falls on the first character whatever
        // the translated text is.
        fileMenu.setDisplayedMnemonicIndex(0);
        fileMenu.add(newItem);
        fileMenu.add(openItem);
        fileMenu.add(saveAsItem);
        fileMenu.addSeparator();
        fileMenu.add(copyItem);
        fileMenu.add(cutItem);
        fileMenu.add(pasteItem);
        fileMenu.addSeparator();



        // submenues para configurar ocupación y número de personas
        final JMenu occupiedMenu = new JMenu(Messages.bundle.getString("submenuOcuppied"));
        occupiedMenu.setMnemonic(KeyEvent.VK_O);
        // An empty-text menu item hosts the occupancy spinner as a child component; the 100 by 25
        // preferred size gives the spinner room.
        JMenuItem tm = new JMenuItem("");
        SpinnerControl spinnerControl = new SpinnerControl(parking);
        tm.setPreferredSize(new Dimension(100, 25));
        tm.add(spinnerControl.getSpinner());
        occupiedMenu.add(tm);

        final JMenu peopleMenu = new JMenu(Messages.bundle.getString("submenuNumPersons"));
        peopleMenu.setMnemonic(KeyEvent.VK_P);
        // Same pattern for the people-count spinner from NumPersonsPanel.
        JMenuItem num = new JMenuItem("");
        num.setPreferredSize(new Dimension(100, 25));
        num.add(new NumPersonsPanel(parking).getSpinner());
        peopleMenu.add(num);

        // listener para los actions en el menu configuración
        ToolActionListener toolListener = new ToolActionListener(this);
        // One ToolActionListener serves all five configuration items and tells them apart by
        // source.
        removePeopleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK));
        densityItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        drawAreaItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.ALT_MASK));
        removeAreaItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK));
        speedItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        removePeopleItem.addActionListener(toolListener);
        densityItem.addActionListener(toolListener);
        speedItem.addActionListener(toolListener);
        drawAreaItem.addActionListener(toolListener);
        removeAreaItem.addActionListener(toolListener);

        // listener para los actions en el menu de niveles
        FloorActionListener floorListener = new FloorActionListener(this);
        addFloorItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.ALT_MASK));
        removeFloorItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.ALT_MASK));
        addFloorItem.addActionListener(floorListener);
        removeFloorItem.addActionListener(floorListener);

        // listener para cambiar idioma
        JMenu languageMenu = new JMenu(Messages.bundle.getString("submenuLanguage"));
        languageMenu.setMnemonic(KeyEvent.VK_L);
        LanguageListener languageListener = new LanguageListener(this);
        spanishItem.addActionListener(languageListener);
        englishItem.addActionListener(languageListener);
        languageMenu.add(spanishItem);
        languageMenu.add(englishItem);



        // listener para el menu de selección de algoritmos
        MenuSelectionListener menuSelectionListener = new MenuSelectionListener(this);
        algorithmMenu.setMnemonic(KeyEvent.VK_G);
        // The same MenuSelectionListener is registered on this menu, the lot-selection menu and
        // the views menu; it treats any source that is not the views or algorithm menu as the
        // lot-selection menu.
        algorithmMenu.addMenuListener(menuSelectionListener);


        lotSelectionMenu.setMnemonic(KeyEvent.VK_Y);
        lotSelectionMenu.addMenuListener(menuSelectionListener);

        // estructura Menu Configuración
        configMenu.setMnemonic(KeyEvent.VK_C);
        configMenu.add(occupiedMenu);
        configMenu.add(languageMenu);
        configMenu.addSeparator();
        configMenu.add(peopleMenu);
        configMenu.add(densityItem);
        configMenu.add(removePeopleItem);
        configMenu.add(drawAreaItem);
        configMenu.add(removeAreaItem);
        configMenu.addSeparator();
        configMenu.add(algorithmMenu);
        configMenu.add(lotSelectionMenu);
        configMenu.add(speedItem);
        configMenu.addSeparator();
        configMenu.add(addFloorItem);
        configMenu.add(removeFloorItem);

        // listener para el menu de vistas
        ViewToggleListener viewToggleListener = new ViewToggleListener(this);
        fullViewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.ALT_MASK));
        viewsMenu.setMnemonic(KeyEvent.VK_N);
        randomAnimationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.ALT_MASK));
        fullViewItem.addActionListener(viewToggleListener);
        // Views menu contents are built by the shared MenuSelectionListener, not by
        // ViewToggleListener.
        viewsMenu.addMenuListener(menuSelectionListener);
        randomAnimationItem.addActionListener(viewToggleListener);
        connectionsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.ALT_MASK));
        clustersItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.ALT_MASK));
        connectionsItem.addActionListener(viewToggleListener);
        clustersItem.addActionListener(viewToggleListener);


        // estructura menu Vistas
        viewMenu.setMnemonic(KeyEvent.VK_V);
        viewMenu.add(fullViewItem);
        viewMenu.addSeparator();
        viewMenu.add(viewsMenu);
        viewMenu.add(randomAnimationItem);
        viewMenu.add(connectionsItem);
        viewMenu.add(clustersItem);

        // listener para el menu de simulación
        SimulateListener simulateListener = new SimulateListener(this);
        simulateItem.addActionListener(simulateListener);
        simulateItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));

        // estructura menu simulación
        simulationMenu.setMnemonic(KeyEvent.VK_S);
        simulationMenu.add(simulateItem);

        // listener para los actions del menu Acerca de
        AboutListener aboutListener = new AboutListener(this);
        // The About item reuses the About menu's title text.
        JMenuItem aboutItem = new JMenuItem(Messages.bundle.getString("menuAbout"));
        aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        aboutMenu.setMnemonic(KeyEvent.VK_A);
        aboutItem.addActionListener(aboutListener);
        aboutMenu.add(aboutItem);

        // se añaden todos los menues a la barra de menu
        menuBar.add(fileMenu);
        menuBar.add(configMenu);
        menuBar.add(viewMenu);
        menuBar.add(simulationMenu);
        menuBar.add(aboutMenu);




        // ubica el toolbar y la barra de menu en el panel principal
        setLayout(new BorderLayout());
        // The toolbar gets the same parking and item selection as the menus, so edits from either
        // act on one parking.
        Toolbar toolbar = new Toolbar(horizontal, vertical, parking, itemSelection);
        add(menuBar, BorderLayout.NORTH);
        add(toolbar, BorderLayout.WEST);
    }



    /**
     * Carga el ícono del menu
     */
    public final ImageIcon loadIcon(String location) {
        BufferedImage bimg = null;
        try {
            // location is a classpath resource path such as img/misc/check-icon.png, resolved
            // through this class's loader.
            ClassLoader classLoader = getClass().getClassLoader();
            InputStream inputStream = classLoader.getResourceAsStream(location);

            if (inputStream == null) {
                // Thrown outside the IOException catch, so a missing resource reaches the caller
                // as an unchecked exception instead of being printed.
                throw new IllegalArgumentException("file not found! " + location);

            } else {
                bimg = ImageIO.read(inputStream);
            }

        } catch (IOException e) {
            // On a read failure the trace is printed and bimg stays null when the ImageIcon is
            // built.
            e.printStackTrace();
        }

        return new ImageIcon(bimg);
    }


    /**
     * Devuelve la ventana de simulación
     */
    public final SimulationFrame getSimulation() {
        // Same frame instance that SimulateListener shows.
        return simulation;
    }

}
