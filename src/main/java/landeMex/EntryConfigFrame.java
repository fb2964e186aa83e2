package landeMex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import algorithm.ParkingAlgorithm;
import gui.Messages;
import type.Parking;

/*
 * This class is used to get the percentages for every algorithm used,
 * the number of vehicles entering the parking and the queue waiting time.
 */
public final class EntryConfigFrame extends JFrame {

	/**
	 * Holds the per-algorithm percentages; the listener reads and writes it directly, so it stays
	 * package-visible.
	 */
	AlgorithmPanel statsPanel;

	/**
	 * Holds the vehicle count and the queue waiting time; reset and copy touch it only through its
	 * setters.
	 */
	private VehiclePanel sumPanel;

	/**
	 * Package-visible so the listener can tell which button fired by comparing the event source
	 * with this reference.
	 */
	JButton confirmButton = new JButton(Messages.bundle.getString("confirm"));
	private JButton cancelButton = new JButton(Messages.bundle.getString("cancel"));
	JButton deleteButton = new JButton(Messages.bundle.getString("delete"));

	/**
	 * Set only for a single-access frame; it stays null when the frame edits a list of accesses or
	 * no access at all.
	 */
	ParkingAccess access;

	/**
	 * Non-null only when one configuration is applied to several accesses at once; the listener
	 * casts each element to ParkingAccess.
	 */
	LinkedList items = null;

	Parking parking;

	/**
	 * @param parking
	 * @param access
	 */
	public EntryConfigFrame(Parking parking, ParkingAccess access) {
		// the parking for which this configuration is made
		this.parking = parking;
		// the parking access to which the configuration will be applied
		this.access = access;
		// initialize the graph panel for the percentages
		statsPanel = new AlgorithmPanel(parking);
		// initialize the graph panel for the number of cars entering
		sumPanel = new VehiclePanel();
		// get the size of the screen
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The window is sized from the screen, not from its content, so on a 1920x1080 screen it
		// sits at (192,108) and is 480 by 720.
		final Dimension scrnsize = toolkit.getScreenSize();
		int width = scrnsize.width;
		int height = scrnsize.height;
		// set the window size and the title
		setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
		setResizable(false);
		setTitle(Messages.bundle.getString("configEntryPop"));
		setLayout(new GridLayout(0, 1));
		// The icon is loaded from the classpath; a missing resource throws
		// IllegalArgumentException out of the constructor, while a read failure leaves the icon
		// null.
		setIconImage(loadImage("img/misc/SimulParking.png"));
		// assign the Configuration Frame listener
		EntryConfigListener listener = new EntryConfigListener(this, this);
		// set the font of the buttons
		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);
		deleteButton.setFont(Messages.font);
		// assign the action listeners
		cancelButton.addActionListener(listener);
		confirmButton.addActionListener(listener);
		deleteButton.addActionListener(listener);
		// arrange all the critical components
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(deleteButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(confirmButton);
		JPanel global = new JPanel(new BorderLayout());
		JPanel basePanel = new JPanel();
		basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
		basePanel.add(sumPanel);
		basePanel.add(statsPanel);
		global.add(basePanel, BorderLayout.CENTER);
		global.add(buttonPanel, BorderLayout.SOUTH);
		add(global);
		// pack() recomputes the size from the preferred sizes of the panels and replaces the size
		// set by setBounds above; the position is kept.
		pack();
		// do nothing after closing this configuration activity
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * @param parking
	 * @param items
	 */
	public EntryConfigFrame(Parking parking, LinkedList items) {
		// the parking for which this configuration is made
		this.parking = parking;
		// the parking accesses to which the configuration will be applied
		this.items  = items;
		// initialize the graph panel for the percentages
		statsPanel = new AlgorithmPanel(parking);
		// initialize the graph panel for the number of cars entering
		sumPanel = new VehiclePanel();
		// get the size of the screen
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension scrnsize = toolkit.getScreenSize();
		int width = scrnsize.width;
		int height = scrnsize.height;
		// set the window size and the title
		setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
		setResizable(false);
		setTitle(Messages.bundle.getString("configEntryPop"));
		setLayout(new GridLayout(0, 1));
		setIconImage(loadImage("img/misc/SimulParking.png"));
		// assign the Configuration Frame listener
		EntryConfigListener listener = new EntryConfigListener(this, this);
		// set the font of the buttons
		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);
		deleteButton.setFont(Messages.font);
		// assign the action listeners
		cancelButton.addActionListener(listener);
		confirmButton.addActionListener(listener);
		deleteButton.addActionListener(listener);
		// arrange all the critical components
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(deleteButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(confirmButton);
		JPanel global = new JPanel(new BorderLayout());
		JPanel basePanel = new JPanel();
		basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
		basePanel.add(sumPanel);
		basePanel.add(statsPanel);
		global.add(basePanel, BorderLayout.CENTER);
		global.add(buttonPanel, BorderLayout.SOUTH);
		add(global);
		pack();
		// do nothing after closing this configuration activity
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	
	
	/**
	 * @param parking
	 */
	public EntryConfigFrame(Parking parking) {
		// the parking for which this configuration is made
		this.parking = parking;
		// initialize the graph panel for the percentages
		statsPanel = new AlgorithmPanel(parking);
		// initialize the graph panel for the number of cars entering
		sumPanel = new VehiclePanel();
		// get the size of the screen
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension scrnsize = toolkit.getScreenSize();
		int width = scrnsize.width;
		int height = scrnsize.height;
		// set the window size and the title
		setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
		setResizable(false);
		setTitle(Messages.bundle.getString("configEntryPop"));
		setLayout(new GridLayout(0, 1));
		setIconImage(loadImage("img/misc/SimulParking.png"));
		// assign the Configuration Frame listener
		EntryConfigListener listener = new EntryConfigListener(this, this);
		// set the font of the buttons
		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);
		deleteButton.setFont(Messages.font);
		// assign the action listeners
		cancelButton.addActionListener(listener);
		confirmButton.addActionListener(listener);
		deleteButton.addActionListener(listener);
		// arrange all the critical components
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(deleteButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(confirmButton);
		JPanel global = new JPanel(new BorderLayout());
		JPanel basePanel = new JPanel();
		basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
		basePanel.add(sumPanel);
		basePanel.add(statsPanel);
		global.add(basePanel, BorderLayout.CENTER);
		global.add(buttonPanel, BorderLayout.SOUTH);
		add(global);
		pack();
		// do nothing after closing this configuration activity
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	
	
	/**
	 * @param frame
	 * @param access
	 */
	public EntryConfigFrame(EntryConfigFrame frame, ParkingAccess access) {
		// Only the parking is taken from the source frame; its access and items are not inherited,
		// and the access comes from the argument through copySettings.
		parking = frame.parking;
		// initialize the graph panel for the percentages
		statsPanel = new AlgorithmPanel(parking);
		// initialize the graph panel for the number of cars entering
		sumPanel = new VehiclePanel();
		// get the size of the screen
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension scrnsize = toolkit.getScreenSize();
		int width = scrnsize.width;
		int height = scrnsize.height;
		// set the window size and the title
		setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
		setResizable(false);
		setTitle(Messages.bundle.getString("configEntryPop"));
		setLayout(new GridLayout(0, 1));
		setIconImage(loadImage("img/misc/SimulParking.png"));
		// assign the Configuration Frame listener
		EntryConfigListener listener = new EntryConfigListener(this, this);
		// set the font of the buttons
		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);
		deleteButton.setFont(Messages.font);
		// assign the action listeners
		cancelButton.addActionListener(listener);
		confirmButton.addActionListener(listener);
		deleteButton.addActionListener(listener);
		// arrange all the critical components
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(deleteButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(confirmButton);
		JPanel global = new JPanel(new BorderLayout());
		JPanel basePanel = new JPanel();
		basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
		basePanel.add(sumPanel);
		basePanel.add(statsPanel);
		global.add(basePanel, BorderLayout.CENTER);
		global.add(buttonPanel, BorderLayout.SOUTH);
		add(global);
		pack();
		// do nothing after closing this configuration activity
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The copy must run after the panels are built, because it writes into this frame's own
		// panels.
		copySettings(frame, access);
	}


	/**
	 * Used by the action listener to reset all the information about the
	 * percentages to zero in case the configuration changes have just been
	 * canceled
	 */
	public final void resetPercentages() {
		// Zeroes the fixed algorithm fields first, then every algorithm the panel lists, so the
		// total seen by getTotalPercentage drops to the panel's own total only.
		sumPanel.setVehicleCount(0);
		statsPanel.setRandom(0);
		statsPanel.setClosest(0);
		statsPanel.setSecurityDistance(0);
		statsPanel.setChaos(0);
		statsPanel.setCentroid(0);
		statsPanel.setClosestToExit(0);
		
		// Unchecked cast: getAlgorithms returns a raw list that is assumed to hold
		// ParkingAlgorithm instances.
		for(ParkingAlgorithm algo : (ArrayList<ParkingAlgorithm>) statsPanel.getAlgorithms())
		{
			statsPanel.setAlgorithmPercentage(algo.getName(), 0);
		}
	}


	/**
	 * sets initial value to number of vehicles
	 * 
	 * @param value
	 *            value
	 */
	public final void setSumValue(int value) {
		sumPanel.setVehicleCount(value);
	}

	/**
	 * sets initial percentage for the random algorithm
	 * 
	 * @param p
	 *            percentage
	 */
	public final void setRandomPercentage(int p) {
		statsPanel.setRandom(p);
	}

	/**
	 * sets initial percentage for the closest algorithm
	 * 
	 * @param p
	 *            percentage
	 */
	public final void setClosestPercentage(int p) {
		statsPanel.setClosest(p);
	}

	/**
	 * sets initial percentage for the security distance algorithm
	 * 
	 * @param p
	 *            percentage
	 */
	public final void setSecurityDistancePercentage(int p) {
		statsPanel.setSecurityDistance(p);
	}

	/**
	 * sets initial percentage for the chaos algorithm
	 * 
	 * @param p
	 *            percentage
	 */
	public final void setChaosPercentage(int p) {
		statsPanel.setChaos(p);
	}

	/**
	 * sets initial percentage for the centroid algorithm
	 * 
	 * @param p
	 *            percentage
	 */
	public final void setCentroidPercentage(int p) {
		statsPanel.setCentroid(p);
	}

	/**
	 * sets initial percentage for the closest to exit algorithm
	 * 
	 * @param p
	 *            percentage
	 */
	public final void setClosestToExitPercentage(int p) {
		statsPanel.setClosestToExit(p);
	}

	/**
	 * @param name
	 * @param value
	 */
	public final void setItemPercentage(String name, int value) {
		statsPanel.setAlgorithmPercentage(name, value);
	}

	/**
	 * get percentage for the random algorithm
	 * 
	 * @return
	 */
	public final int getRandomPercentage() {
		return statsPanel.getRandom();
	}

	/**
	 * get the percentage for the closest algorithm
	 * 
	 * @return
	 */
	public final int getClosestPercentage() {
		return statsPanel.getClosest();
	}

	/**
	 * get the percentage for the security distance algorithm
	 * 
	 * @return
	 */
	public final int getSecurityDistancePercentage() {
		return statsPanel.getSecurityDistance();
	}

	/**
	 * get the percentage for the chaos algorithm
	 * 
	 * @return
	 */
	public final int getChaosPercentage() {
		return statsPanel.getChaos();
	}

	/**
	 * get the percentage for the centroid algorithm
	 * 
	 * @return
	 */
	public final int getCentroidPercentage() {
		return statsPanel.getCentroid();
	}

	/**
	 * get the percentage for the closest to exit algorithm
	 * 
	 * @return
	 */
	public final int getClosestToExitPercentage() {
		return statsPanel.getClosestToExit();
	}

	/**
	 * return the total percentage of all the algorithms
	 * 
	 * @return
	 */
	final int getTotalPercentage() {
		// The sum the listener checks against 100: the panel total plus the six fixed fields, for
		// example 10+20+30+0+40+0+0 gives 100.
		return (statsPanel.getTotal() + statsPanel.getChaos()
				+ statsPanel.getSecurityDistance() + statsPanel.getClosest()
				+ statsPanel.getRandom() + statsPanel.getCentroid() + statsPanel
				.getClosestToExit());
	}

	/**
	 * get the array of values of the selections made
	 * 
	 * @return
	 */
	public final ArrayList getSelections() {
		return statsPanel.getPercentageValues();
	}

	/**
	 * @return
	 */
	public final ArrayList<ParkingAlgorithm> getAlgorithms() {
		return statsPanel.getAlgorithms();
	}

	/**
	 * get total number of vehicles for which the configuration will be made
	 * 
	 * @return
	 */
	public final int getVehicleCount() {
		return sumPanel.getVehicleCount();
	}
	
	/**
	 * @param name
	 */
	public final int getAlgorithmCount(String name) {
		return statsPanel.getAlgorithmPercentage(name);
	}

	/**
	 * The six values written after " #config": the vehicle count, then the Closest, Security
	 * distance, Centroid, Chaos and Closest to exit percentages. Random is the rest up to 100.
	 */
	public final int getConfigType() {
		return getVehicleCount();
	}

	public final int getFirstParameter() {
		return getClosestPercentage();
	}

	public final int getSecondParameter() {
		return getSecurityDistancePercentage();
	}

	public final int getThirdParameter() {
		return getCentroidPercentage();
	}

	public final int getFourthParameter() {
		return getChaosPercentage();
	}

	public final int getFifthParameter() {
		return getClosestToExitPercentage();
	}

	/**
	 * sets the percentage that the confirm check completes up to 100 (the random algorithm)
	 */
	public final void setCheckPercent(int p) {
		statsPanel.setRandom(p);
	}

	/**
	 * get the queue waiting time
	 * 
	 * @return
	 */
	public final int getSumLimit() {
		return sumPanel.getQueueTime();
	}
	

	/**
	 * @param resource : image name
	 * @return : loaded image
	 */
	private Image loadImage(String resource) {
		BufferedImage img = null;
		try{
		    ClassLoader classLoader = this.getClass().getClassLoader();
		    // Looked up by the class loader, so the path is relative to the classpath root and
		    // takes no leading slash.
		    InputStream inputStream = classLoader.getResourceAsStream(resource);
		    if ( inputStream == null )
		      throw new IllegalArgumentException("file not found! " + resource);
		    else {
		      img = ImageIO.read(inputStream);
		      inputStream.close();
		    }
		  } catch (IOException e){
			 e.printStackTrace();
		  }
		// Null if reading failed; setIconImage is then called with no image.
		return img;
	}
	
	/**
	 * Binds this frame to the given access and copies every value from the source frame; the
	 * source frame is left as it is.
	 */
	public final void copySettings(EntryConfigFrame frame, ParkingAccess access){
		this.access = access;
		
		// The vehicle count and the queue time are copied.
		this.sumPanel.setVehicleCount(frame.sumPanel.getVehicleCount());
		this.sumPanel.queueSpinner.setValue(frame.sumPanel.getQueueTime());
		this.statsPanel.setRandom(frame.statsPanel.getRandom());
		this.statsPanel.setClosest(frame.statsPanel.getClosest());
		this.statsPanel.setSecurityDistance(frame.statsPanel.getSecurityDistance());
		this.statsPanel.setChaos(frame.statsPanel.getChaos());
		this.statsPanel.setCentroid(frame.statsPanel.getCentroid());
		this.statsPanel.setClosestToExit(frame.statsPanel.getClosestToExit());
		// Percentages are matched by algorithm name, so an algorithm this panel lacks under that
		// name receives nothing.
		for(ParkingAlgorithm algo : (ArrayList<ParkingAlgorithm>) frame.statsPanel.getAlgorithms())
		{
			this.statsPanel.setAlgorithmPercentage(algo.getName(), frame.statsPanel.getAlgorithmPercentage(algo.getName()));
		}
	}
}
