/*
 * Represents the stretch of a route that lies inside a parking lot, as a ParkingItem wrapping a
 * ParkingLotPath and the item the route started from. Each instance takes a sequential index from
 * a class-wide counter when built. getDistance turns the path's length into a walking time and
 * caches it until invalidateDistance clears it. isFree, getParkingSpace and getEndItem read
 * through the stored path, so setLotPath must run before them.
 */
package landeMex;

import road.Connection;
import road.ParkingLotPath;

/**
 * Estructura que representa la parte de un camino que se encuentra en un parqueo.
 */
public final class ParkingPathItem extends ParkingItem {

	private static int counter = 0;
	public static double walkSpeed = 8.33;
	/**
	 * Guards the counter so constructors running at the same time never hand out the same index;
	 * resetCounter writes the counter without taking it.
	 */
	private static Object lock = new Object();
	private int index;
	private double cachedDistance = -1;
	private ParkingLotPath lotPath = null;
	private ParkingItem origin = null;
	
	public ParkingPathItem(ParkingAccess origin) {
		synchronized (lock) {
			index = counter++;
			this.origin = origin;
		}
	}

	@Override
	public final ItemType getType() {
		return null;
	}

	@Override
	public final Connection createRoadTo(ParkingItem item) {
		return null;
	}

	@Override
	public final double distanceTo(ParkingItem item) {
		return -1;
	}

	public final boolean isFree() {
		// A path with no parking space counts as not free.
		boolean free = false;
		if (lotPath.getParkingSpace() != null) {
			free = !lotPath.getParkingSpace().isOccupied();
		}
		return free;
	}

	//Se calcula una sola vez a partir del camino y se guarda en caché
	public final double getDistance() {
		// Divides the path distance by 16 and then by walkSpeed: a 1600-unit path gives 100 / 8.33
		// ≈ 12.0. A cached value is still returned after the path is cleared; with no path and no
		// cache the result is -1.
		if (lotPath != null && cachedDistance < 0) {
			cachedDistance = lotPath.getPath().getDistance() / 16 / walkSpeed;
		} else if (cachedDistance >= 0) {
			return cachedDistance;
		} else {
			return -1;
		}
		return cachedDistance;
	}

	public static void resetCounter() {
		counter = 0;
	}

	/**
	 * The argument is ignored. The next getDistance recomputes from the current path.
	 */
	public final void invalidateDistance(double distance) {
		cachedDistance = -1;
	}

	public final void setLotPath(ParkingLotPath path) {
		lotPath = path;
	}

	public final void setOrigin(ParkingItem item) {
		origin = item;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final ParkingItem getOrigin() {
		return origin;
	}

	public final ParkingItem getEndItem() {
		// Takes the last element of the path's item list as a Connection and returns its from end,
		// so the path must be non-empty.
		Connection endRoad = (Connection)lotPath.getPath().getItems().get(lotPath.getPath().getItems().size() - 1);
		return endRoad.from;
	}
	
	public final ParkingSpace getParkingSpace() {
		return lotPath.getParkingSpace();
	}

	@Override
	public final int getItemId() {
		return index;
	}

	public final ParkingLotPath getLotPath() {
		return lotPath;
	}

	@Override
	public final ParkingItem copyOffset() {
		return null;
	}

	@Override
	public final ParkingItem copy() {
		return null;
	}
}
