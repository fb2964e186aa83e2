package algorithm;

import java.util.ArrayList;

import javax.swing.JPanel;

import gui.Messages;
import landeMex.ParkingSpace;

import road.ParkingLotPath;

import type.Parking;

/**
 * Sorts the paths with PathDistanceComparator and reserves the first free space.
 * People on the parking lot are not taken into account.
 * 
 */
public final class ClosestAlgorithm extends AbstractAlgorithm {
	public ClosestAlgorithm(Parking parking) {
		super(parking);
	}
	
	/* When it receives a list of paths it chooses the best one while ignoring people in general*/
	@Override
	public final synchronized ParkingLotPath algorithm(ArrayList paths) {
		ParkingLotPath chosenPath = null;
		boolean chosen = false;
		// The given list is sorted in place, so the caller sees the new order.
		paths.sort(new PathDistanceComparator());
		int j = 0;
		while(!chosen && paths.size() > j) {
			ParkingLotPath path = (ParkingLotPath) paths.get(j);
			ParkingSpace space = path.getParkingSpace();
			// The check and the reservation happen under one lock so a space cannot be handed out
			// twice.
			synchronized(lock) {
				if(!space.isReserved() && !space.isOccupied()) {
					space.setReserved(true);
					chosen = true;
					chosenPath = path;
					parking.update();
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
		return Messages.bundle.getString("algorithmClosest");
	}
}
