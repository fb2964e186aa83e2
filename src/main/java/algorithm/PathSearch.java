/*
 * Runs a shortest-distance search from a vehicle's origin over the items' outgoing connections,
 * polling the first entry of distances each round and settling each item it takes. searchAll runs
 * until the queue is empty, treats Lot items as end points, and stores the path to each space it
 * reaches in the owner's itemPaths under the vehicle. searchFirst stops at the first access whose
 * isEntrance() is false and returns that path. Each instance holds its own settled list and queue,
 * so each search needs a new PathSearch.
 */
package algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import landeMex.ParkingItem;
import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;
import landeMex.ParkingAccess;
import landeMex.ItemType;

import road.Connection;
import road.ParkingLotPath;
import road.Path;
import road.PathState;

/**
 * Shortest-path search over parking items; distances acts as the priority queue, and settled holds
 * the items already settled.
 */
final class PathSearch
{
	/**
	 * Items already expanded or recorded; contains() scans the list, so each check grows with its
	 * size.
	 */
	private LinkedList settled;
	private TreeMap distances; // TreeMap<PathState, Path>

	/**
	 * Within searchAll this list runs parallel to resultSpaces and resultPaths: index i holds the
	 * path to the i-th space found.
	 */
	private ArrayList results;
	private ParkingPathItem vehicle;
	/**
	 * Algorithm whose itemPaths map receives the output of searchAll.
	 */
	private AbstractAlgorithm owner;

	public PathSearch(AbstractAlgorithm algorithm, ParkingPathItem vehicle)
	{
		this.owner = algorithm;
		settled = new LinkedList();
		distances = new TreeMap();
		results = new ArrayList();

		this.vehicle = vehicle;
	}

	final void searchAll()
	{
		ParkingItem origin = vehicle.getOrigin();
		Path path = new Path(new ArrayList(), 0);
		// Seeds the queue with the links leaving the origin at distance zero; the origin itself is
		// not added to settled here.
		relaxEdgesFromNode(new PathState(path, origin), new Path(new ArrayList(), 0));

		ArrayList resultSpaces = new ArrayList();
		ArrayList resultPaths = new ArrayList();

		while (!distances.isEmpty())
		{
			Map.Entry<PathState, Path> nextEntry = distances.pollFirstEntry();
			PathState state = nextEntry.getKey();
			Path pSum = nextEntry.getValue();
			Path currentPath = new Path(pSum.getItems(), pSum.getDistance());
			// Lot items end a branch: they are recorded as results, but their outgoing links are
			// never followed, so a path cannot pass through a space.
			if (state.item.getType() == ItemType.Lot)
			{
				if (!settled.contains(state.item))
				{
					settled.add(state.item);
					int index = resultSpaces.indexOf(state.item);
					if (index < 0) // if space not found yet, add it and there is no need to check, if another
									// result for the same space exists
					{
						resultSpaces.add((ParkingSpace)state.item);
						resultPaths.add(currentPath);
						results.add(new ParkingLotPath(currentPath, (ParkingSpace)state.item));
					} else // if space already exists, compare paths
					{
						Path oldPath = (Path)resultPaths.get(index);
						// Only a strictly shorter path replaces the stored one; on a tie the first
						// path found stays.
						if (oldPath.getDistance() > currentPath.getDistance())
						{
							resultPaths.set(index, currentPath);
							results.set(index, new ParkingLotPath(currentPath, (ParkingSpace)state.item));
						}
					}
				}
			} else
			{
				// Any other item is settled before its links are relaxed, so links leading back to
				// it are skipped from then on.
				settled.add(state.item);
				relaxEdgesFromNode(state, currentPath);
			}
		}

		ArrayList pathList = new ArrayList();
		// Each result gets addWalkingDistance and addStep before it is stored; computePaths reads
		// this list back right after the call.
		for (Object objPath : results)
		{
			ParkingLotPath vehiclePath = (ParkingLotPath)objPath;
			vehiclePath.addWalkingDistance();
			vehiclePath.addStep();
			pathList.add(vehiclePath);
		}

		// Replaces any list stored earlier for the same vehicle.
		owner.itemPaths.put(vehicle, pathList);
	}

	final ParkingLotPath searchFirst()
	{
		ParkingItem origin = vehicle.getOrigin();
		Path path = new Path(new ArrayList(), 0);
		// Here the seed uses relaxEdges; its body is the same as relaxEdgesFromNode.
		relaxEdges(new PathState(path, origin), new Path(new ArrayList(), 0));

		Path exitPath = null;
		while (!distances.isEmpty())
		{
			Map.Entry<PathState, Path> nextEntry = distances.pollFirstEntry();
			PathState pathEnd = nextEntry.getKey();
			Path pSum = nextEntry.getValue();
			Path currentPath = new Path(pSum.getItems(), pSum.getDistance());
			// Only items typed Entrance are cast to ParkingAccess and tested; every other item,
			// lots included, is expanded further.
			if (pathEnd.item.getType() != ItemType.Entrance)
			{
				settled.add(pathEnd.item);
				relaxEdges(pathEnd, currentPath);
			} else
			{
				ParkingAccess entrance = (ParkingAccess)pathEnd.item;
				// An access polled a second time is skipped, so each one is tested once.
				if (settled.contains(pathEnd.item))
					continue;
				else
					settled.add(pathEnd.item);

				// the first reached access that is not an entrance ends the search
				if (!entrance.isEntrance())
				{
					exitPath = currentPath;
					break;
				}
			}
		}
		// If no exit-type access is reachable, exitPath stays null and the result wraps a null path.
		return new ParkingLotPath(exitPath, null);
	}

	/**
	 * For each outgoing link, queues the far item with the link's cost added, unless that item is
	 * settled. entry is looked up under the key of the state being expanded; when it is present, a
	 * link is queued only if it is strictly shorter: entry 10 against cost 3 plus 6 = 9 queues,
	 * while cost 4 plus 6 = 10 does not.
	 */
	private void relaxEdges(PathState pathEnd, Path pathToEnd)
	{
		for (Iterator it = pathEnd.item.getOutgoing().iterator(); it.hasNext();)
		{
			Connection link = (Connection)it.next();
			// A new Path is built for each link from the expanded path's items and distance, so
			// each queued path starts from pathToEnd.
			Path currentPath = new Path(pathToEnd.getItems(), pathToEnd.getDistance());

			Path entry = (Path)distances.get(pathEnd);

			// One-way links lead only to link.to.
			if (!link.isTwoWay())
			{
				if (!settled.contains(link.to))
				{
					if (entry != null)
					{
						if ((entry.getDistance()) > (link.getCost() + pathToEnd.getDistance()))
						{
							currentPath.getItems().add(link);
							Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
							PathState newState = new PathState(newPath, link.to);
							distances.put(newState, newPath);
						}
					} else
					{
						currentPath.getItems().add(link);
						Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
						PathState newState = new PathState(newPath, link.to);
						distances.put(newState, newPath);
					}
				}
			} else
			{
				// two-way link: continue at whichever end is not the current item
				ParkingItem linkDest;
				if ((linkDest = link.from) == pathEnd.item) // if pathEnd.item is the from-item, use the to-item
					linkDest = link.to;
				if (!settled.contains(linkDest))
				{
					if (entry != null)
					{
						if ((entry.getDistance()) > (link.getCost() + pathToEnd.getDistance()))
						{
							currentPath.getItems().add(link);
							Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
							PathState newState = new PathState(newPath, linkDest);
							distances.put(newState, newPath);
						}
					} else
					{
						currentPath.getItems().add(link);
						Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
						PathState newState = new PathState(newPath, linkDest);
						distances.put(newState, newPath);
					}
				}
			}
		}
	}

	/**
	 * Same steps as relaxEdges; searchAll uses this one.
	 */
	private void relaxEdgesFromNode(PathState pathEnd, Path pathToEnd)
	{
		for (Iterator it = pathEnd.item.getOutgoing().iterator(); it.hasNext();)
		{
			Connection link = (Connection)it.next();
			Path currentPath = new Path(pathToEnd.getItems(), pathToEnd.getDistance());

			Path entry = (Path)distances.get(pathEnd);

			if (!link.isTwoWay())
			{
				if (!settled.contains(link.to))
				{
					if (entry != null)
					{
						if ((entry.getDistance()) > (link.getCost() + pathToEnd.getDistance()))
						{
							currentPath.getItems().add(link);
							Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
							PathState newState = new PathState(newPath, link.to);
							distances.put(newState, newPath);
						}
					} else
					{
						currentPath.getItems().add(link);
						Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
						PathState newState = new PathState(newPath, link.to);
						distances.put(newState, newPath);
					}
				}
			} else
			{
				// two-way link: continue at whichever end is not the current item
				ParkingItem linkDest;
				if ((linkDest = link.from) == pathEnd.item) // if pathEnd.item is the from-item, use the to-item
					linkDest = link.to;
				if (!settled.contains(linkDest))
				{
					if (entry != null)
					{
						if ((entry.getDistance()) > (link.getCost() + pathToEnd.getDistance()))
						{
							currentPath.getItems().add(link);
							Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
							PathState newState = new PathState(newPath, linkDest);
							distances.put(newState, newPath);
						}
					} else
					{
						currentPath.getItems().add(link);
						Path newPath = new Path(currentPath.getItems(), link.getCost() + pathToEnd.getDistance());
						PathState newState = new PathState(newPath, linkDest);
						distances.put(newState, newPath);
					}
				}
			}
		}
	}
}
