/*
 * Builds the application's tool strip: a non-floating JToolBar of eleven icon buttons with
 * localized tooltips, placed in this panel. It creates the tools that are not passed in, hands all
 * of them to one ToolSelector and registers that selector on every button; the selector tells the
 * buttons apart by comparing the event source with these fields. A ParkingController is also added
 * as a mouse listener on the parking, independent of which tool is active.
 */
package app.parking.tools;

import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import type.Parking;

import gui.Messages;
import gui.ParkingController;

/**
 * Control de la barra de herramientas de la aplicación 
 */
public final class Toolbar extends JPanel {

	/**
	 * Package-private so that ToolSelector can match event sources against these buttons and
	 * change their fill and focus painting when they are toggled.
	 */
	JButton  selectButton,        //!< Herramienta de selección de objetos
		 	 verticalButton,      //!< Herramienta de lotes verticales
		 	 horizontalButton,    //!< Herramienta de lotes horizontales
		 	 randomButton,        //!< Herramienta para generar objetos aleatorios
		 	 entranceButton,      //!< Herramienta para colocar accesos                  
		 	 directionButton,     //!< Herramienta para colocar vias
		 	 sidewalkButton,   
		 	 rampButton,
		 	 pedestrianButton,
		 	 exitButton,
		 	 wallButton;          //!< Herramienta para colocar muros
	private JToolBar toolBar = new JToolBar();
	/**
	 * Read by ToolSelector to check for multi-level mode and to run the random-item and pedestrian
	 * actions.
	 */
	Parking parking;           //!< Panel principal
    

	/** 
	 * Constructor con parámetros de la clase Toolbar
	 * @param horizontalSpaceTool : Herramienta para lotes horizontales
	 * @param verticalSpaceTool   : Herramienta para lotes verticales
	 * @param parking             : Panel dibujable
	 * @param selectTool          : Herramienta de selección de objetos
	 */
	public Toolbar(HorizontalSpaceTool horizontalSpaceTool, VerticalSpaceTool verticalSpaceTool,
			 	   Parking parking,
				   ItemSelection selectTool) {
		this.parking = parking;
		// Because rows is nonzero, GridLayout derives the column count from the component count,
		// so the single tool bar fills the panel.
		GridLayout grid = new GridLayout(1, 2);
		this.setLayout(grid);
		
		// Cargar iconos de los botones
		ImageIcon selectIcon = loadIcon("img/MenuHerramientas/select.png");                 
		// Each icon is loaded from the class path through loadIcon; a file that cannot be found
		// aborts the constructor with an exception.
		ImageIcon verticalIcon = loadIcon("img/MenuHerramientas/parking.png");
	    ImageIcon horizontalIcon = loadIcon("img/MenuHerramientas/parkingH.png");
	    ImageIcon randomIcon = loadIcon("img/MenuHerramientas/random.png");
	    ImageIcon entranceIcon = loadIcon("img/MenuHerramientas/inOut.png");
	    ImageIcon directionIcon = loadIcon("img/MenuHerramientas/way.png");
	    ImageIcon sidewalkIcon = loadIcon("img/MenuHerramientas/sidewalk.png");
	    ImageIcon rampIcon = loadIcon("img/MenuHerramientas/rampa.png");
	    ImageIcon pedestrianIcon = loadIcon("img/MenuHerramientas/persorn-icon.png");
	    ImageIcon exitIcon = loadIcon("img/MenuHerramientas/exitOfPersons.png");
	    ImageIcon wallIcon = loadIcon("img/MenuHerramientas/wall.png");
	    
	    // Crear los botones de la barra de herramientas
	    selectButton     = new JButton(selectIcon);
	    verticalButton   = new JButton(verticalIcon);
	    horizontalButton = new JButton(horizontalIcon);
	    randomButton     = new JButton(randomIcon);
	    entranceButton   = new JButton(entranceIcon);
	    directionButton  = new JButton(directionIcon);
	    sidewalkButton   = new JButton(sidewalkIcon);
	    rampButton       = new JButton(rampIcon);
	    pedestrianButton = new JButton(pedestrianIcon);
	    exitButton 		 = new JButton(exitIcon);
	    wallButton       = new JButton(wallIcon);
	    
	    selectButton.    setToolTipText(Messages.bundle.getString("selectTooltip")); //$NON-NLS-1$
	    verticalButton.  setToolTipText(Messages.bundle.getString("addVTooltip")); //$NON-NLS-1$
	    horizontalButton.setToolTipText(Messages.bundle.getString("addHTooltip")); //$NON-NLS-1$
	    randomButton.    setToolTipText(Messages.bundle.getString("randomTooltip")); //$NON-NLS-1$
	    entranceButton.  setToolTipText(Messages.bundle.getString("addEntranceTooltip")); //$NON-NLS-1$
	    directionButton. setToolTipText(Messages.bundle.getString("addDirectionTooltip")); //$NON-NLS-1$
	    sidewalkButton.  setToolTipText(Messages.bundle.getString("addSidewalkTooltip")); //$NON-NLS-1$
	    rampButton.      setToolTipText(Messages.bundle.getString("addRampTooltip")); //$NON-NLS-1$
	    pedestrianButton.setToolTipText(Messages.bundle.getString("randomPedestrianToolTip")); //$NON-NLS-1$
	    exitButton.      setToolTipText(Messages.bundle.getString("exitOfPersonsToolTip")); //$NON-NLS-1$
	    wallButton.      setToolTipText(Messages.bundle.getString("wallToolTip")); //$NON-NLS-1$
	    
	    // Only the selection button starts unfilled here; ToolSelector.toggle sets fill and focus
	    // painting for any button when it is clicked.
	    selectButton.setContentAreaFilled(false);
	    selectButton.setFocusPainted(false);
	    
	    // Listens for mouse events on the parking separately from the tool handlers that
	    // ToolSelector attaches and detaches.
	    ParkingController parkingController = new ParkingController(parking,selectTool);
		
	    // These six tools are held only here and in the ToolSelector; the space tools and the
	    // selection tool come from the caller.
	    EntranceTool entranceTool = new EntranceTool(parking);
	    DirectionTool directionTool = new DirectionTool(parking);
	    SidewalkTool sidewalkTool = new SidewalkTool(parking);
	    RampTool rampTool = new RampTool(parking);
	    ExitOfPersonsTool exitTool = new ExitOfPersonsTool(parking);
	    WallTool wallTool = new WallTool(parking);
	    
	    // Must be built after all tools exist because it stores the references; it reads the
	    // button fields only when an action arrives.
	    ToolSelector toolSelector = new ToolSelector(this,
										    	     horizontalSpaceTool, verticalSpaceTool,
										    	     entranceTool, directionTool, sidewalkTool, rampTool,
										    	     selectTool, exitTool, wallTool);
	    this.parking.addMouseListener(parkingController);
	    // One shared listener serves all eleven buttons, including the random and pedestrian
	    // buttons, which have no mouse tool.
	    selectButton.    addActionListener(toolSelector);
	    verticalButton.  addActionListener(toolSelector);
	    horizontalButton.addActionListener(toolSelector);
	    randomButton.    addActionListener(toolSelector);
	    entranceButton.  addActionListener(toolSelector);
	    directionButton. addActionListener(toolSelector);
	    sidewalkButton.  addActionListener(toolSelector);
	    rampButton.      addActionListener(toolSelector);
	    pedestrianButton.addActionListener(toolSelector);
	    exitButton.      addActionListener(toolSelector);
	    wallButton.      addActionListener(toolSelector);
	    
	    // The order of these add calls is the left-to-right order of the buttons.
	    toolBar.add(selectButton);
	    toolBar.add(verticalButton);
	    toolBar.add(horizontalButton);
	    toolBar.add(randomButton);
	    toolBar.add(entranceButton);
	    toolBar.add(directionButton);
	    toolBar.add(sidewalkButton);
	    toolBar.add(rampButton);
	    toolBar.add(pedestrianButton);
	    toolBar.add(exitButton);
	    toolBar.add(wallButton);
	    toolBar.setFloatable(false);
	    toolBar.setRollover(true);
	     
	    this.add(toolBar);
	}

	/**
	 * Looks up the path relative to the class path root through this class's own loader.
	 */
	private ImageIcon loadIcon(String path) {
		BufferedImage buffImg = null;
		try {
			ClassLoader classloader = this.getClass().getClassLoader();
			InputStream i = classloader.getResourceAsStream(path);
			
			// getResourceAsStream returns null rather than throwing when nothing matches, so that
			// case becomes an unchecked exception that leaves the constructor.
			if (i == null) throw new IllegalArgumentException("file not found! " + path);
			
			// An IOException from decoding is only printed; buffImg then stays null and is still
			// passed to ImageIcon below.
			buffImg = ImageIO.read(i);
		} catch (IOException e) {
			e.printStackTrace();
		}	    
	    ImageIcon icon = new ImageIcon(buffImg);
	    return icon;
	}

}
