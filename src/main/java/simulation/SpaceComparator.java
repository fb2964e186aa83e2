package simulation;

import java.util.Comparator;

/**
 * Compara dos espacios de un parking, ordenándolos de manera ascendente en
 * función del tiempo que libre están.
 */
public final class SpaceComparator implements Comparator {

	/**
	 * Compara dos temporizadores por su tiempo transcurrido.
	 *
	 * @param arg0 Temporizador "a".
	 * @param arg1 Temporizador "b".
	 */
	@Override
	public final int compare(final Object arg0, final Object arg1) {
		final VehicleTimer a = (VehicleTimer) arg0;
		final VehicleTimer b = (VehicleTimer) arg1;
		// Ascending by elapsed time, so the space that has been free the shortest comes first.
		return Long.valueOf(a.getElapsed()).compareTo(b.getElapsed());
	}


}
