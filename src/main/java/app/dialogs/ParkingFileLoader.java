package app.dialogs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import landeMex.DirectionItem;
import landeMex.EntryConfigFrame;
import landeMex.ParkingAccess;
import landeMex.ParkingExitOfPersons;
import landeMex.ParkingPanel;
import landeMex.ParkingSpace;
import landeMex.Person;
import landeMex.RampItem;
import landeMex.SidewalkItem;
import landeMex.WallItem;

import type.Parking;

/**
 * Reads a .parking file, as ParkingSaver.writeParking writes it, back into a parking. A file that
 * cannot be read is reported on the error stream and leaves the parking as it was.
 */
public final class ParkingFileLoader {

	/** Levels below the first are put this far under the level above, as Parking.placeLevel does. */
	private static final int LEVEL_GAP = 70;

	/** The sections of a level, in the order writeParking writes them. */
	private static final List<String> SECTIONS = Arrays.asList("#VPS", "#HPS", "#E", "#D", "#S", "#R", "#P", "#EXIT", "#W");

	private Parking parking;

	public ParkingFileLoader(Parking parking) {
		this.parking = parking;
	}

	/**
	 * Loads the file into the parking, replacing its levels.
	 * @param file the .parking file
	 * @return whether the file was read
	 */
	public final boolean loadFile(File file) {
		if (file == null) {
			System.err.println("No parking file given");
			return false;
		}
		// Blank lines are dropped, so the line numbers in error reports count only non-blank
		// lines.
		LinkedList<String[]> lines = new LinkedList<String[]>();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					lines.add(line.trim().split("\\s+"));
				}
			}
		} catch (IOException e) {
			System.err.println(file.getName() + ": " + e.getMessage());
			return false;
		}
		// Counts the lines handled so far. It is reported with any error, including errors raised
		// by applyConfig, when it holds the total.
		int number = 0;
		try {
			LinkedList<ParkingPanel> levels = new LinkedList<ParkingPanel>();
			Map<Integer, RampItem> ramps = new HashMap<Integer, RampItem>();
			ArrayList<String[]> configs = new ArrayList<String[]>();
			ArrayList<ParkingAccess> accesses = new ArrayList<ParkingAccess>();
			// These default to the current sides and are replaced only by a size line in the first
			// level.
			int longSide = ParkingSpace.longSide, shortSide = ParkingSpace.shortSide;
			ParkingPanel level = null;
			String section = null;
			for (String[] f : lines) {
				number++;
				// A header starts a new level, and the section of the previous level does not
				// carry over.
				if (f[0].startsWith("@P")) {
					level = new ParkingPanel();
					levels.add(level);
					section = null;
				} else if (level == null) {
					throw new IllegalArgumentException("no level header");
				} else if (f[0].startsWith("//END")) {
					// After the end marker, any line before the next header fails as having no
					// level header.
					level = null;
				} else if (f[0].startsWith("#")) {
					section = f[0];
					if (!SECTIONS.contains(section)) {
						throw new IllegalArgumentException("unknown section " + section);
					}
				} else if (section == null && levels.size() == 1) {
					longSide = Integer.parseInt(f[0]);
					shortSide = Integer.parseInt(f[1]);
				} else if (section == null) {
					throw new IllegalArgumentException("line outside a section");
				} else {
					// Every item line starts with x and y. A missing field throws, and the error
					// is caught below and reported with its line.
					int x = Integer.parseInt(f[0]), y = Integer.parseInt(f[1]);
					switch (section) {
						case "#VPS":
						case "#HPS":
							level.addItem(new ParkingSpace(x, y, section.equals("#VPS"), Boolean.parseBoolean(f[2])));
							break;
						case "#E":
							ParkingAccess access = new ParkingAccess(Boolean.parseBoolean(f[2]), x, y);
							level.addItem(access);
							// An access with more than three fields carries a configuration. It is
							// kept aside and applied only after the levels are installed.
							if (f.length > 3) {
								configs.add(f);
								accesses.add(access);
							}
							break;
						case "#D":
							level.addItem(new DirectionItem(x, y, Double.parseDouble(f[2]), Boolean.parseBoolean(f[3])));
							break;
						case "#S":
							level.addItem(new SidewalkItem(x, y, Integer.parseInt(f[2]), Integer.parseInt(f[3])));
							break;
						case "#R":
							RampItem ramp = new RampItem(x, y, Boolean.parseBoolean(f[2]), Double.parseDouble(f[3]), f[5], f[4], false, false);
							level.addItem(ramp);
							if (f.length > 7) {
								int order = Integer.parseInt(f[7]);
								ramp.setOrder(order);
								// Ramps with the same order number are paired: setPair is called
								// on the later ramp with the earlier one.
								RampItem pair = ramps.put(order, ramp);
								if (pair != null) {
									ramp.setPair(pair);
								}
							}
							break;
						case "#P":
							level.addItem(new Person(x, y));
							break;
						case "#EXIT":
							level.addItem(new ParkingExitOfPersons(x, y));
							break;
						default:
							level.addItem(new WallItem(x, y, Integer.parseInt(f[2]), Integer.parseInt(f[3])));
					}
				}
			}
			// A file with no level header, for example one of only blank lines, fails here.
			if (levels.isEmpty()) {
				throw new IllegalArgumentException("no level");
			}
			// Nothing touches the parking before this point, so any failure above leaves it as it
			// was.
			install(levels, longSide, shortSide);
			for (int i = 0; i < configs.size(); i++) {
				applyConfig(accesses.get(i), configs.get(i));
			}
		} catch (RuntimeException e) {
			System.err.println(file.getName() + ", line " + number + ": " + e);
			return false;
		}
		return true;
	}

	/**
	 * Puts the levels read into the parking, stacked and shown, with nothing marked changed.
	 */
	private void install(LinkedList<ParkingPanel> levels, int longSide, int shortSide) {
		parking.reset();
		// The empty level that reset leaves is replaced by the levels read.
		parking.getLevels().clear();
		ParkingSpace.longSide = longSide;
		ParkingSpace.shortSide = shortSide;
		int lastEnd = 0;
		for (ParkingPanel level : levels) {
			// The first level keeps its own offset. Each later level is put LEVEL_GAP below the
			// height of the one before; a level 500 high puts the next at 570.
			if (lastEnd > 0) {
				level.setYOffset(lastEnd + LEVEL_GAP);
			}
			lastEnd = level.getLevelHeight();
			level.setDrawn(true);
			parking.addLevel(level);
		}
		// A just-loaded parking is marked unchanged, then its items are snapshotted as loaded.
		parking.itemsChanged = false;
		parking.snapshotItems();
		parking.update();
	}

	/**
	 * Rebuilds the entry or exit configuration written after an access: " #config" then the
	 * vehicle count, the Closest, Security distance, Centroid, Chaos and Closest to exit
	 * percentages and the plug-in ones as name:count; Random takes the rest up to 100, as the
	 * entry window's confirm does. " #configExit" is followed by the exit rate.
	 */
	private void applyConfig(ParkingAccess access, String[] f) {
		if (f[3].equals("#configExit")) {
			access.createSecondConfig(parking);
			access.getSecondConfig().setRate(Double.parseDouble(f[4]));
			return;
		}
		if (!f[3].equals("#config")) {
			throw new IllegalArgumentException("unknown configuration " + f[3]);
		}
		access.createFirstConfig(parking);
		EntryConfigFrame config = access.getFirstConfig();
		config.setSumValue(Integer.parseInt(f[4]));
		int sum = 0;
		for (int i = 5; i < f.length; i++) {
			// Reads the value after the last colon. A field with no colon is read whole, as the
			// five fixed percentages are.
			int value = Integer.parseInt(f[i].substring(f[i].lastIndexOf(':') + 1));
			sum += value;
			switch (i) {
				case 5: config.setClosestPercentage(value); break;
				case 6: config.setSecurityDistancePercentage(value); break;
				case 7: config.setCentroidPercentage(value); break;
				case 8: config.setChaosPercentage(value); break;
				case 9: config.setClosestToExitPercentage(value); break;
				// Fields after the tenth are plug-in percentages named by the text before the last
				// colon.
				default: config.setItemPercentage(f[i].substring(0, f[i].lastIndexOf(':')), value);
			}
		}
		// For example, 10 + 20 + 5 + 15 + 10 = 60 leaves 40 for Random. A sum above 100 gives 0,
		// never a negative value.
		config.setRandomPercentage(Math.max(0, 100 - sum));
	}
}
