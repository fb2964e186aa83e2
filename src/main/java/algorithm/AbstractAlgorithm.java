package algorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import landeMex.ItemType;
import landeMex.ParkingPathItem;

import road.ParkingLotPath;

import simulation.SimulationThread;

import type.Parking;

/**
 * Abstract class for all distance based parking algorithms.
 */
public abstract class AbstractAlgorithm implements ParkingAlgorithm
{
	private HashMap entranceLists = null; // <ParkingAccess, ArrayList<ParkingLotPath>>
	protected HashMap itemPaths = new HashMap(); // <ParkingPathItem, ArrayList<ParkingLotPath>>
	protected static ArrayList parkingSpaces;
	protected Parking parking;

	/**
	 * Synchronized lock object for threads
	 */
	protected static Object lock = new Object();

	/**
	 * Directory from which plugin algorithm classes are loaded
	 */
	public static String pluginDirectory = null;

	private SimulationThread simulator = null;

	/**
	 * The default selection algorithm
	 */
	public static SelectionAlgorithm defaultAlgorithm = null;

	/**
	 * The selection algorithm currently in use
	 */
	protected SelectionAlgorithm selectedAlgorithm = null;

	/**
	 * Abstract constructor, to initialize important attributes
	 * @param p the Parking object that uses this ParkingAlgorithm
	 */
	public AbstractAlgorithm(Parking p)
	{
		parking = p;
		entranceLists = parking.getMarkings().getEntrances();
		parkingSpaces = parking.getParkingSpaces();

		// simulator is null at this point, so a new SimulationThread is always created per
		// instance.
		if (this.simulator == null)
			this.simulator = new SimulationThread(parking);
	}

	@Override
	public void assignPath(ParkingPathItem vehicle)
	{
		ArrayList paths;

		// Vehicles at an entrance reuse the precomputed per-entrance list; any other origin runs a
		// full search.
		if (vehicle.getOrigin().getType() == ItemType.Entrance)
			paths = (ArrayList)entranceLists.get(vehicle.getOrigin());
		else
			paths = computePaths(vehicle);

		ParkingLotPath path;

		// parking lot critical section, shared by every algorithm instance, since they all choose
		// from the same spaces; the space is reserved before another can choose
		synchronized (AbstractAlgorithm.class)
		{
			path = this.algorithm(paths);
			if (path != null) path.getParkingSpace().setReserved(true);
		}

		vehicle.setLotPath(path);

		// With no space chosen, the vehicle is routed to the nearest exit instead.
		if (path == null)
			findPath(vehicle);
	}
	/**
	 * Picks one path from the candidates, or null when none fits; paths may be null if no list
	 * exists for an entrance.
	 */
	public abstract ParkingLotPath algorithm(ArrayList paths);

	/**
	 * Retrieves the parameters of the implemented algorithm to be displayed in the GUI
	 * @return a panel with the algorithm's parameters
	 */
	@Override
	public abstract JPanel parameters();

	/**
	 * Retrieves the name of the implemented algorithm to be displayed in the GUI
	 * @return the algorithm's name
	 */
	@Override
	public abstract String getName();

	/**
	 * Initializes the algorithm panel and returns it
	 * @return An interfacable frame for the algorithm settings
	 */
	@Override
	public JFrame createFrame()
	{
		JFrame mainFrame = new JFrame();
		mainFrame.setResizable(false);
		mainFrame.setTitle("SimulParking"); // Software title name
		mainFrame.setLayout(new GridLayout(0, 1));

		JPanel uiPanel = new JPanel(new BorderLayout());

		// ALGORITHM PANEL
		JPanel algoPanel = new JPanel();
		algoPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		algoPanel.add(this.parameters());

		uiPanel.add(algoPanel, BorderLayout.CENTER);
		mainFrame.add(uiPanel);

		mainFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		mainFrame.pack();
		// Set after pack; a missing image throws IllegalArgumentException from loadImage.
		mainFrame.setIconImage(loadImage("img/misc/SimulParking.png"));

		return mainFrame;
	}

	/**
	 * The algorithm that finds all possible paths for a given parking vehicle
	 * @param vehicle the vehicle looking for a space
	 * @return the paths to all reachable spaces
	 */
	protected final ArrayList computePaths(ParkingPathItem vehicle)
	{
		PathSearch search = new PathSearch(this, vehicle);
		search.searchAll();
		// Clears any earlier lot path, since searchAll only fills the path table.
		vehicle.setLotPath((ParkingLotPath)null);
		return (ArrayList)this.itemPaths.get(vehicle);
	}

	/**
	 * Finds the path to the nearest access that is not an entrance and assigns it to the vehicle
	 * @param vehicle the vehicle that gets the path
	 * @return ParkingLotPath
	 */
	protected final ParkingLotPath findPath(ParkingPathItem vehicle)
	{
		PathSearch search = new PathSearch(this, vehicle);
		ParkingLotPath path = search.searchFirst();
		vehicle.setLotPath(path);

		return path;
	}

	/**
	 * Method that loads and initializes all installed algorithms for usage
	 * @param parking the Parking object that uses the algorithm
	 * @return ArrayList containing a unique instance of each algorithm
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InvocationTargetException
	 */
	public static ArrayList loadAlgorithms(Parking parking)
		throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException
	{
		ArrayList algorithms = new ArrayList();

		// Without a plugin directory the returned list is empty.
		if (AbstractAlgorithm.pluginDirectory != null) // algorithms from plugin directory
		{
			File path = new File(pluginDirectory);
			if (path.exists())
			{
				// Filter that only accepts top-level ".class" files
				TopLevelClassFilter topLevelFilter = new TopLevelClassFilter();

				// One loader defines every plugin class, so a class name can be defined only once
				// per call.
				ClassBytesLoader loader = new ClassBytesLoader(Thread.currentThread().getContextClassLoader());

				InnerClassFilter innerClassFilter = new InnerClassFilter();
				// Nested classes are defined first, so a top-level constructor can use them; they are
				// never instantiated.
				for (File classFile : path.listFiles(innerClassFilter))
				{
					byte[] bytes = Files.readAllBytes(Paths.get(classFile.getPath()));

					loader.defineClassFromBytes(classFile.getName().substring(0, classFile.getName().indexOf('.')), bytes);
				}

				for (File classFile : path.listFiles(topLevelFilter))
				{
					byte[] bytes = Files.readAllBytes(Paths.get(classFile.getPath()));

					// The class name is the file name up to the first dot, e.g. "MyAlgo.class"
					// gives "MyAlgo"; only default-package classes load.
					Class classOfInterest = loader
							.defineClassFromBytes(classFile.getName().substring(0, classFile.getName().indexOf('.')), bytes);

					Constructor[] constructors = classOfInterest.getConstructors();

					for (int i = 0; i < constructors.length; i++)
					{
						Constructor cons = constructors[i];
						// Only public constructors taking exactly one Parking argument are used,
						// and each must produce a ParkingAlgorithm or the cast throws.
						if ((constructors[i].getParameterCount() == 1)
							&& constructors[i].getParameterTypes()[0].equals(Parking.class))
						{
							algorithms.add((ParkingAlgorithm)(cons.newInstance(parking)));
						}
					}
				}
			}
		}
		return algorithms;
	}

	private Image loadImage(String fileName)
	{
		BufferedImage img = null;
		try
		{
			ClassLoader classLoader = this.getClass().getClassLoader();
			// Resolved through the class loader, so the name is relative to the classpath root.
			InputStream fileInputStream = classLoader.getResourceAsStream(fileName);

			if (fileInputStream == null)
				throw new IllegalArgumentException("file not found! " + fileName);
			else
				img = ImageIO.read(fileInputStream);
		} catch (IOException ex)
		{
			// Read errors are only printed; null is then returned as the icon.
			ex.printStackTrace();
		}

		return img;
	}
}
