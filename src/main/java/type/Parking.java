/*
 * A Swing panel that holds a list of parking levels (ParkingPanel) and draws, edits and fills them
 * with people and vehicles. Most operations walk the level list, act on the active levels, then
 * grow or recompute the unzoomed layout width and height, set the preferred size from them and
 * repaint. paintComponent recomputes the shared multiLevel flag and levelCount, which addItem,
 * removeItem, placePeople, placePendingSpace and distributePeople then read, so those calls
 * reflect the level visibility seen at the last paint. Path markings from active levels are merged
 * into one network, while snapshotItems and compareItems together decide itemsChanged.
 */
package type;

import gui.Messages;
import gui.StatusBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;

import javax.swing.JPanel;

import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingPanel;
import landeMex.ParkingSpace;
import landeMex.RampItem;

import road.ParkingPathNetwork;

import simulation.SimulationFrame;
import simulation.SimulationState;

import algorithm.SecurityDistanceAlgorithm;

/**
 * The order of levels matters: paintComponent translates each level by its negated list index,
 * collectMarkings passes that negated index to the path network, and distributePeople gives the
 * larger share only to the level at index 0.
 */
public class Parking extends JPanel {
	/** alle Level */
	protected LinkedList<ParkingPanel> levels;

	/** Pfadenetzwerk */
	private ParkingPathNetwork pathNetwork;

	/** Standard-Level */
	protected ParkingPanel baseLevel;

	/** Checkparameter */
	private int checkPercent = 50;

	/** Breite und Höhe */
	private int width;

	/**
	 * width and height are in unzoomed units; resizePanel and zoomBy add an 80 margin and multiply
	 * by zoom to get the preferred size.
	 */
	private int height;

	/** Zoomfaktor */
	private double zoom = 1.0;

	/** Anz. sichtbarer Level */
	private int levelCount;

	/** Anz. Personen */
	private int peopleCount = 100;

	/**
	 * When true, paintComponent draws the shapes list over the levels.
	 */
	public boolean algorithmActive = false;

	/**
	 * Parallel to colors: the color at index i fills the shape at index i, so both lists must
	 * change together.
	 */
	private LinkedList shapes = new LinkedList();

	private LinkedList colors = new LinkedList();

	/**
	 * Collects the distinct colors handed out by addShape and is emptied only by clearShapes.
	 */
	private Set usedColors = new HashSet();

	/** Overlay anzeigen */
	public static boolean showOverlay = true;

	/**
	 * Set by compareItems: true when the current items differ from the last snapshot.
	 */
	public boolean itemsChanged = false;

	/** Wert, der beim Plazieren an die Level übergeben wird */
	private double offset = 0.0;

	/** Variabeln für replacing */
	private ParkingSpace selectedSpace = null;

	/**
	 * Painted in red; while set, addPeople and placePeople place this space instead of spreading
	 * people over the levels.
	 */
	private ParkingSpace pendingSpace = null;

	/**
	 * Raised by collectItems when an active level reports a change, and lowered only by
	 * resetChanged.
	 */
	private boolean changed = false;

	/** wird gesetzt, wenn mehr als ein Level sichtbar ist */
	private boolean multiLevel = false;

	/**
	 * Static switch that lets paintComponent draw the path network.
	 */
	public static boolean showMarkings = false;

	/**
	 * Holds copies made by snapshotItems; compareItems matches live items against them.
	 */
	private LinkedList itemSnapshot = new LinkedList();

	/**
	 * Gives paintComponent access to the simulation engine that draws vehicles.
	 */
	private Messages owner;

	/**
	 * Konstruktor
	 * 
	 * @param frame
	 *            - Hauptfenster
	 */
	public Parking(Messages frame) {
		// Starts with one base level that is already marked drawn, so a fresh panel always has a
		// level to edit.
		owner = frame;
		levels = new LinkedList();
		baseLevel = new ParkingPanel();
		baseLevel.setDrawn(true);
		levels.add(baseLevel);
		pathNetwork = new ParkingPathNetwork();
		setBackground(new Color(220, 220, 220));
		// The preferred size stays zero until a level or item grows the layout through expandSize.
		setPreferredSize(new Dimension(0, 0));
	}

	public void paintComponent(Graphics g) {
		// Hintergrund
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;

		// Counts active levels painted so far; after the first, each active level also gets a
		// shadow and the counter drops back to one.
		int levelsDisplayed = 0;
		// Counts every level, active or not, so the translation uses the list index, not the rank
		// among visible levels.
		int lc = 0;

		// The scale applies to everything drawn afterwards, including the levels, because g and g2
		// are the same graphics object.
		g2.scale(zoom, zoom);

		// The selected (blue) and pending (red) spaces are filled before any level is painted.
		if (selectedSpace != null) {
			ParkingPanel.fillOutlined(selectedSpace.getRectangle(), g2, Color.BLACK,
					new Color(132, 193, 255));
		}

		if (pendingSpace != null) {
			ParkingPanel.fillOutlined(pendingSpace.getRectangle(), g2, Color.BLACK,
					new Color(255, 128, 128));
		}

		// levelCount is rebuilt here on each paint and is the divisor distributePeople uses.
		levelCount = 0;

		boolean shadow = false;
		// Example: with levels A active, B hidden, C active, A is painted, B is skipped, and C is
		// painted with a shadow, so shadow ends true and levelCount is 2.
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive()) {
				level.translateLevel(g,-lc);
				level.paintComponent(g);
				levelsDisplayed++;
				levelCount++;
			}
			if (levelsDisplayed > 1) {
				level.paintShadow(g);
				shadow = true;
				levelsDisplayed--;
			}
			lc++;
		}

		if (!pathNetwork.isEmpty() && showMarkings) {
			pathNetwork.draw(g2);
		}
		// multiLevel is true exactly when at least two active levels were painted.
		if (shadow)
			multiLevel = true;
		else
			multiLevel = false;

		// Vehicles are drawn only with the overlay on, an engine present and the simulation not in
		// SKIP state.
		if (showOverlay && (owner.simulationEngine != null)
				&& SimulationFrame.state != SimulationState.SKIP)
			owner.simulationEngine.drawVehicles(g2);

		// Each shape gets a black outline and then its translucent fill from the matching colors
		// entry.
		if (algorithmActive) {
			for (int i = 0; i < shapes.size(); i++) {
				Shape s = (Shape) shapes.get(i);

				g2.setPaint(Color.BLACK);
				g2.draw(s);
				g2.setPaint((Paint) colors.get(i));
				g2.fill(s);
			}
		}
	}

	// Shape hinzufügen
	public final void addShape(Shape shape) {
		// A new unseeded generator per call picks three random components; the alpha of 0.65 keeps
		// the level visible under the shape.
		Random generator = new Random();
		float r = generator.nextFloat();
		float g = generator.nextFloat();
		float b = generator.nextFloat();
		Color color = new Color(r, b, g, 0.65f);
		if (!usedColors.contains(color))
			usedColors.add(color);
		colors.add(color);
		shapes.add(shape);

		update();
	}

	// clearshape
	public final void clearShapes() {
		shapes.clear();
		colors.clear();
		usedColors.clear();

		update();
	}

	// Level hinzufügen
	public final void addLevel(ParkingPanel level) {
		levels.add(level);

		// The layout only grows here: a level smaller in both dimensions leaves width and height
		// unchanged.
		if (height < level.getLevelHeight() || width < level.getLevelWidth())
			expandSize(level.getLevelWidth(), level.getLevelHeight());
	}

	// Level entfernen
	public final void removeLevel(ParkingPanel level) {
		// Repositioning runs first because it reads the level's Y offset and width, and shifts the
		// later levels into the gap it leaves.
		repositionLevels(level);
		levels.remove(level);
	}

	// Gegenstand hinzufügen
	/**
	 * Item wird je nach Level ordnungsgemäß eingefügt
	 * 
	 * @param item
	 */
	public final void addItem(ParkingItem item) {
		Dimension itemSize = item.getBottomRight();
		// The layout grows to the item's bottom-right corner even when no level takes the item.
		expandSize((int) itemSize.getWidth(), (int) itemSize.getHeight());

		// The item is added only while multiLevel is false, so with two or more visible levels it
		// reaches no level.
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();

			if (level.isActive() && !multiLevel)
				level.addItem(item);
		}

		revalidate();
		repaint();
	}

	/**
	 * Item entfernen
	 * 
	 * @param item
	 */
	public final void removeItem(ParkingItem item) {
		// Removal follows the same rule as addItem: nothing is removed while more than one level
		// is visible.
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive()
					&& !multiLevel
					&& level.getItems().contains(item))
				level.removeItem(item);
		}
		repaint();
	}

	/**
	 * update-Methode
	 */
	public void update() {
		repaint();
	}

	// Finden des Items an Koordinaten
	public final ParkingItem findItemAt(int x, int y) {
		ParkingItem item = null;

		// Active levels are queried in list order and the first hit wins; null is returned when no
		// active level has an item there.
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive() && item == null)
				item = level.getItemAt(x, y);
		}
		return item;
	}

	// gesamte Karte RESET
	public final void reset() {
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			level.clearLevel();
		}
		// After clearing every level the list is replaced by one fresh panel, and the size drops
		// to zero.
		levels.clear();
		pathNetwork.clear();
		pendingSpace = null;
		multiLevel = false;
		levels.add(new ParkingPanel());
		this.width = 0;
		this.height = 0;

		// The static counters of spaces and accesses are reset so a new layout starts counting
		// from the beginning.
		ParkingSpace.resetCounter();
		ParkingAccess.resetCounter();

		clearShapes();
		clearMarkings();

		repaint();
	}

	/**
	 * Gegenstände-Check
	 */
	public final void checkAllItems() {
		// The message appears only if every active level reports all items checked; with no active
		// level it also appears.
		boolean allItemsChecked = true;

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();

			if (level.isActive()) {
				level.checkItems(checkPercent);

				if (!level.allItemsChecked())
					allItemsChecked = false;
			}
		}

		if (allItemsChecked)
			StatusBar.showMessage(checkPercent + "% "
					+ Messages.bundle.getString("checkedItems"));

		repaint();
	}

	/**
	 * Anzahl der Gegenstände auf den sichtbaren Leveln
	 * 
	 * @return Anzahl der Gegenstände
	 */
	public final int countItems() {
		int items = 0;
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive()) {
				// Counting runs a check pass at checkPercent first, so it also changes the levels'
				// check state.
				level.checkItems(checkPercent);
				items += level.countItems();
			}
		}
		repaint();

		return items;
	}

	/**
	 * alle sichtbaren Level aktualisieren
	 */
	public final void updateLevels() {
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive()) {
				level.updateLevel();
			}
		}
		update();
	}

	/**
	 * Über Level Personen hinzufügen
	 */
	public final void addPeople() {
		// With a pending space the message is shown before placing and regardless of its outcome;
		// otherwise it depends on distributePeople returning true.
		if (pendingSpace != null) {
			StatusBar.showMessage(peopleCount + " "
					+ Messages.bundle.getString("peopleAdded"));
			placePendingSpace();
		} else if (distributePeople())
			StatusBar.showMessage(peopleCount + " "
					+ Messages.bundle.getString("peopleAdded"));

		update();
	}

	/**
	 * Personen auf den sichtbaren Leveln plazieren
	 */
	public final void placePeople() {
		if (pendingSpace != null) {
			// Levels are tried in order: in single-level view the first active level takes the
			// space; in multi-level view the first active level containing the space's bottom edge
			// takes it, and each active level before it shows the out-of-limits message.
			for (Iterator it = levels.iterator(); it.hasNext();) {
				ParkingPanel level = (ParkingPanel) it.next();

				if (level.isActive() && !multiLevel) {
					level.setOffset(offset);
					level.placeSpace(pendingSpace);
					break;
				}

				if (level.isActive() && level.containsY((int) pendingSpace.getRectangle().getMaxY())) {
					level.setOffset(offset);
					level.placeSpace(pendingSpace);
					break;
				}

				if (level.isActive()) {
					StatusBar.showMessage(Messages.bundle
							.getString("areaOutOfLimits"));
				}
			}
		} else {
			// The outcome of placePeople is not reported.
			for (Iterator it = levels.iterator(); it.hasNext();) {
				ParkingPanel level = (ParkingPanel) it.next();
				if (level.isActive()) {
					level.setOffset(offset);
					level.placePeople();
				}
			}
		}
		update();
	}

	/**
	 * sets ausgewähltes Item auf das sichtbare Level
	 */
	private void placePendingSpace() {
		// Unlike placePeople this passes the people count rather than the offset to the levels.
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();

			if (level.isActive() && !multiLevel) {
				level.setPeopleCount(peopleCount);
				level.placeSpace(pendingSpace);
				// continue instead of break: with multiLevel false every active level receives the
				// pending space, and the later checks are skipped for it.
				continue;
			}

			if (level.isActive() && level.containsY((int) pendingSpace.getRectangle().getMaxY())) {
				level.setPeopleCount(peopleCount);
				level.placeSpace(pendingSpace);
				break;
			}

			if (level.isActive()) {
				StatusBar.showMessage(Messages.bundle
						.getString("areaOutOfLimits"));
			}
		}
	}

	/**
	 * Personen gleich auf Level verteilen
	 */
	public final boolean distributePeople() {
		// Without multiple visible levels every active level is given the full peopleCount.
		int peopleCountOnBaseLevel = peopleCount;
		int rest = 0;

		if (multiLevel) {
			// Example: 100 people on 3 levels gives 100 / 3 = 33 for each other level and the 34
			// left to the first level, so the total is peopleCount. With levelCount 0 the integer
			// division throws ArithmeticException.
			rest = peopleCount / levelCount;
			peopleCountOnBaseLevel = peopleCount - rest * (levelCount - 1);
		}

		// lc counts every level, so only the level at list index 0 receives
		// peopleCountOnBaseLevel; every other active level receives rest.
		int lc = 0;
		boolean complete = true;
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive()) {
				if (lc != 0 && multiLevel)
					level.setPeopleCount(rest);
				else
					level.setPeopleCount(peopleCountOnBaseLevel);
				// A density set on the parking wins over the count, as in placePeople.
				if (offset > 0)
					level.setOffset(offset);

				if (!level.placePeople())
					complete = false;
			}
			lc++;
		}
		return complete;
	}

	/**
	 * return von LinkedList aller Gegenstände
	 * 
	 * @return LinkedList aller Gegenstände
	 */
	public final LinkedList collectItems() {
		// Only active levels contribute; selectedSpace is passed through to each level's
		// getElements.
		LinkedList elements = new LinkedList();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			if (level.isActive()) {
				elements.addAll(level.getElements(selectedSpace));
				if (level.isChanged())
					changed = true;
			}
		}
		return elements;
	}

	/**
	 * Hilfsmethode zum setzen der preferredSize von scrollPane
	 */
	private void resizePanel() {
		// Example: width 400 at zoom 1.5 gives a preferred width of (400 + 80) * 1.5 = 720.
		setPreferredSize(new Dimension((int) ((width + 80) * zoom),
				(int) ((height + 80) * zoom)));

		revalidate();
		repaint();
	}

	/**
	 * Ein besonderes Level plazieren
	 * 
	 * @param isVisible
	 *            - Level aktiviert?
	 * @param level
	 *            - Level, um das es geht
	 */
	public final void placeLevel(boolean isVisible, ParkingPanel level) {
		if (isVisible) {
			ParkingPanel modifiedLevel = level;
			// lastYEnd tracks the bottom of the stack so far; the target level and the active
			// levels after it are moved to start just below it.
			int lastYEnd = 0;
			int tempWidth = modifiedLevel.getLevelWidth();
			int activeLevels = 0;
			boolean modified = false;

			for (Iterator it = levels.iterator(); it.hasNext();) {
				ParkingPanel currLevel = (ParkingPanel) it.next();

				// The target level and every active level after it are restacked.
				if (currLevel.equals(modifiedLevel) || modified
						&& currLevel.isActive()) {
					modified = true;

					// Example: with lastYEnd 300, gap 70, an old offset of 500 and getLevelHeight
					// returning 900, items shift by 130, the offset becomes 370, lastYEnd becomes
					// 300 + 900 - 500 = 700 and setMaxY gets 770.
					int diff = currLevel.getYOffset();
					int gap = 0;

					// Because activeLevels is incremented for every level visited, the 70 gap is
					// left out only for the first level in the list.
					if (activeLevels > 0)
						gap = 70;

					currLevel.shiftItems(currLevel.getYOffset()
							- (lastYEnd + gap));
					currLevel.setYOffset(lastYEnd + gap);

					lastYEnd = lastYEnd + currLevel.getLevelHeight()
							- diff;

					currLevel.setMaxY(lastYEnd + gap);
				} else if (currLevel.isActive())
					lastYEnd = currLevel.getLevelHeight();

				if (currLevel.getLevelWidth() > tempWidth
						&& currLevel.isActive())
					tempWidth = currLevel.getLevelWidth();

				// Active levels before the target set lastYEnd to their own height rather than
				// adding to it.
				activeLevels++;
			}

			this.width = tempWidth;
			this.height = lastYEnd;
			resizePanel();
		} else
			repositionLevels(level);
	}

	/**
	 * Level Neupositionierung nach dem Ausschalten eines Levels
	 * 
	 * @param level
	 */
	private void repositionLevels(ParkingPanel level) {
		// Stacking restarts at the given level's offset; every later level lying below that point
		// is moved up, either because it is active or because an earlier level was already moved.
		int lastYEnd = level.getYOffset();
		int tempWidth = level.getLevelWidth();
		boolean modified = false;

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel currLevel = (ParkingPanel) it.next();

			if (currLevel.getYOffset() > lastYEnd
					&& (modified || currLevel.isActive())) {
				currLevel.shiftItems(currLevel.getYOffset()
						- lastYEnd);

				int diff = currLevel.getYOffset();
				currLevel.setYOffset(lastYEnd);

				lastYEnd = lastYEnd + currLevel.getLevelHeight()
						- diff;

				currLevel.setMaxY(lastYEnd);

				modified = true;
			}

			// Width starts at the given level's width, rises to any wider active level, and drops
			// to the first narrower active level met while it still equals the start; example:
			// start 600, actives of 400 then 300 give 400.
			if (currLevel.getLevelWidth() > tempWidth
					&& currLevel.isActive())
				tempWidth = currLevel.getLevelWidth();
			else if (currLevel.getLevelWidth() < tempWidth
					&& tempWidth == level.getLevelWidth()
					&& currLevel.isActive())
				tempWidth = currLevel.getLevelWidth();
		}
		this.width = tempWidth;
		this.height = lastYEnd;

		resizePanel();
	}

	// selected Space zurücksetzen
	public final void clearPendingSpace() {
		pendingSpace = null;
		update();
	}

	/**
	 * falls möglich aktuelles Pfadnetzwerk abrufen
	 */
	public final void collectMarkings() {
		// i runs from -(size-1) up to 0, so levels are visited from last to first and each gets
		// its negated index; with three levels the order is index 2 with -2, then 1 with -1, then
		// 0 with 0.
		for (int i = -(levels.size() - 1); i <= 0; i++) {
			ParkingPanel level = (ParkingPanel) levels.get(-i);
			if (level.isActive()) {
				ParkingPathNetwork levelNetwork = level.getPathNetwork(i);
				if (levelNetwork != null)
					pathNetwork.merge(levelNetwork, i);
			}
		}
		// The merged network is not cleared here, so repeated calls merge onto what is already
		// there; clearMarkings empties it.
		pathNetwork.rebuild();
		update();
	}

	// reset des Pfadnetzwerkes
	public final void clearMarkings() {
		// Markings are cleared on every level, including hidden ones.
		pathNetwork.clear();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			level.clearMarkings();
		}
		update();
	}

	// erstellt Liste mit allen Gegenstandswerten
	public final void snapshotItems() {
		// Copies are taken from every level, hidden ones included, so compareItems must see the
		// same levels.
		itemSnapshot.clear();
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			LinkedList spaces = level.getItems();
			LinkedList bars = level.getPeople();

			for (Iterator sit = spaces.iterator(); sit.hasNext();) {
				ParkingItem item = (ParkingItem) sit.next();
				itemSnapshot.add(item.copy());
				// A ramp's copy takes over its pair, so the live ramps are paired again.
				if (item instanceof RampItem && ((RampItem) item).getPair() != null)
					((RampItem) item).getPair().setPair((RampItem) item);
			}

			for (Iterator bit = bars.iterator(); bit.hasNext();) {
				ParkingItem item = (ParkingItem) bit.next();
				itemSnapshot.add(item.copy());
			}
		}
	}

	// prüft Wertesnapshot und aktuelle Listitems
	public final void compareItems() {
		// Any live item without an equivalent snapshot copy marks the layout changed and stops the
		// scan; the final count check then catches items that were deleted.
		int snapshotParks = 0;
		int snapshotBars = 0;
		boolean diff = false;

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();

			boolean found = false;
			LinkedList spaces = level.getItems();
			LinkedList bars = level.getPeople();

			for (Iterator sit = spaces.iterator(); sit.hasNext();) {
				ParkingItem item = (ParkingItem) sit.next();

				found = false;
				// Matches are not removed from the snapshot, so two live items can match the same
				// copy; only the total count is compared afterwards.
				for (Iterator cit = itemSnapshot.iterator(); cit.hasNext();) {
					ParkingItem snapshotItem = (ParkingItem) cit.next();

					if (snapshotItem.isEquivalent(item)) {
						snapshotParks++;
						found = true;
						break;
					}
				}
				if (!found) {
					diff = true;
					break;
				}
			}

			if (diff) {
				this.itemsChanged = true;
				break;
			}

			for (Iterator sit = bars.iterator(); sit.hasNext();) {
				ParkingItem item = (ParkingItem) sit.next();

				found = false;
				for (Iterator cit = itemSnapshot.iterator(); cit.hasNext();) {
					ParkingItem snapshotItem = (ParkingItem) cit.next();

					if (snapshotItem.isEquivalent(item)) {
						snapshotBars++;
						found = true;
						break;
					}
				}
				if (!found) {
					diff = true;
					break;
				}
			}

			if (diff) {
				this.itemsChanged = true;
				break;
			}
		}

		// Example: a snapshot of 5 copies with 4 live items that all match gives 4 != 5, so
		// itemsChanged becomes true.
		if (snapshotParks + snapshotBars != itemSnapshot.size()) {
			diff = true;
			this.itemsChanged = true;
		}

		if (!diff)
			this.itemsChanged = false;
	}

	private void expandSize(int requestedWidth, int requestedHeight) {
		// Each dimension is raised to the request only if larger; the panel is resized even when
		// nothing grew.
		if (requestedWidth > this.width) {
			this.width = requestedWidth;
		}

		if (requestedHeight > this.height) {
			this.height = requestedHeight;
		}

		resizePanel();
	}

	public final void setCheckPercent(int checkPercent) {
		this.checkPercent = checkPercent;
	}

	public final void zoomBy(double factor) {
		// The factor is added, not multiplied: zoom 1.0 with 0.25 gives 1.25, and no bound is
		// applied here.
		zoom += factor;

		setPreferredSize(new Dimension((int) ((width + 80) * zoom),
				(int) ((height + 80) * zoom)));

		revalidate();
		repaint();
	}

	public final void setSelectedSpace(ParkingSpace item) {
		selectedSpace = item;
	}

	public final void copyFrom(Parking source) {
		// The source's level list object itself is taken over, so later changes through either
		// panel affect both.
		this.levels = source.levels;

		if (levels.size() > 1)
			multiLevel = true;

		this.width = source.width;
		this.height = source.height;

		// Unlike resizePanel, the preferred size here has no 80 margin.
		setPreferredSize(new Dimension((int) ((width) * zoom),
				(int) ((height) * zoom)));

		revalidate();
		repaint();
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
		// A count chosen after a density is the one distributePeople places.
		offset = 0.0;
	}

	public final void setPendingSpace(ParkingSpace space) {
		pendingSpace = space;
	}

	public final void setAlgorithmActive(boolean isActive) {
		algorithmActive = isActive;
		// Activation lets a SecurityDistanceAlgorithm work on this panel through buildBufferZones;
		// deactivation empties shapes and colors but leaves usedColors.
		if (isActive) {
		    SecurityDistanceAlgorithm wallAlg=new SecurityDistanceAlgorithm(this);
			wallAlg.buildBufferZones();
		} else {
			shapes.clear();
			colors.clear();
		}
		update();
	}

	public static void setShowOverlay(boolean active) {
		showOverlay = active;
	}

	// Wert setzen, der beim Plazieren an die Level übergeben wird
	public final void setOffset(double offset) {
		this.offset = offset;
	}

	public final void resetChanged(boolean newItem) {
		// The argument is ignored; only the changed flag is lowered.
		this.changed = false;
	}

	public final int getCheckPercent() {
		return checkPercent;
	}

	public final double getZoom() {
		return zoom;
	}

	public final boolean isChanged() {
		return changed;
	}

	public final boolean isMultiLevel() {
		return multiLevel;
	}

	public final int getLayoutWidth() {
		return width;
	}

	public final int getLayoutHeight() {
		return height;
	}

	public final LinkedList<ParkingPanel> getLevels() {
		return levels;
	}

	public final int countSpaces() {
		// Counts the spaces on all levels, hidden ones included.
		int n = 0;
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();

			for (int i = 0; i < level.getParkingSpaces().size(); i++)
				n++;
		}
		return n;
	}

	public final int getPeopleCount() {
		return peopleCount;
	}

	public final ParkingPathNetwork getMarkings() {
		return pathNetwork;
	}

	public static boolean getShowMarkings() {
		return showMarkings;
	}

	public static boolean getShowOverlay() {
		return showOverlay;
	}

	public LinkedList getPeople() {
		LinkedList people = new LinkedList();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			people.addAll(level.getPeople());
		}
		return people;
	}
	
	public LinkedList getRamps(){
		LinkedList Ramps = new LinkedList();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			Ramps.addAll(level.getRamps());
		}
		return Ramps;
	}

	public LinkedList getEntrances() {
		LinkedList entrances = new LinkedList();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			// Accesses from all levels are split by isEntrance; getExits collects the rest.
			for (Iterator elementsIt = level.getAccesses().iterator(); elementsIt
					.hasNext();) {
				ParkingAccess access = (ParkingAccess) elementsIt.next();
				if (access.isEntrance())
					entrances.add(access);
			}
		}
		return entrances;
	}

	public LinkedList getExits() {
		LinkedList exits = new LinkedList();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			for (Iterator elementsIt = level.getAccesses().iterator(); elementsIt
					.hasNext();) {
				ParkingAccess access = (ParkingAccess) elementsIt.next();
				if (!access.isEntrance())
					exits.add(access);
			}
		}

		return exits;
	}

	public LinkedList getExitsOfPersons() {
		LinkedList elements = new LinkedList();

		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			elements.addAll(level.getExitsOfPersons());

		}
		return elements;
	}

	/**
	 * Includes unoccupied spaces from hidden levels as well.
	 */
	public synchronized ArrayList getFreeParkingSpaces() {
		ArrayList elements = new ArrayList();
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			for (Iterator elementsIt = level.getParkingSpaces().iterator(); elementsIt
					.hasNext();) {
				ParkingSpace space = (ParkingSpace) elementsIt.next();
				if (!space.isOccupied())
					elements.add(space);
			}
		}
		return elements;
	}

	public ArrayList getParkingSpaces() {
		ArrayList elements = new ArrayList();
		for (Iterator it = levels.iterator(); it.hasNext();) {
			ParkingPanel level = (ParkingPanel) it.next();
			for (Iterator elementsIt = level.getParkingSpaces().iterator(); elementsIt
					.hasNext();) {
				ParkingSpace space = (ParkingSpace) elementsIt.next();
				elements.add(space);
			}
		}
		return elements;
	}
	public final ParkingSpace randomSpace(){
		// Only spaces on active levels are candidates.
		ArrayList parkingspace=new ArrayList();
		ParkingSpace space=null;
		for(Iterator it=levels.iterator();it.hasNext();){
			ParkingPanel level=(ParkingPanel)it.next();
			if(level.isActive()){
				parkingspace.addAll(level.getParkingSpaces());
			}
		}
		// If at least one active space is occupied, this picks random spaces until it hits an
		// occupied one, frees it and returns it. An empty active list makes nextInt throw
		// IllegalArgumentException.
		if(parkingspace.stream().anyMatch(s -> ((ParkingSpace) s).isOccupied())){
			boolean free=false;
			// Each call uses a new unseeded generator, and the chosen occupied space is marked
			// free before it is returned.
			Random r=new Random();
			do{
				int index=r.nextInt(parkingspace.size());
				if(((ParkingSpace) parkingspace.get(index)).isOccupied()){
					free=true;
					((ParkingSpace)parkingspace.get(index)).setOccupied(false);
					space= (ParkingSpace) parkingspace.get(index);
				}
			}while(!free);
		}
		else {
			Random r=new Random();
			space= (ParkingSpace) parkingspace.get(r.nextInt(parkingspace.size()));
		
		}
		repaint();
		return space;
		
	}
	
	
	public final ParkingSpace randomSpaceSeeded(long randomSeed){
		ArrayList parkingspace=new ArrayList();
		ParkingSpace space=null;
		for(Iterator it=levels.iterator();it.hasNext();){
			ParkingPanel level=(ParkingPanel)it.next();
			if(level.isActive()){
				parkingspace.addAll(level.getParkingSpaces());
			}
		}
		if(parkingspace.stream().anyMatch(s -> ((ParkingSpace) s).isOccupied())){
			boolean free=false;
			// A fixed seed with the same active spaces in the same order returns the same space
			// each time.
			Random r=new Random(randomSeed);
			do{
				int index=r.nextInt(parkingspace.size());
				if(((ParkingSpace) parkingspace.get(index)).isOccupied()){
					free=true;
					((ParkingSpace)parkingspace.get(index)).setOccupied(false);
					space= (ParkingSpace) parkingspace.get(index);
				}
			}while(!free);
		}
		else {
			Random r=new Random(randomSeed) ;
			space= (ParkingSpace) parkingspace.get(r.nextInt(parkingspace.size()));
		
		}
		repaint();
		return space;
		
	}

	public final void relayoutLevels() {
		// Each level is marked drawn and restacked in list order, so every call to placeLevel also
		// moves the active levels after it.
		for (Iterator levIt = levels.iterator(); levIt.hasNext();) {
			ParkingPanel level = (ParkingPanel) levIt.next();
			level.setDrawn(true);
			placeLevel(true, level);
		}
		update();
	}

}
