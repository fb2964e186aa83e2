package algorithm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

import gui.Messages;
import landeMex.ItemType;
import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;
import landeMex.RampItem;

import road.Connection;
import road.ParkingLotPath;
import road.Path;

import type.Parking;

/**
 * Walks randomly along the road network from the item's origin. Free spaces that are
 * directly reachable are accepted by chance. When the walk stops without a space,
 * the computed paths are searched for the first unoccupied space.
 * 
 */
public final class RandomAlgorithm2 extends AbstractAlgorithm {
	/**
	 * Shared across calls and raised by 0.05 after each rejection, so acceptance becomes more
	 * likely over time.
	 */
	private float acceptanceChance = 0.50f;
	private Object acceptanceLock = new Object();
	private ArrayList handledIds;

	public RandomAlgorithm2(Parking parking) {
		super(parking);
		handledIds = new ArrayList();
	}
	
	@Override
	public final void assignPath(ParkingPathItem data) {
	    ParkingItem currentItem = data.getOrigin();
		ParkingSpace chosenSpace = null;
		PathSearchState initialState = new PathSearchState(this);
		
		/*Items that were handled before skip the random walk*/
		boolean stopWalk = false;
		// Items already handled go straight to the search over computed paths instead of walking
		// again.
		if(handledIds.contains(data.getItemId())) {
			initialState.found = true;
		}
		
		if(!initialState.found) {
			while(true) {
				parkingSpaces = parking.getFreeParkingSpaces();	
				// The walk ends on a chosen space, when no free spaces remain, or when a stop is
				// flagged.
				if(chosenSpace != null || parkingSpaces.size() <= 0 || stopWalk) {
					break;
				}
				if(currentItem.getType() == ItemType.Entrance) {
					ParkingAccess entrance = (ParkingAccess) currentItem;
					if(entrance.isEntrance()) {
						currentItem = chooseItem(currentItem.getOutgoing(), data, initialState);
					} else {
						// An access that is not an entrance ends the walk.
						stopWalk = true;
					}
				} else {
					currentItem = chooseItem(currentItem.getOutgoing(), data, initialState);
				}
				if(currentItem.getType() == ItemType.Lot) {
					chosenSpace = (ParkingSpace) currentItem;
				}
				if(initialState.found) {
					stopWalk = true;
				}
			}
		}
		if(chosenSpace != null) {
			Path path = new Path(initialState.path, initialState.distance);
			ParkingLotPath parkingLotPath = new ParkingLotPath(path, chosenSpace);
			data.setLotPath(parkingLotPath);
		} else if(initialState.found) {
			boolean chosen = false;
			while(!chosen) {
				ArrayList paths = computePaths(data);
				//Without computed paths, fall back to findPath and the walked path
				if(paths == null) {
					findPath(data);
					if(data.getLotPath().getPath() == null) {
						Path walkedPath = new Path(initialState.path, initialState.distance);
						ParkingLotPath parkingPathInitial = new ParkingLotPath(walkedPath, null);
						data.setLotPath(parkingPathInitial);
					}
				} else {
					//Sort the saved paths in case getting a random space wasn't successful
					paths.sort(new PathDistanceComparator());
					boolean chosenOne = false;
					int k = 0;
					synchronized(lock) {
						while(!chosenOne && paths.size() > k) {
							ParkingLotPath path = (ParkingLotPath) paths.get(k);
							ParkingSpace space = path.getParkingSpace();
							if(!space.isOccupied()) {
								initialState.path.addAll(path.getPath().getItems());
								// Puts the walked connections ahead of the computed path and adds
								// the walked distance to its cost.
								path.getPath().setItems(initialState.path);
								path.getPath().setDistance(path.getPath().getDistance() + initialState.distance);
								data.setLotPath(path);
								chosenOne = true;
							}
							k++;
						}
					}
					if(!chosenOne) {
						//No unoccupied space was found, fall back to findPath and the walked path
						findPath(data);
						if(data.getLotPath().getPath() == null) {
							Path walkedPath = new Path(initialState.path, initialState.distance);
							ParkingLotPath parkingPathInitial = new ParkingLotPath(walkedPath, null);
							data.setLotPath(parkingPathInitial);
						}
					}
				}
				chosen = true;
			}
		}
		// Records the item so a later call skips the random walk.
		if(!handledIds.contains(data.getItemId())) {
			handledIds.add(data.getItemId());
		}
	}
	
	/**
	 * Picks the next connection out of the given roads. A free space reached directly by a connection is
	 * accepted with probability acceptanceChance, which grows after every rejection; otherwise a random
	 * connection that does not lead to a space is taken. The chosen connection is added to the state.
	 * @param incomingRoads the connections the next Connection can be chosen from
	 * @param data the item whose origin is set to the chosen item when there was more than one connection
	 * @param state PathSearchState which houses a connection list - used for random path traversal
	 * @return currentItem Parking item at the end of the chosen connection, or null if there was none
	 */
	private ParkingItem chooseItem(LinkedList incomingRoads, ParkingPathItem data, PathSearchState state) {
		int limit = 0;
		int i = 0;
		ParkingItem currentItem = null;
		ParkingSpace chosenSpace = null;
		Connection currentConnection = null;
		Random random = new Random();
		boolean spaceChosen = false;
		ArrayList originalIndices = new ArrayList();
		for(int j = 0; j < incomingRoads.size(); j++) {
			originalIndices.add(j);
		}
		limit = incomingRoads.size();
        if (incomingRoads.size() > 1) {
        	for (Object connectionObject : incomingRoads) {
	            Connection connection = (Connection) connectionObject;
	            Integer index = i;
	            if (connection.to.getType() == ItemType.Lot) {
	            	ParkingSpace currentSpace = (ParkingSpace) connection.to;
	            	// Spaces are removed from the fallback choice, so a random pick only follows
	            	// non-space connections.
	            	originalIndices.remove(index);
	            	synchronized(acceptanceLock) {
	            		if (!currentSpace.isOccupied()) {
		                	float choice = random.nextFloat();
		                	if(choice <= acceptanceChance) {
			                    chosenSpace = currentSpace;
			            		spaceChosen = true;
			            		currentItem = chosenSpace;
			            		currentConnection = connection;
		                	} else {
		                		// Each rejection makes the next free space more likely to be
		                		// accepted.
		                		acceptanceChance += 0.05f;
		                	}
		            	} else {
		                	// Occupied spaces lower the count of reachable connections.
		                	limit--;
		            	}	
		            }
            	}
	            i += 1;
			}
	        if(!spaceChosen) {
	        	// If every connection led to a space and none was accepted, the walk stops here and
	        	// the computed paths choose the space.
	        	if(originalIndices.isEmpty()) {
	        		state.found = true;
	        		return data.getOrigin();
	        	}
	        	int randomIndex = random.nextInt(originalIndices.size());
	        	int index = ((Integer)originalIndices.get(randomIndex)).intValue();
	            currentConnection = (Connection) incomingRoads.get(index);
	            currentItem = currentConnection.to;
	        }
	        // More than one connection still usable at this item stops the walk.
	        if(limit > 1) {
	        	state.found = true;
	        }
	        data.setOrigin(currentItem);
        } else if(incomingRoads.size() > 0) {
	        currentConnection = (Connection) incomingRoads.getFirst();
	        currentItem = currentConnection.to;
        }
		
        if(currentConnection != null) {
	        state.path.add(currentConnection);
	        if (currentConnection.isFlagged()) {
	            // Flagged connections add an extra distance
	            double distanceAdd = ((double) (RampItem.defaultLimit * ParkingPathItem.walkSpeed) / 1000 * 16.0);
	            state.distance += distanceAdd;
	        }
	        state.distance += currentConnection.getCost();
	        return currentItem;
        }
        return null;
	}
	
	@Override
	public final JPanel parameters() {
		return null;
	}
	
	@Override
	public final String getName() {
		return Messages.bundle.getString("algorithmRandom");
	}
	
	@Override
	public final JFrame createFrame() {
		return null;
	}

	@Override
	public final ParkingLotPath algorithm(ArrayList paths) {
		return null;
	}
}
