package app.core;

import algorithm.ParkingAlgorithm;

import gui.Messages;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;
import simulation.RepetirSimulacion;
import type.Parking;

/**
 * Writes the statistics of a simulation run: the spaces of the parking when the run starts and
 * the result of each vehicle when it ends. The batch mode reads the per-run figures kept in the
 * static lists.
 */
public final class StatisticsWriter {

	/** Set once a run has been skipped, so its times are simulated rather than measured. */
	public static boolean timeAdjusted = false;

	/** Whether the averages and minimums of each run are kept in the lists below. */
	public static boolean collecting = false;

	/** Which list pair (0 to 4) the next run fills. */
	public static int currentSet = 0;

	/** One row per repetition: the group and free-space counts of the Centroid and Security distance runs. */
	public static ArrayList<String> statisticsLog = new ArrayList<String>();

	/**
	 * The average seconds of each run, one list per set; currentSet picks the list, and any value
	 * other than 0 to 3 goes to set 4.
	 */
	public static ArrayList<Double> averageSecondsSet0 = new ArrayList<Double>(), averageSecondsSet1 = new ArrayList<Double>(),
			averageSecondsSet2 = new ArrayList<Double>(), averageSecondsSet3 = new ArrayList<Double>(),
			averageSecondsSet4 = new ArrayList<Double>();

	/**
	 * The minimums, filled alongside the averages, so both lists of a set always have the same
	 * length.
	 */
	public static ArrayList<Double> minSecondsSet0 = new ArrayList<Double>(), minSecondsSet1 = new ArrayList<Double>(),
			minSecondsSet2 = new ArrayList<Double>(), minSecondsSet3 = new ArrayList<Double>(),
			minSecondsSet4 = new ArrayList<Double>();

	/** Prefix of the statistics files; its folder is made when they are written. */
	public static String statisticsDir = "repeticiones/statistics";

	/**
	 * Built from statisticsDir when the class loads, so changing statisticsDir later does not move
	 * these files.
	 */
	public static String vehiclesFileName = statisticsDir + "_vehicles.csv";

	public static String parkingFileName = statisticsDir + "_parking.csv";

	/** One row per vehicle of the current run, in the order the vehicles entered. */
	private Map<ParkingPathItem, String[]> vehicles = new LinkedHashMap<ParkingPathItem, String[]>();

	/**
	 * @param window the main window whose simulations are written
	 */
	public StatisticsWriter(Messages window) {
	}

	/**
	 * Records the algorithm a vehicle searches with; the row is completed by recordResult.
	 */
	public final synchronized void assignRoute(ParkingPathItem vehicle, ParkingAlgorithm algorithm) {
		vehicles.put(vehicle, new String[] {"" + vehicle.getItemId(), algorithm.getName(), "", "", "", ""});
	}

	/**
	 * Completes the row of a vehicle when its search ends.
	 */
	public final synchronized void recordResult(ParkingPathItem vehicle, int tries, double seconds, boolean parked, long startTime) {
		// assignRoute must have been called for this vehicle first, or there is no row to
		// complete.
		String[] row = vehicles.get(vehicle);
		row[2] = "" + tries;
		row[3] = "" + seconds;
		row[4] = "" + parked;
		row[5] = "" + startTime;
	}

	/**
	 * Writes one row per space of the parking, when a run starts.
	 */
	public final synchronized void writeParking(Parking parking) {
		// The rows of the previous run are dropped when a new run starts.
		vehicles.clear();
		PrintWriter out = open(parkingFileName);
		if (out == null) {
			return;
		}
		out.println("id,x,y,vertical,occupied");
		for (Object o : parking.getParkingSpaces()) {
			ParkingSpace space = (ParkingSpace) o;
			out.println(space.getItemId() + "," + space.getPosX() + "," + space.getPosY() + "," + space.isVertical() + "," + space.isOccupied());
		}
		out.close();
	}

	/**
	 * Writes one row per vehicle, when a run ends, and keeps the run's figures when collecting.
	 */
	public final synchronized void writeVehicles() {
		double sum = 0, min = Double.MAX_VALUE;
		int count = 0;
		// If the file cannot be opened, the rows are still read, so the figures are kept when
		// collecting.
		PrintWriter out = open(vehiclesFileName);
		if (out != null) {
			out.println("id,algorithm,tries,seconds,parked,startTime");
		}
		for (String[] row : vehicles.values()) {
			if (out != null) {
				out.println(String.join(",", row));
			}
			// A vehicle whose search has not ended has an empty seconds cell and is left out of
			// the average and minimum.
			if (!row[3].isEmpty()) {
				double seconds = Double.parseDouble(row[3]);
				sum += seconds;
				min = Math.min(min, seconds);
				count++;
			}
		}
		if (out != null) {
			out.close();
		}
		if (collecting) {
			// A run with no finished vehicle records 0 for both, rather than dividing by zero or
			// keeping MAX_VALUE. For example, seconds of 4, 6 and 11 give an average of 7 and a
			// minimum of 4.
			double average = count > 0 ? sum / count : 0;
			min = count > 0 ? min : 0;
			switch (currentSet) {
				case 0: averageSecondsSet0.add(average); minSecondsSet0.add(min); break;
				case 1: averageSecondsSet1.add(average); minSecondsSet1.add(min); break;
				case 2: averageSecondsSet2.add(average); minSecondsSet2.add(min); break;
				case 3: averageSecondsSet3.add(average); minSecondsSet3.add(min); break;
				default: averageSecondsSet4.add(average); minSecondsSet4.add(min); break;
			}
			// The closest-to-vehicle run (set 2) is the last of every repetition, so the counts
			// left by the Centroid and Security distance runs are logged once per repetition.
			if (currentSet == 2) {
				int[] counts = RepetirSimulacion.freeSpaceCounts;
				// The columns are entries 0, 4, 1, 5 and 2 of freeSpaceCounts, in that order,
				// separated by spaces.
				statisticsLog.add(counts[0] + " " + counts[4] + " " + counts[1] + " " + counts[5] + " " + counts[2]);
			}
		}
	}

	private static PrintWriter open(String fileName) {
		File file = new File(fileName);
		// A bare file name has no parent folder to make.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			// The writer does not append, so each run replaces the file written by the run before.
			return new PrintWriter(new FileWriter(file));
		} catch (IOException e) {
			System.err.println(e.getMessage());
			return null;
		}
	}
}
