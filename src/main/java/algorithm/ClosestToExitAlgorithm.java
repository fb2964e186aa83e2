package algorithm;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;

import gui.Messages;
import landeMex.ParkingExitOfPersons;
import landeMex.ParkingSpace;

import road.ParkingLotPath;

import type.Parking;

/**
 * Algorithm that favours parking spaces based on how close they are to the nearest exit
 * for persons.
 * 
 */
public final class ClosestToExitAlgorithm extends AbstractAlgorithm {
	public ClosestToExitAlgorithm(Parking parking) {
		super(parking);
	}
 	
	/* When it receives a list of paths it chooses the best one based on the space's distance to the nearest exit for persons*/
	@Override
	public final synchronized ParkingLotPath algorithm(ArrayList paths) {
		ParkingLotPath chosenPath = null;
		LinkedList exits = parking.getExitsOfPersons();
		boolean chosen = false;
		if(exits.size() > 0) {
			ParkingSpace space;
			ParkingExitOfPersons exit;
			int spaceX, spaceY, exitX, exitY;
			double distance;
			
			/* Create temporary lists for sorting purposes*/
			ArrayList orderedDistances = new ArrayList();
			ArrayList orderedPaths = new ArrayList();
			
			/* Initialize the distances of all the current paths to such a high value so
			 * that they will always be larger than the nearest distances to the person-exits
			 */
			for(int k = 0; k < paths.size(); k++) {
				// Every path starts at infinity, so the first exit always sets its distance.
				orderedDistances.add(new IndexedDistance(this, k, Double.POSITIVE_INFINITY));
			}
			
			for(int i = 0; i < exits.size(); i++) {
				exit = (ParkingExitOfPersons) exits.get(i);
				for(int j = 0; j < paths.size(); j++) {
					space = ((ParkingLotPath) paths.get(j)).getParkingSpace();
					if(space.isVertical()) {
						spaceX = space.getPosX() + ParkingSpace.shortSide/2; //center
						spaceY = space.getPosY() + ParkingSpace.longSide/2; // center
					} else {
						spaceX = space.getPosX() + ParkingSpace.longSide/2; //center
						spaceY = space.getPosY() + ParkingSpace.shortSide/2; //center
					}
					// Exits are treated as 50-pixel squares, so 25 is added to reach the centre.
					exitX = exit.getPosX() + 50/2; //center
					exitY = exit.getPosY() + 50/2; //center
					distance = Math.sqrt(Math.pow(Math.abs(exitX - spaceX), 2.00) + Math.pow(Math.abs(exitY - spaceY), 2.00));
					// Keeps the distance to the nearest exit for each path.
					if(distance < ((IndexedDistance) orderedDistances.get(j)).distance) {
						((IndexedDistance) orderedDistances.get(j)).distance = distance;
					}
				}
			}
			
			orderedDistances.sort(new DistanceComparator(this));
			
			/* Reconstruct the list of paths from the sorted list of distances. The path that was closest
			 * will be at the beginning of the list, etc.
			 */
			for(int l = 0; l < orderedDistances.size(); l++) {
				// Each index refers back to the path's place in the unsorted list.
				orderedPaths.add((ParkingLotPath) paths.get(((IndexedDistance) orderedDistances.get(l)).index));
			}
			
			paths = orderedPaths;
		} else {
			// With no exits for persons, the ordering falls back to path distance.
			paths.sort(new PathDistanceComparator());
		}
		
		int j = 0;
		while(!chosen && paths.size() > j) {
			ParkingLotPath path = (ParkingLotPath) paths.get(j);
			ParkingSpace space = path.getParkingSpace();
			synchronized(lock) {
				if(!space.isReserved() && !space.isOccupied()) {
					space.setReserved(true);
					parking.update();
					chosen = true;
					chosenPath = path;
				}
				j++;
			}
		}
		return chosenPath;
	}
	
	@Override
	public final JPanel parameters() {
		return null;
	}
	
	@Override
	public final String getName() {
		return Messages.bundle.getString("algorithmClosestToExitOfPersons");
	}
}
