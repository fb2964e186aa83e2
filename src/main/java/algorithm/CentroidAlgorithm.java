/*
 * Chooses one of the given candidate paths by reserving its parking space, keeping vehicles away
 * from groups of people. With nobody on the lot, it takes the first free space in
 * PathDistanceComparator order. Otherwise it builds one SpaceEntry per space and clusters the
 * people. It adds crowdScale to each entry whose space lies within a group's radius, then splits
 * the entries into uncovered, once-covered and multiply-covered lists, searched in that order. The
 * grouping is built once and reused until updateSimulationStats rebuilds it and records counts in
 * RepetirSimulacion, while a settings panel writes the static scale and threshold fields.
 */
package algorithm;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import org.apache.commons.math3.ml.clustering.Cluster;
import org.apache.commons.math3.ml.clustering.DBSCANClusterer;

import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.operation.buffer.BufferOp;

import gui.Messages;
import landeMex.ParkingSpace;
import landeMex.Person;

import road.ParkingLotPath;

import simulation.RepetirSimulacion;

import type.Parking;

/**
 * Variant of the safety distance algorithm that groups the people on the parking lot into clusters.
 * Every parking space gets a value that grows for each group whose radius covers the space.
 * Spaces that no group covers are preferred, then spaces covered by a single group, then the rest.
 */
public final class CentroidAlgorithm extends SecurityDistanceAlgorithm {
	/** Boolean indicating whether the space information has been calculated yet */
	private boolean initialized = false;
	
	/** Holds all entries before grouping; afterwards the spaces covered by more than one group */
	private List remainingSpaces = Collections.synchronizedList(new ArrayList());
	
	/** Stores the spaces that are not covered by any group */
	private List nearestSpaces = Collections.synchronizedList(new ArrayList());
	
	/** Stores the spaces covered by a single group */
	private List boundarySpaces = Collections.synchronizedList(new ArrayList());
	
	/**
	 * Maps each ParkingSpace to its SpaceEntry so updateNearbySpaces can find the entry of a space
	 * it finds in range; a rebuild overwrites the earlier entry for the same space.
	 */
	private HashMap entriesBySpace = new HashMap();
	
	/** Defaults: the density threshold, safety distance and risk factor of SecurityDistanceAlgorithm */
	public static final double defaultCrowdThreshold = 1, defaultRadiusScale = 2, defaultCrowdScale = 1.5;

	/**
	 * A group whose density exceeds this value has its radius multiplied by crowdScale.
	 */
	public static double crowdThreshold = defaultCrowdThreshold;
	
	/**
	 * Group radius in the units of ParkingSpace.getCenter; both constructors replace this initial
	 * value with radiusScale * 16, e.g. 2 * 16 = 32.
	 */
	double radius = safetyRadius;
	public static double radiusScale = defaultRadiusScale;
	/**
	 * Used twice: as the radius multiplier for dense groups and as the amount added to an entry
	 * for each group covering it, so one covering group leaves exactly crowdScale.
	 */
	public static double crowdScale = defaultCrowdScale;
	
	/** Settings panel */
	
	private JPanel settingsPanel;
	
	public CentroidAlgorithm(Parking parking) {
		super(parking);
		radius = radiusScale * 16.0;
	}
	
	/**
	 * The given algorithm later reorders the three lists on each call to algorithm.
	 */
	public CentroidAlgorithm(Parking parking, SelectionAlgorithm algorithm) {
		super(parking);
		defaultAlgorithm = algorithm;
		selectedAlgorithm = algorithm;
		radius = radiusScale * 16.0;
	}
	
	/**
	 * Returns the path to the space it reserved, or null when no list holds a free space; each
	 * check and reservation happens together under the shared lock.
	 */
	@Override
	public final synchronized ParkingLotPath algorithm(ArrayList paths) {
		ParkingLotPath chosenPath = null;
		LinkedList people = parking.getPeople();
		// When a default selection algorithm is set, a missing selected one is created from it,
		// and it receives the current paths before any list is ordered.
		if(defaultAlgorithm != null) {
			if(selectedAlgorithm == null) {
				selectedAlgorithm = defaultAlgorithm.create();
			}
			selectedAlgorithm.setPaths(paths);
		}
		// With nobody on the lot no grouping is needed; the paths are sorted in place, which
		// reorders the caller's list, and the first unreserved, unoccupied space wins.
		if(people.size() == 0) {
			paths.sort(new PathDistanceComparator());
			boolean chosen = false;
			int j = 0;
			synchronized(lock) {
				while(!chosen && paths.size() > j) {
					ParkingLotPath path = (ParkingLotPath) paths.get(j);
					ParkingSpace space = path.getParkingSpace();
					if(!space.isReserved() && !space.isOccupied()) {
						space.setReserved(true);
						parking.update();
						chosenPath = path;
						chosen = true;
					}
					j++;
				}
			}
		} else {
			// The grouping is built only on the first call with people present; later calls reuse
			// the same lists even if people have moved, until updateSimulationStats rebuilds them.
			if(!initialized) {
				initEntries();
				assignGroups(true);
				initialized = true;
			}
			// Reordering happens on every call, and each list is replaced by the list
			// orderItemHolders returns.
			if(selectedAlgorithm != null) {
				nearestSpaces = selectedAlgorithm.orderItemHolders(nearestSpaces);
				boundarySpaces = selectedAlgorithm.orderItemHolders(boundarySpaces);
				remainingSpaces = selectedAlgorithm.orderItemHolders(remainingSpaces);
			}
			ParkingSpace currentSpace = null;
			SpaceEntry entry;
			boolean chosen = false;
			int i = 0;
			// Lists are searched in priority order and once chosen is true the later loops do not
			// run; with crowdScale 1.5 an entry at 0 is tried before one at 1.5, which is tried
			// before one at 3.0.
			while(nearestSpaces.size() > i && !chosen) {
				entry = (SpaceEntry) nearestSpaces.get(i);
				currentSpace = entry.getSpace();
				synchronized(lock) {
					if(!currentSpace.isReserved() && !currentSpace.isOccupied()) {
						currentSpace.setReserved(true);
						parking.update();
						chosen = true;
					}
					i++;
				}
			}
			i = 0;
			while(boundarySpaces.size() > i && !chosen) {
				entry = (SpaceEntry) boundarySpaces.get(i);
				currentSpace = entry.getSpace();
				synchronized(lock) {
					if(!currentSpace.isReserved() && !currentSpace.isOccupied()) {
						currentSpace.setReserved(true);
						parking.update();
						chosen = true;
					}
					i++;
				}
			}
			i = 0;
			while(remainingSpaces.size() > i && !chosen) {
				entry = (SpaceEntry) remainingSpaces.get(i);
				currentSpace = entry.getSpace();
				synchronized(lock) {
					if(!currentSpace.isReserved() && !currentSpace.isOccupied()) {
						currentSpace.setReserved(true);
						parking.update();
						chosen = true;
					}
					i++;
				}
			}
			// currentSpace keeps the last examined space even when it was taken, so chosen decides
			// whether a path is looked up; the path is matched by its space with equals.
			if(currentSpace != null && chosen) {
				for(Object object : paths) {
					ParkingLotPath path = (ParkingLotPath) object;
					if(path.getParkingSpace().equals(currentSpace)) {
						chosenPath = path;
						break;
					}
				}
			}
		}
		return chosenPath;
	}
	
	/**
	 * Creates one entry with value 0 per parking space, all placed in remainingSpaces, which
	 * assignGroups and updateNearbySpaces need before grouping.
	 */
	private void initEntries() {
		SpaceEntry entry;
		for(ParkingSpace space : (ArrayList<ParkingSpace>) parkingSpaces) {
			entry = new SpaceEntry(this, space, 0.00);
			entriesBySpace.put(space, entry);
			remainingSpaces.add(entry);
		}
	}
	
	/**
	 * Clusters the people, optionally draws the buffered area of every group,
	 * and sorts the space entries into the three lists.
	 * @param checkAll whether the group areas are added to the parking as shapes
	 * @return the number of groups found
	 */
	private int assignGroups(boolean checkAll) {
		LinkedList people = parking.getPeople();
		int numClusters = 0;
		// Grouping runs only while the instance is not initialized; otherwise 0 is returned and
		// the lists are left alone.
		if(!this.initialized) {
			// DBSCAN with eps equal to the radius; a minimum of 0 neighbours makes every person a
			// core point, so nobody is dropped as noise and a lone person forms a group of its
			// own.
			DBSCANClusterer clusterer = new DBSCANClusterer(radius, 0);
			List clusters = clusterer.cluster(people);
			numClusters = clusters.size();
			List peopleList;
			Person person;
			Shape shape;
			Geometry hull;
			ShapeWriter geoShapeWriter;
			Point point;
			double newRadius;
			for(Cluster cluster : (List<Cluster>) clusters) {
				peopleList = cluster.getPoints();
				newRadius = radius;
				// Only groups of two or more get a density check; a single person keeps the base
				// radius.
				if(peopleList.size() > 1) {
					hull = convexHull(peopleList);
					double density = density(peopleList);
					// Example: radius 32 and crowdScale 1.5 give 48 for a group denser than
					// crowdThreshold.
					if(density > crowdThreshold) {
						newRadius = crowdScale * radius;
					}
					
					// Drawing only: the buffered outline is added to the parking as a shape and
					// does not affect the scoring.
					if(checkAll) {
						hull = BufferOp.bufferOp(hull, newRadius);
						geoShapeWriter = new ShapeWriter();
						shape = geoShapeWriter.toShape(hull);
						parking.addShape(shape);
					}
				} else if(checkAll) {
					person = (Person) peopleList.get(0);
					point = person.toPoint();
					hull = bufferPoint(point);
					hull = BufferOp.bufferOp(hull, newRadius);
					geoShapeWriter = new ShapeWriter();
					shape = geoShapeWriter.toShape(hull);
					parking.addShape(shape);
				}
				// Scoring uses the group's mean position and the possibly enlarged radius, not the
				// hull.
				updateNearbySpaces(cluster, newRadius);
			}
			// Runs after every group has been scored, since updateNearbySpaces looks entries up in
			// the unsplit remainingSpaces. Exact comparisons hold because each covering group adds
			// the same crowdScale: with 1.5, 0 goes to nearestSpaces, 1.5 to boundarySpaces and
			// 3.0 stays; with crowdScale 0 every entry stays at 0 and lands in nearestSpaces.
			List updatedRemaining = Collections.synchronizedList(new ArrayList());
			SpaceEntry entry;
			for(Object object : remainingSpaces) {
				entry = (SpaceEntry) object;
				if(entry.getDistance() == 0.00) {
					nearestSpaces.add(entry);
				} else if(entry.getDistance() == crowdScale) {
					boundarySpaces.add(entry);
				} else {
					updatedRemaining.add(entry);
				}
			}
			remainingSpaces = updatedRemaining;
		}
		return numClusters;
	}
	
	/**
	 * Updates the remaining spacess on the parking lot map based on
	 * a group's location.
	 * @param cluster The cluster containing the people of the group
	 * @param radius The radius of the cluster
	 */
	private void updateNearbySpaces(Cluster cluster, double radius) {
		Person person;
		// Integer sums and division truncate the mean: grid X values 3 and 4 give 7 / 2 = 3, then
		// 3 * 16 = 48, the scale used by getCenter.
		int sumX = 0, sumY = 0;
		int meanX, meanY;
		for(Object object : cluster.getPoints()) {
			person = (Person) object;
			sumX += person.getGridX();
			sumY += person.getGridY();
		}
		meanX = sumX / cluster.getPoints().size();
		meanY = sumY / cluster.getPoints().size(); 
		meanX *= 16;
		meanY *= 16;
		for(ParkingSpace currentSpace : (ArrayList<ParkingSpace>) parkingSpaces) {
			Dimension center = currentSpace.getCenter();
			double distX = center.getWidth() - meanX;
			double distY = center.getHeight() - meanY;
			double distance = Math.sqrt(Math.pow(distX, 2.00) + Math.pow(distY, 2.00));
			// A space counts as covered when its center lies within the radius plus half the
			// diagonal of a space, so a space only partly inside the circle is included.
			if(distance < (radius + Math.sqrt(Math.pow((ParkingSpace.longSide/2), 2.00) + Math.pow((ParkingSpace.shortSide/2), 2.00)))) {
				SpaceEntry entry = (SpaceEntry) entriesBySpace.get(currentSpace);
				// SpaceEntry defines no equals, so indexOf matches by identity and the entry from
				// entriesBySpace must be the same object held in remainingSpaces.
				int entryIndex = remainingSpaces.indexOf(entry);
				SpaceEntry updatedEntry = (SpaceEntry) remainingSpaces.get(entryIndex);
				if(updatedEntry != null) {
					// Each covering group adds crowdScale once, so the value equals the number of
					// covering groups times crowdScale.
					updatedEntry.setDistance(updatedEntry.getDistance() + crowdScale);
				
					entriesBySpace.put(currentSpace, updatedEntry);
					remainingSpaces.set(entryIndex, updatedEntry);
				}
			}
		}
	}
	
	/**
	 * Unlike algorithm, this always rebuilds the grouping from the current people without drawing
	 * shapes and leaves the instance initialized, so later calls to algorithm use the new lists.
	 */
	@Override
	public final void updateSimulationStats() {
		// Builds the entries and groups afresh; assignGroups only runs when the instance is not
		// initialized, so the flag is cleared first.
		initialized = false;
		remainingSpaces.clear();
		nearestSpaces.clear();
		boundarySpaces.clear();
		initEntries();
		int groupCount = assignGroups(false);
		// Slot 3 of freeSpaceCounts receives the group count; slots 4 and 5 below receive the free
		// spaces in the uncovered and once-covered lists.
		if(RepetirSimulacion.simulationStarted) {
			RepetirSimulacion.freeSpaceCounts[3] = groupCount;
		}
		initialized = true;
		if(RepetirSimulacion.simulationStarted) {
			int closeFreeParkingCount = 0;
			// Only occupancy is checked here, so reserved but not yet occupied spaces count as
			// free.
			for(Object object : nearestSpaces) {
				SpaceEntry entry = (SpaceEntry) object;
				if(!entry.space.isOccupied()) {
					closeFreeParkingCount += 1;
				}
			}
			RepetirSimulacion.freeSpaceCounts[4] = closeFreeParkingCount;
			int boundaryFreeParkingCount = 0;
			for(Object object : boundarySpaces) {
				SpaceEntry entry = (SpaceEntry) object;
				if(!entry.space.isOccupied()) {
					boundaryFreeParkingCount += 1;
				}
			}
			RepetirSimulacion.freeSpaceCounts[5] = boundaryFreeParkingCount;
			// Each call appends one value to the lists at indexes 2 and 4 of
			// RepetirSimulacion.results, once that class reports itself initialized.
			if(RepetirSimulacion.initialized) {
				ArrayList closeFreeParkingCountArray = (ArrayList) RepetirSimulacion.results.get(2);
				closeFreeParkingCountArray.add(closeFreeParkingCount);
				ArrayList boundaryFreeParkingCountArray = (ArrayList) RepetirSimulacion.results.get(4);
				boundaryFreeParkingCountArray.add(boundaryFreeParkingCount);
			}
		}
	}
	
	public static double getRadiusScale() {
		return radiusScale;
	}

	public static double getCrowdThreshold() {
		return crowdThreshold;
	}

	@Override
	public final String getName() {
		return Messages.bundle.getString("algorithmCentroid");
	}
	
	/**
	 * Builds a new panel and new spinners on each call; labels get their fonts before the
	 * components are laid out.
	 */
	@Override
	public final JPanel parameters() {
        settingsPanel = new JPanel();
        settingsPanel.setLayout(new GridBagLayout());
		
		updateLabelFonts();
		createSpinners();
		layoutComponents(settingsPanel);
		
		settingsPanel.setVisible(true);
        TitledBorder border = BorderFactory.createTitledBorder(getName());
        border.setTitleFont(new Font("Arial", Font.BOLD, 18));
        settingsPanel.setBorder(border);
        
        return settingsPanel;
    }
	
	/**
	 * Each spinner starts at the current static value, which must lie within its bounds or
	 * SpinnerNumberModel throws IllegalArgumentException. One listener serves all three and tells
	 * them apart by source. Changes reach the fields at once, but the grouping in use is not
	 * rebuilt until updateSimulationStats runs.
	 */
	@Override
	protected final void createSpinners() {
		//Safety radius
		//Crowd multiplier
		//Group density
		safetyDistanceSpinner = new JSpinner(new SpinnerNumberModel(radiusScale, 1.0, 10.0, 0.1));
		riskFactorSpinner = new JSpinner(new SpinnerNumberModel(crowdScale, 0.0, 100.0, 0.1));
		densityThresholdSpinner = new JSpinner(new SpinnerNumberModel(crowdThreshold, 0.0, 100.0, 0.1));
		Font font = Messages.font.deriveFont(14.00f);
		safetyDistanceSpinner.setFont(font);
		riskFactorSpinner.setFont(font);
		densityThresholdSpinner.setFont(font);
		ChangeListener cl = new SpinnerChangeListener(this);
		safetyDistanceSpinner.addChangeListener(cl);
		riskFactorSpinner.addChangeListener(cl);
		densityThresholdSpinner.addChangeListener(cl);
	}
	
	@Override
	protected final void updateLabelFonts() {
		Font font = Messages.font.deriveFont(14.00f);
		safetyDistanceLabel.setFont(font);
		riskFactorLabel.setFont(font);
		densityThresholdLabel.setFont(font);
	}
	
	/**
	 * Three rows with labels left-aligned in column 1 and spinners right-aligned in column 2; one
	 * constraints object can be reused because GridBagLayout copies it as each component is added.
	 */
	@Override
	protected final void layoutComponents(JPanel panel) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        panel.add(safetyDistanceLabel, gridBagConstraints);
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        panel.add(safetyDistanceSpinner, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        panel.add(riskFactorLabel, gridBagConstraints);
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        panel.add(riskFactorSpinner, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        panel.add(densityThresholdLabel, gridBagConstraints);
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        panel.add(densityThresholdSpinner, gridBagConstraints);
	}
}
