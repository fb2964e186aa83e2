package algorithm;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import org.apache.commons.math3.ml.clustering.Cluster;
import org.apache.commons.math3.ml.clustering.DBSCANClusterer;

import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.operation.buffer.BufferOp;
import com.vividsolutions.jts.util.GeometricShapeFactory;

import gui.Messages;

import landeMex.ParkingSpace;
import landeMex.Person;

import road.ParkingLotPath;

import simulation.RepetirSimulacion;

import type.Parking;

/**
 * Chooses a parking space for each arriving car while keeping distance from pedestrians: people
 * are clustered, each cluster gets a buffer zone, and spaces are ranked free, low risk, then high
 * risk by how much buffer covers them.
 */
public class SecurityDistanceAlgorithm extends AbstractAlgorithm 
{

	/**
	 * Static, so every instance shares the thresholds the spinners set; a change affects all
	 * instances at once.
	 */
	public static double densityThreshold = 1;
	
	private boolean computed = false;

	public static double safetyDistance = 2;
	
	protected JLabel safetyDistanceLabel = new JLabel(Messages.bundle.getString("algorithmRequiredSafetyDistance"));
	protected JLabel riskFactorLabel = new JLabel(Messages.bundle.getString("algorithmRiskFactor"));
	private JLabel maxIntersectedAreaLabel = new JLabel(Messages.bundle.getString("algorithmMaxPercentageIntersectedArea"));
	protected JLabel densityThresholdLabel = new JLabel(Messages.bundle.getString("algorithmDensityThreshold"));
	
	protected JSpinner safetyDistanceSpinner;
	protected JSpinner riskFactorSpinner;
	protected JSpinner maxIntersectedAreaSpinner;
	protected JSpinner densityThresholdSpinner;
	
	/**
	 * The safety distance is scaled by 16 into grid units; with the default of 2 the radius is 32.
	 */
	protected double safetyRadius = safetyDistance * 16.0;
	
	public static double riskFactor = 1.5;
	
	protected static double maxIntersectedAreaPercentage = 0.3;
	
	/**
	 * These three lists are built once per reset by classifySpaces and are only refilled after
	 * reset() clears computed.
	 */
	private ArrayList freeSpaces = new ArrayList();
	private ArrayList lowRiskSpaces = new ArrayList();
	private ArrayList highRiskSpaces = new ArrayList();

	private List bufferGeometries;
	
	private JPanel panel;

	public SecurityDistanceAlgorithm(Parking parking) 
	{
		super(parking);
		safetyRadius = safetyDistance * 16.0;
		
	}
	
	public SecurityDistanceAlgorithm(Parking parking, SelectionAlgorithm selectedAlgorithm)
	{
		super(parking);
		this.defaultAlgorithm = selectedAlgorithm;
		// A sorter of its own, so instances sharing the default do not share path state.
		this.selectedAlgorithm = selectedAlgorithm.create();
		safetyRadius = safetyDistance * 16.0;
	}

	@Override
	public synchronized ParkingLotPath algorithm(ArrayList possiblePaths) 
	{
		/*Initialization of variables:*/
		ParkingLotPath pLP = null;
		// With nobody in the lot no buffer zones are needed, so the nearest unreserved, unoccupied
		// path is taken directly.
		LinkedList people = parking.getPeople();
		
		if(defaultAlgorithm != null)
		{
			// A fresh sorter is created from the default the first time it is needed, so each
			// instance keeps its own path state.
			if(selectedAlgorithm == null)
			{
				/*Time to select an algorithm to sort the free parking spaces*/
				selectedAlgorithm = defaultAlgorithm.create();
			}
			selectedAlgorithm.setPaths(possiblePaths);
		}
		
		if(people.size() == 0)
		{
			possiblePaths.sort(new PathDistanceComparator());
			
			ParkingLotPath plPath;
			ParkingSpace space;
			boolean ready = false;
			int count = 0;
			// The check and the reservation share one lock so two cars can never reserve the same
			// space.
			synchronized(lock)
			{
				while(!ready && possiblePaths.size() > count)
				{
					plPath = (ParkingLotPath)possiblePaths.get(count);
					space = plPath.getParkingSpace();
					if(!space.isReserved() && !space.isOccupied())
					{
						space.setReserved(true);
						parking.update();
						ready = true;
						pLP = plPath;
					}
					count++;
				}
			}
		}
		else
		{
			//Initialization (only once):
			if(!computed)
			{
				// buildBufferZones returns null once computed is true, so it must run before
				// computed is set here.
				bufferGeometries = this.buildBufferZones();
				if(RepetirSimulacion.simulationStarted) RepetirSimulacion.freeSpaceCounts[0] = bufferGeometries.size();
				for(int i = 0; i < parkingSpaces.size(); i++) freeSpaces.add(parkingSpaces.get(i));
				ArrayList affectedSpaces = new ArrayList();
				ArrayList partialIntersectedAreas = new ArrayList();
				classifySpaces(bufferGeometries, affectedSpaces, partialIntersectedAreas);
				computed = true;
				// The scored lists sort ascending by covered-area ratio, so the least covered
				// spaces are tried first.
				lowRiskSpaces.sort(null);
				highRiskSpaces.sort(null);
				if(RepetirSimulacion.simulationStarted)
				{
					RepetirSimulacion.freeSpaceCounts[1] = freeSpaces.size();
					RepetirSimulacion.freeSpaceCounts[2] = lowRiskSpaces.size();
				}
			}
			

	
			//Sort them if possible
			if(selectedAlgorithm != null)
			{
				// The sorter replaces the lists with the new order; spaces that have no matching
				// path drop out of the lists.
				freeSpaces = (ArrayList)selectedAlgorithm.orderSpaces(freeSpaces);
				lowRiskSpaces = (ArrayList)selectedAlgorithm.orderSpaceHolders(lowRiskSpaces);
				highRiskSpaces	= (ArrayList)selectedAlgorithm.orderSpaceHolders(highRiskSpaces);
			}
			
			//Now select the space to reserve:
			boolean found = false;
			boolean spaceReserved = false;
			int count;
			ParkingSpace space = null;
			ScoredParkingSpace scoredSpace;
			
			/*Select the space to reserve*/
			while(!found && !spaceReserved)
			{
				count = 0;
				while(freeSpaces.size() > count && !found)
				{
					space = (ParkingSpace)freeSpaces.get(count);
					synchronized(lock){
						if(!space.isReserved() && !space.isOccupied())
						{
							
							space.setReserved(true);
							parking.update();
							found = true;
						} 
						count++;
					}
				}
				if(!found)
				{
					count = 0;
					while(lowRiskSpaces.size() > count && !found)
					{
						scoredSpace = (ScoredParkingSpace)lowRiskSpaces.get(count);
						space = scoredSpace.getSpace();
						synchronized(lock)
						{
							if(!space.isReserved() && !space.isOccupied())
							{
								space.setReserved(true);
								parking.update();
								found = true;
							}
							count++;
						}
					}
				}
				if(!found)
				{
					count = 0;
					while(highRiskSpaces.size() > count && !found)
					{
						scoredSpace = (ScoredParkingSpace)highRiskSpaces.get(count);
						space = scoredSpace.getSpace();
						synchronized(lock)
						{
							if(!space.isReserved() && !space.isOccupied())
							{
								space.setReserved(true);
								parking.update();
								found = true;
							}
							count++;
						}
					}
				}
				spaceReserved = true;
			}
			
			/*Extract the path corresponding to the space reserved*/
			if(space != null && found)
			{
				/*Obtain the path corresponding to the selected space reserved*/
				ParkingLotPath plPath;
				for(Iterator iter = possiblePaths.iterator(); iter.hasNext(); )
				{
					plPath = (ParkingLotPath)iter.next();
					if(plPath.getParkingSpace().equals(space))
					{
						return plPath;
					}
				}
			}
		}
		
		return pLP;
	}
	
	/**
	 * Classifies the free spaces into free, low risk and high risk spaces
	 * @param list buffer zones
	 * @param affectedSpaces spaces intersected by some buffer zone
	 * @param partialIntersections intersected area of each affected space
	 */
	private void classifySpaces(List list, ArrayList affectedSpaces, ArrayList partialIntersections) 
	{
		
		Geometry geometry;
		double area;
		ArrayList newFreeSpaces = new ArrayList();
		int previousSpaces;
		for(int i = 0; i < list.size(); i++)
		{
			geometry = (Geometry)list.get(i);
			previousSpaces = freeSpaces.size();
			newFreeSpaces = new ArrayList();
			// Runs before the new spaces are added, so the overlap from this buffer is never
			// counted twice for a space that has only just become affected.
			for(int j = 0; j < affectedSpaces.size(); j++)
			{
				//If some intersection is found, sum up the intersected area:
				if((area = geometry.intersection(((ParkingSpace)affectedSpaces.get(j)).toPolygon()).getArea()) > 0)
				{
					partialIntersections.set(j, (Double)partialIntersections.get(j) + area);
				}
			}
			for(int j = 0; j < previousSpaces; j++)
			{
				//Spaces without intersection stay free, the others become affected:
				if((area = geometry.intersection(((ParkingSpace)freeSpaces.get(j)).toPolygon()).getArea()) == 0)
				{
					//Add to newFreeSpaces arraylist:
					newFreeSpaces.add(freeSpaces.get(j));
				} 
				else
				{
					affectedSpaces.add(freeSpaces.get(j));
					partialIntersections.add(area);
				}
			}
			freeSpaces = newFreeSpaces;
		}
		
		//Once the areas are updated with the sum of the intersections with all buffer zones, classify them accordingly:
		Geometry spacePolygon;
		double ratio;
		ScoredParkingSpace scoredSpace;
		int affSpaces = affectedSpaces.size();
		for(int i = 0; i < affSpaces; i++)
		{
			spacePolygon = ((ParkingSpace)affectedSpaces.get(i)).toPolygon();
			// Ratio is the covered fraction of the space; for example an overlap of 30 on a space
			// of area 100 gives 0.3, which still counts as low risk at the default threshold. It
			// can exceed 1 when buffers overlap each other.
			ratio = (Double)partialIntersections.get(i)/spacePolygon.getArea();
			scoredSpace = new ScoredParkingSpace(this, (ParkingSpace)affectedSpaces.get(i), ratio);
			if(ratio <= SecurityDistanceAlgorithm.maxIntersectedAreaPercentage)
			{
				//Less Risky area
				lowRiskSpaces.add(scoredSpace);
			}
			else
			{
				//More risky area
				highRiskSpaces.add(scoredSpace);
			}
			
		}
	}

	/**
	 * Computes a circular zone around a point 
	 * @param point centre of the zone
	 * @return the geometry of the zone
	 */
	protected static Geometry bufferPoint(Point point)
	{
		GeometricShapeFactory bufferBuilder = new GeometricShapeFactory();
		bufferBuilder.setNumPoints(100);
		Coordinate coord = new Coordinate(point.getX(), point.getY());
		bufferBuilder.setCentre(coord);
		return bufferBuilder.createCircle();
	}

	/**
	 * Computes the convex hull of a list of persons
	 * @param people
	 * @return the geometry containing the location of the persons
	 */
	protected static Geometry convexHull(List people)
	{
		LinkedList points = new LinkedList();
		Person p;
		for(Iterator iter = people.iterator(); iter.hasNext(); )
		{
			p = (Person)iter.next();
			points.add(p.toPoint());
		}
		GeometryFactory factory = new GeometryFactory();
		Point[] coordinates = new Point[points.size()];
		for(int i = 0; i < points.size(); i++) coordinates[i] = (Point)points.get(i);
		MultiPoint group = factory.createMultiPoint(coordinates);
		return group.convexHull();
	}
	
	/**
	 * Computes the density of people
	 * @param people
	 * @return the density of persons
	 */
	protected final double density(List people)
	{
		
		/*Algorithm to calculate the density of individuals: */
		double meanX = 0;
		double meanY = 0;
		double distance, personX, personY, meanDist;
		double area;
		Person person;
		for(Iterator iter = people.iterator(); iter.hasNext(); )
		{
			person = (Person)iter.next();
			meanX += person.getGridX();
			meanY += person.getGridY();
		}
		//Calculate mean positions
		meanX = meanX/people.size();
		meanY = meanY/people.size();
		
		//Now calculate the mean distance from the centre of the buffer zone to the points:
		distance = 0;
		for(Iterator iter = people.iterator(); iter.hasNext(); )
		{
			person = (Person)iter.next();
			personX = person.getGridX();
			personY = person.getGridY();
			distance += Math.sqrt(Math.pow(personX - meanX, 2) + Math.pow(personY - meanY, 2));
		}
		meanDist = distance/people.size();
		/*Calculate buffer zone area*/
		area = Math.PI*(Math.pow(meanDist, 2));
		/*Calculate density of individuals*/
		return people.size()/area;
	}
	
	/**
	 * Builds the list of buffer zones of the algorithm. All this buffer zones aim to warn the algorithm so that these
	 * spaces are not assigned to a person.
	 * These buffer zones are generated following the safety distance recommendation that any pedestrian must keep a safety 
	 * distance with respect to other pedestrians. By default this distance is 2, but this 
	 * can be changed by the user.
	 * These buffer zones are generated as follow:
	 * 	1) By clustering the individuals
	 * 	2) Applying a buffer zone equivalent to the safety distance required (safetyDistance). In case of
	 * 		a group whose density exceeds the density threshold, a greater factor than the default safetyDistance
	 * 		is applied so that a more risky scenario is considered (riskFactor). 
	 * @return list of buffer zones (Geometries)
	 */
	public final List buildBufferZones()
	{

		/*Query the list of people*/
		LinkedList people = parking.getPeople();

		List clusters = null;
		List clusterPersons;
		
		double radius;
		Geometry bufferArea;
		Geometry geometry;

		//The buffer zones are only built once until the algorithm is reset
		if(!computed)
		{
			bufferGeometries = new ArrayList();
			/*Algorithm to group people in clusters*/
			DBSCANClusterer clusterer = new DBSCANClusterer(safetyRadius, 0);
			clusters = clusterer.cluster(people);

			for(Iterator iter = clusters.iterator(); iter.hasNext(); )
			{
				Cluster cluster = (Cluster)iter.next();
				clusterPersons  = cluster.getPoints();
				radius = safetyRadius;
				if(clusterPersons.size() > 1)
				{
					//If there are at least 2 people, calculate the convex hull:
					geometry = convexHull(clusterPersons);
					/*Set a buffer zone of safety radius*/
					if(density(clusterPersons) > densityThreshold)
					{
						/*Use the risk factor to increase the safety area*/
						radius = riskFactor * safetyRadius;
					}
					bufferArea = BufferOp.bufferOp(geometry, radius);
					ShapeWriter shapeFactory = new ShapeWriter();

					Shape buffer = shapeFactory.toShape(bufferArea);

					//Add it to the shapes of the parking:
					parking.addShape(buffer);

					//Add it to the buffers list (needed later)
					bufferGeometries.add(bufferArea);
				}
				else
				{
					//If not, make a buffer area around the individual instead:
					Person pers;
					Point point;
					pers = (Person)clusterPersons.get(0);
					point = pers.toPoint();
					bufferArea = bufferPoint(point);
					bufferArea = BufferOp.bufferOp(bufferArea, radius);
					ShapeWriter shapeFactory = new ShapeWriter();

					Shape buffer = shapeFactory.toShape(bufferArea);

					//Add it to the shapes of the parking:
					parking.addShape(buffer);

					//Add it to the buffers list (needed later)
					bufferGeometries.add(bufferArea);
				}

			}
			return bufferGeometries;
		}
		return null;
	}
	
	/**
	 * updates the simulation stats
	 */
	public void updateSimulationStats()
	{
		//Initialization (only once):
		if(!computed)
		{
			bufferGeometries = this.buildBufferZones();
		}
		if(RepetirSimulacion.simulationStarted)
		{
			RepetirSimulacion.freeSpaceCounts[0] = bufferGeometries.size();
			if(RepetirSimulacion.initialized) ((ArrayList)RepetirSimulacion.results.get(1)).add(bufferGeometries.size());
		}

		if(!computed)
		{
			for(int i = 0; i < parkingSpaces.size(); i++) freeSpaces.add(parkingSpaces.get(i));
			ArrayList affectedSpaces = new ArrayList();
			ArrayList partialIntersectedAreas = new ArrayList();
			classifySpaces(bufferGeometries, affectedSpaces, partialIntersectedAreas);
			computed = true;
			lowRiskSpaces.sort(null);
			highRiskSpaces.sort(null);
		}
		if(RepetirSimulacion.simulationStarted)
		{
			int freeSpaceCount = 0;
			for(Iterator iter = freeSpaces.iterator(); iter.hasNext(); )
			{
				ParkingSpace space = (ParkingSpace)iter.next();
				if(!space.isOccupied()) freeSpaceCount++;
			}
			RepetirSimulacion.freeSpaceCounts[1] = freeSpaceCount;
			int lowRiskSpaceCount = 0;
			for(Iterator iter = lowRiskSpaces.iterator(); iter.hasNext(); )
			{
				ScoredParkingSpace space = (ScoredParkingSpace)iter.next();
				if(!space.getSpace().isOccupied()) lowRiskSpaceCount++;
			}
			RepetirSimulacion.freeSpaceCounts[2] = lowRiskSpaceCount;
			if(RepetirSimulacion.initialized) ((ArrayList)RepetirSimulacion.results.get(3)).add(freeSpaceCount);
			if(RepetirSimulacion.initialized) ((ArrayList)RepetirSimulacion.results.get(5)).add(lowRiskSpaceCount);
		}
	}
	
	/**
	 * Resets the algorithm so that the buffer zones are computed again. 
	 */
	public final void reset()
	{
		lowRiskSpaces.clear();
		highRiskSpaces.clear();
		freeSpaces.clear();
		computed = false;
	}
	
	@Override
	public String getName() 
	{
		return Messages.bundle.getString("algorithmSecurityDistance");
	}

	@Override
	public JPanel parameters() 
	{
		panel = new JPanel();
		panel.setLayout(new GridBagLayout());


		/*Set label fonts*/
		updateLabelFonts();

		createSpinners();



		/*Distribute labels and spinners*/		
		layoutComponents(panel);
		panel.setVisible(true);
		//Add panel border:
		TitledBorder title;

		title = BorderFactory.createTitledBorder(getName());
		title.setTitleFont(new Font("Arial", Font.BOLD, 18));
		panel.setBorder(title);	    

		return panel;
	}

	protected void createSpinners() {
		/*Create spinners*/
		safetyDistanceSpinner = new JSpinner(new SpinnerNumberModel(safetyDistance,1,10,0.1));
		riskFactorSpinner = new JSpinner(new SpinnerNumberModel(riskFactor,0,100,0.1));
		maxIntersectedAreaSpinner = new JSpinner(new SpinnerNumberModel(maxIntersectedAreaPercentage,0,1,0.01));
		densityThresholdSpinner = new JSpinner(new SpinnerNumberModel(densityThreshold,0.1,100,0.1));

		// The "0%" pattern displays the fraction 0.3 as 30%.
		JSpinner.NumberEditor percentEditor = new JSpinner.NumberEditor(maxIntersectedAreaSpinner,"0%");
		maxIntersectedAreaSpinner.setEditor(percentEditor);

		Font baseFont = Messages.font.deriveFont(14f);
		safetyDistanceSpinner.setFont(baseFont);
		riskFactorSpinner.setFont(baseFont);
		maxIntersectedAreaSpinner.setFont(baseFont);
		densityThresholdSpinner.setFont(baseFont);

		/*Add listeners*/
		ParameterChangeListener paramChangeListener = new ParameterChangeListener(this);
		safetyDistanceSpinner.addChangeListener(paramChangeListener);
		riskFactorSpinner.addChangeListener(paramChangeListener);
		maxIntersectedAreaSpinner.addChangeListener(paramChangeListener);
		densityThresholdSpinner.addChangeListener(paramChangeListener);
	}

	protected void updateLabelFonts() {		
		Font baseFont = Messages.font.deriveFont(14f);
		maxIntersectedAreaLabel.setFont(baseFont);
		safetyDistanceLabel.setFont(baseFont);
		riskFactorLabel.setFont(baseFont);
		densityThresholdLabel.setFont(baseFont);
	}

	protected void layoutComponents(JPanel container) {

		GridBagConstraints con = new GridBagConstraints();

		con.gridx = 1;
		con.gridy = 1;
		con.anchor = GridBagConstraints.LINE_START;		
		container.add(safetyDistanceLabel, con);

		con.gridx = 2;
		con.gridy = 1;
		con.anchor = GridBagConstraints.LINE_END;
		container.add(safetyDistanceSpinner, con);

		con.gridx = 1;
		con.gridy = 2;
		con.anchor = GridBagConstraints.LINE_START;
		container.add(riskFactorLabel, con);

		con.gridx = 2;
		con.gridy = 2;
		con.anchor = GridBagConstraints.LINE_END;
		container.add(riskFactorSpinner, con);

		con.gridx = 1;
		con.gridy = 3;
		con.anchor = GridBagConstraints.LINE_START;
		container.add(maxIntersectedAreaLabel, con);

		con.gridx = 2;
		con.gridy = 3;
		con.anchor = GridBagConstraints.LINE_END;
		container.add(maxIntersectedAreaSpinner, con);

		con.gridx = 1;
		con.gridy = 4;
		con.anchor = GridBagConstraints.LINE_START;
		container.add(densityThresholdLabel, con);

		con.gridx = 2;
		con.gridy = 4;
		con.anchor = GridBagConstraints.LINE_END;
		container.add(densityThresholdSpinner, con);
	}
	
	public static double getDensityThreshold() {
		return densityThreshold;
	}

	public static double getSafetyDistance() {
		return safetyDistance;
	}

	public static double getRiskFactor() {
		return riskFactor;
	}

	public static double getMaxIntersectedAreaPercentage() {
		return maxIntersectedAreaPercentage;
	}

}
