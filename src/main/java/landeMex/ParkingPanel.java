/*
 * Holds one level of a parking layout as a Swing panel. Non-person items go into an ordered item
 * list, and updateCategory also files them into side lists and per-kind counters, so addItem and
 * removeItem must be how items enter and leave for those to stay in step. Persons have their own
 * list and are painted after every item, so they appear on top. The panel also tracks the layout
 * extent (maxX, maxY), hit-tests and box-selects items, marks spaces occupied at random, scatters
 * persons over the spaces, and builds a ParkingPathNetwork from the items. roadY places the level
 * label and the road line.
 */
package landeMex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import gui.Messages;
import gui.StatusBar;
import road.ParkingPathNetwork;

public final class ParkingPanel extends JPanel {
    
    /**
     * Non-person items in insertion order; painting and hit-testing walk it front to back, so
     * later items are drawn over earlier ones and win hit tests.
     */
    private LinkedList<ParkingItem> items;
    /**
     * Parking spaces only, a subset of items kept in step by updateCategory; the occupancy methods
     * pick spaces by their index here.
     */
    private ArrayList spaces;
    /**
     * Cleared by updateLevel but not by clearLevel.
     */
    private LinkedList<Person> persons;
    /**
     * Persons added by placeSpace; its size is checked against a space's area before each new
     * person.
     */
    private LinkedList placedPersons;
    /**
     * Entrance items, added and removed together with changes to entranceCount.
     */
    private LinkedList accesses;
    private LinkedList exitsOfPersons;
    /**
     * Percentage of spaces, meant as 0 to 100, that the occupancy methods mark occupied; set
     * through checkItems.
     */
    private int occupancyPercent = 50;
    /**
     * Right and bottom edge of the furthest item added, grown by addItem and reset by clearLevel
     * or the setters.
     */
    private int maxX = 0;
    private int maxY = 0;
    /**
     * Top of the band where the level label and road line are drawn.
     */
    private int roadY = 0;
    private int entranceCount = 0;
    private int sidewalkCount = 0;
    private int directionCount = 0;
    private int rampCount = 0;
    /**
     * Number of persons the placing methods add; set directly or derived by setOffset.
     */
    private int peopleToAdd = 0;
    /**
     * Bounding box of all spaces, recomputed by updateBounds; the large start values let the first
     * space set the minimum.
     */
    private int spaceMinY = 10000000;
    private int spaceMaxY = 0;
    private int spaceMinX = 10000000;
    private int spaceMaxX = 0;
    /**
     * Persons per 16 by 16 pixel cell of the spaces' box, used by setOffset.
     */
    private double density = 0;
    /**
     * Set by getElements when one selection holds items of different kinds; read through
     * isChanged.
     */
    private boolean overlapping = false;
    /**
     * Starts true; read through isActive.
     */
    private boolean drawn = true;
    
    // Creating a new panel for the parking
    public ParkingPanel() {
        items = new LinkedList();
        spaces = new ArrayList();
        persons = new LinkedList();
        accesses = new LinkedList();
        exitsOfPersons = new LinkedList();
        placedPersons = new LinkedList();        
        setBackground(new Color(220, 220, 220));
        setPreferredSize(new Dimension(0, 0));
    }
    
    // Creating its own paint component for the panel using Enhanced Graphics
    @Override
    public final void paintComponent(Graphics g) {
        // Clears to the background colour before drawing, so removed items do not linger on
        // screen.
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
        Iterator iter;
        // Items first in list order, then persons, so persons overlay everything.
        iter = items.iterator();
        while (iter.hasNext()) {
            ParkingItem  pi = (ParkingItem)iter.next();
            pi.draw(g2d);         
        }
        iter = persons.iterator();
        while (iter.hasNext()) {
            Person pr;
            pr = (Person)iter.next();
            pr.draw(g2d);
        }        
    }
    
    // Adds an item to the parking panel
    public final void addItem(ParkingItem pi) {
        // Grows the extent to the item's far corner, using size on both axes: an item at (100, 40)
        // of size 20 raises maxX to at least 120 and maxY to at least 60. The extent only grows
        // here, even when an item is replaced.
        if (pi.getPosX() + pi.getSize() > maxX)
            maxX = pi.getPosX() + pi.getSize();
        if (pi.getPosY() + pi.getSize() > maxY)
            maxY = pi.getPosY() + pi.getSize();
        // Persons bypass the item list, side lists and counters.
        if (pi.getType() == ItemType.Person) {
            persons.add((Person)pi);
        } else {
            // indexOf uses ParkingItem equality; an equal item already present is replaced in
            // place and the counters are left alone, so re-adding does not count it twice.
            int index = items.indexOf(pi);
            if (index >= 0) {
                items.set(index, pi);
            } else {
                items.add(pi);
                updateCategory(pi, true);
            }
        }
    }
    
    // Removes an item from the parking panel
    public final void removeItem(ParkingItem pi) {
        // An item that is not in the list is ignored, so counters are only decremented for items
        // that were added.
        int index = items.indexOf(pi);
        if (index >= 0) {
            if (pi.getType() == ItemType.Lot) {
                spaces.remove((ParkingSpace)pi);
                spaces.trimToSize();
            }
            // The partner of a paired ramp is unlinked so it no longer refers to the ramp being
            // removed.
            if (pi.getType() == ItemType.Ramp) {
                if (((RampItem)pi).getPair() != null)
                    ((RampItem)pi).getPair().setPair((RampItem)null);
            }
            items.remove(pi);
            // Adjusts the counters and side lists after the item has left the main list.
            updateCategory(pi, false);
        }
    }
    
    // Returns the last item whose area contains the given point
    public final ParkingItem getItemAt(int x, int y) {
        // Every item is tested and a later match overwrites an earlier one, so the item drawn on
        // top is returned; null when nothing matches.
        Iterator iter = items.iterator();
        ParkingItem result = null;
        while (iter.hasNext()) {
            ParkingItem pi = (ParkingItem)iter.next();
            // Tests the square from (posX, posY) with side size, lower edges excluded and upper
            // edges included: for an item at (10, 10) of size 20, point (10, 15) misses and (30,
            // 30) hits.
            if (x > pi.getPosX() && x <= pi.getPosX() + pi.getSize() &&
                    y > pi.getPosY() && y <= pi.getPosY() + pi.getSize()) {
                result = pi;
            } else if  (pi.getType() == ItemType.Lot) {
                ParkingSpace ps = (ParkingSpace)pi;
                if (x > ps.getRectangle().getMinX() &&
                        x <= ps.getRectangle().getMaxX() &&
                        y > ps.getRectangle().getMinY() &&
                        y <= ps.getRectangle().getMaxY())
                    result = pi;
            } else if (pi.getType() == ItemType.Sidewalk) {
                    SidewalkItem si= (SidewalkItem)pi;
                    if (x > si.getBounds().getMinX() &&
                            x <= si.getBounds().getMaxX() &&
                            y > si.getBounds().getMinY() &&
                            y <= si.getBounds().getMaxY())
                        result = pi;
            } else if (pi.getType() == ItemType.Wall) {
                    WallItem wi= (WallItem)pi;
                    if (x > wi.getBounds().getMinX() &&
                            x <= wi.getBounds().getMaxX() &&
                            y > wi.getBounds().getMinY() &&
                            y <= wi.getBounds().getMaxY())
                        result = pi;
            }
        }
        return result;
    }    
    
    // Selects the items lying inside the given area and flags when items of different kinds are mixed
    public final ArrayList getElements(ParkingSpace ps1) {
        // lastFound holds a code for the kind last matched (1 ramp, 2 direction, 3 entrance, 4
        // wall, 5 space, 6 sidewalk), with 0 meaning none yet; matching another kind after any
        // earlier match sets errorCase. Example: a space then a wall gives codes 5 then 4, so the
        // selection is flagged.
        ArrayList result = new ArrayList();
        int lastFound = 0;
        boolean errorCase = false;
        // A null area selects nothing and clears the flag.
        if (ps1 != null) {
            ParkingItem pi;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                pi = (ParkingItem)iterator.next();
                if (pi.getType() == ItemType.Lot) {
                    ParkingSpace ps2 = (ParkingSpace)pi;
                    // Spaces and sidewalks must lie wholly inside the area by their own rectangle
                    // or bounds; the other kinds are tested by their square.
                    if (ps1.getRectangle().contains(ps2.getRectangle())) {
                        pi.setSelected(true);
                        result.add(pi);
                        if (lastFound != 5 && lastFound > 0)
                            errorCase = true;
                        lastFound = 5;
                    }
                } else if (pi.getType() == ItemType.Sidewalk) {
                    SidewalkItem si = (SidewalkItem)pi;
                    if (ps1.getRectangle().contains(si.getBounds())) {
                        pi.setSelected(true);
                        result.add(pi);
                        if (lastFound != 6 && lastFound > 0)
                            errorCase = true;
                        lastFound = 6;
                    }
                } else {
                    // Person exits are selected and returned here but set no code, so they never
                    // raise the flag.
                    if (ps1.getRectangle().contains(pi.getPosX(), pi.getPosY(), pi.getSize(), pi.getSize())) {
                        pi.setSelected(true);
                        result.add(pi);
                        if (pi.getType() == ItemType.Entrance) {
                            if (lastFound != 3 && lastFound > 0)
                                errorCase = true;
                            lastFound = 3;
                        } else if (pi.getType() == ItemType.Direction) {
                            if (lastFound != 2 && lastFound > 0)
                                errorCase = true;
                            lastFound = 2;
                        } else if (pi.getType() == ItemType.Ramp) {
                            if (lastFound > 1)
                                errorCase = true;
                            lastFound = 1;
                        } else if (pi.getType() == ItemType.Wall) {
                            if (lastFound > 0 && lastFound != 4)
                                errorCase = true;
                            lastFound = 4;
                        }
                    }
                }
            }                        
        }
        // The flag reflects only the latest call.
        overlapping = errorCase;
        return result;
    }    
    
    // Clears the occupancy of the parking lot
    private void clearOccupancy() {
        // Resets every space so each occupancy method starts from an empty lot.
        Iterator iter = spaces.iterator();
        while (iter.hasNext()) {
            ParkingSpace ps = (ParkingSpace)iter.next();
            ps.setOccupied(false);
        }
    }
    
    // Clears the parking lot
    public final void clearLevel() {
        // Persons are not reset here; accesses, exits and the counters are, so a layout loaded
        // afterwards counts from the start.
        items.clear();
        spaces.clear();
        accesses.clear();
        exitsOfPersons.clear();
        entranceCount = sidewalkCount = directionCount = rampCount = 0;
        maxX = 0;
        maxY = 0;
    }
    
    // Occupies an amount of parking items for a certain occupation rate
    public final boolean allItemsChecked() {
        // Marks exactly spaces.size() * occupancyPercent / 100 spaces, rounded down by integer
        // division; returns false only when there are no spaces.
        boolean result = false;
        if (spaces.size() > 0) {
           ParkingSpace ps;
            clearOccupancy();
            Random rand = new Random();
            Set occupied = new HashSet();
            // Draws random indices until enough distinct ones are collected, since the set ignores
            // repeats: 7 spaces at 50 percent need 350 / 100 = 3 distinct indices, however many
            // draws that takes.
            while (occupied.size() < (spaces.size() * occupancyPercent / 100)) {
                int value = rand.nextInt(spaces.size());
                if (!occupied.contains(value))
                    occupied.add(value);
            }
            Iterator iter = occupied.iterator();
            while (iter.hasNext()) {
                int value = (Integer)iter.next();
                ps = (ParkingSpace)spaces.get(value);
                ps.setOccupied(true);
                // The space must also be in items, since its index there is looked up to store it
                // back.
                items.set(items.indexOf(spaces.get(value)), ps);
            }
            result = true;
        }
        return result;
    }
    
    // Occupies an amount of parking items for a certain occupation rate in a random way
    public final int countItems() {
        // Each space is occupied on its own with probability occupancyPercent / 100, so the total
        // varies per call. At 50, a draw of 0.3 occupies a space and 0.7 leaves it free and
        // counted. Returns the number left free, 0 when there are no spaces.
        int spacesAvail = 0;
        if (spaces.size() > 0) {
            clearOccupancy();
            Random rand = new Random();
            float initVal = (float)occupancyPercent / 100;
            float randVal;
            for (int i = 0; i < spaces.size(); i++) {
                randVal = rand.nextFloat();
                if (randVal <= initVal)
                    ((ParkingSpace)spaces.get(i)).setOccupied(true);
                else
                    spacesAvail++;
            }
        }
        return spacesAvail;
    }
    
    // Clears all persons from the parking lot
    public final void updateLevel() {
        persons.clear();
    }
    
    // Populates a parking space with peopleToAdd in random positions
    public final void placeSpace(ParkingSpace space) {
        // Corners are truncated to ints; each person lands in [xStart, xEnd) by [yStart, yEnd).
        int xStart = (int) space.getRectangle().getMinX();
        int yStart = (int) space.getRectangle().getMinY();
        int xEnd = (int) space.getRectangle().getMaxX();
        int yEnd = (int) space.getRectangle().getMaxY();
        
        int x, y;
        Random randomX = new Random();
        Random randomY = new Random();
        for (int index = 0; index < peopleToAdd; index++){
            // A person is added only while the running total in placedPersons differs from this
            // space's area in pixels. That total grows across calls and across spaces: for a 10 by
            // 10 space, additions are skipped while exactly 100 persons have been placed.
            if ((xEnd-xStart)*(yEnd-yStart) != placedPersons.size()){
                x = randomX.nextInt(xEnd - xStart) + xStart;
                y = randomY.nextInt(yEnd - yStart) + yStart;               
                Person person = new Person(x, y);
                persons.add(person);
                placedPersons.add(person);
            }
        }
        // The message reports peopleToAdd regardless of how many persons were actually added.
        StatusBar.showMessage(peopleToAdd + " " + Messages.bundle.getString("peopleAdded"));
    }
    
    // Populates all the parking lot with peopleToAdd in random positions
    public final boolean placePeople() {
        boolean success = false;
        // Recomputes the spaces' box first, so persons follow the current spaces.
        updateBounds();
        // With no spaces the maxima stay 0, nothing is added, no message is shown and false is
        // returned.
        if (spaceMaxX > 0 && spaceMaxY > 0) {
            Random randomX = new Random();
            Random randomY = new Random();
            for (int i = 0; i < peopleToAdd; i++){
                // Persons can fall anywhere in the box, including gaps between spaces: spaces
                // spanning x 100 to 300 give x in [100, 300).
                int x = randomX.nextInt(spaceMaxX - spaceMinX) + spaceMinX;
                int y = randomY.nextInt(spaceMaxY - spaceMinY) + spaceMinY;
                Person person = new Person(x, y);
                persons.add(person);
            }
            success = true;
        }
        if (success)
            StatusBar.showMessage(peopleToAdd + " " + Messages.bundle.getString("peopleAdded"));
        return success;
    }

    // Updates the bounds of the current parking lot
    private void updateBounds() {
        // Starting the minima high and the maxima at 0 lets the first space set all four; with no
        // spaces they keep these values.
        spaceMinY = 10000000;
        spaceMaxY = 0;
        spaceMinX = 10000000;
        spaceMaxX = 0;
        ParkingSpace space;
        for (Iterator iterator = spaces.iterator(); iterator.hasNext(); ) {
            space = (ParkingSpace)iterator.next();
            if (space.getPosX() < spaceMinX)
                spaceMinX = space.getPosX();
            if (space.getPosY() < spaceMinY)
                spaceMinY = space.getPosY();
            // The far edges come from getRight and getBottom.
            if (space.getRight() > spaceMaxX)
                spaceMaxX = space.getRight();
            if (space.getBottom() > spaceMaxY)
                spaceMaxY = space.getBottom();
        }        
    }
    
    // Fills a shape using a border color for the outline and a fill color for the inside
    public static void fillOutlined(Shape shape, Graphics2D g2d, Color outlineColor, Color fillColor) {
        // The caller's paint is saved and put back at the end; the stroke stays changed.
        Paint fillC;
        fillC = g2d.getPaint();
        g2d.setPaint(outlineColor);
        // A zero-width stroke draws the thinnest line the device can render.
        g2d.setStroke(new BasicStroke(0.0f));
        g2d.draw(shape);
        Shape newShape = null;
        try {
        // Builds a new shape of the same class through a public constructor taking four doubles,
        // as Rectangle2D.Double has, from the integer bounds widened by 1 on each axis so the fill
        // also covers the outline pixels. Bounds of (0, 20, 50, 100) give a 51 by 101 shape.
        newShape =
          (Shape)shape.getClass()
          .getConstructor(new Class[] {double.class, double.class,
                                      double.class, double.class})
           .newInstance(new Object[] {shape.getBounds().x, shape.getBounds().y,
                                      shape.getBounds().width+1, shape.getBounds().height+1});
        } catch (Exception e) { e.printStackTrace(); }
        g2d.setPaint(fillColor);
        g2d.fill(newShape);          
        g2d.setPaint(fillC);
    }    
    
    // Updates the category of the item being created or removed
    private void updateCategory(ParkingItem pi, boolean create) {
        // Walls and persons have no case here and change nothing.
        switch (pi.getType()) {
            case Lot: {
                if (create)
                    spaces.add((ParkingSpace)pi);
                else
                    spaces.remove((ParkingSpace)pi);                
                break;
            }
            case Entrance: {
                if (create) {
                    accesses.add((ParkingAccess)pi);
                    entranceCount++;
                } else {
                    entranceCount--;
                    accesses.remove((ParkingAccess)pi);
                }
                break;
            }
            case Direction: {
                if (create)
                    directionCount++;
                else
                    directionCount--;
                break;
            }
            case Sidewalk: {
                if (create)
                    sidewalkCount++;
                else
                    sidewalkCount--;
                break;
            }            
            case Ramp: {
                if (create)
                    rampCount++;
                else
                    rampCount--;
                break;
            }
            case ExitPersons: {
                if (create)
                    exitsOfPersons.add((ParkingExitOfPersons)pi);
                else
                    exitsOfPersons.remove((ParkingExitOfPersons)pi);
                break;
            }
        }
    }
    
    // Tells whether a certain point y reached the path to go to another parking
    public final boolean containsY(int y) {
        // True only strictly between the road line and the bottom edge: roadY 100 and maxY 400
        // give true for 101 to 399.
        if (y > roadY && y < maxY)
            return true;
        else
            return false;
    }
    
    // Method to draw the label of the parking panel
    public final void translateLevel(Graphics g2d, int pLabel) {
        ((Graphics2D)g2d).setFont(Messages.font.deriveFont(Font.BOLD, 32.0f));        
        // Draw P0
        if (pLabel == 0) {           
            // Both branches draw the same black 50 by 100 box at roadY with the white label "P"
            // plus the number, its baseline 50 below roadY; the colour is set back to black
            // afterwards.
            Rectangle2D.Double r = new Rectangle2D.Double(0, roadY, 50, 100);
            Color c = Color.BLACK;
            fillOutlined(r, (Graphics2D)g2d, c, c);
            ((Graphics2D)g2d).setColor(Color.WHITE);
            ((Graphics2D)g2d).drawString("P" + Integer.toString(pLabel), 0, roadY + 50);
            // Draw other P
        } else {
            Rectangle2D.Double r = new Rectangle2D.Double(0, roadY, 50, 100);
            Color c = Color.BLACK;
            fillOutlined(r, (Graphics2D)g2d, c, c);
            ((Graphics2D)g2d).setColor(Color.WHITE);
            ((Graphics2D)g2d).drawString("P" + Integer.toString(pLabel), 0, roadY + 50);
        }
        ((Graphics2D)g2d).setColor(Color.BLACK);
    }
    
    // Draws the road line at roadY across the parking
    public final void paintShadow(Graphics g) {
        ((Graphics2D)g).fillRect(0, roadY, maxX + (ParkingSpace.longSide << 1), 5);
    }

    /**
     * Level 0 needs at least two entrances; with fewer it shows an error dialog and returns null,
     * which callers must handle. Other levels skip the check. The network receives the live item
     * list and the current extent.
     */
    public final ParkingPathNetwork getPathNetwork(int pLabel){
        if (pLabel == 0){
            if(entranceCount>1){
                int size = items.size();
                return new ParkingPathNetwork(size, items, maxX, maxY, pLabel);
            } else{
                JOptionPane.showMessageDialog(null, Messages.bundle.getString("numEntriesError"),
                Messages.bundle.getString("error") + " en P" + pLabel, JOptionPane.ERROR_MESSAGE);
                return null;
            }            
        } else{
            int size = items.size();
            return new ParkingPathNetwork(size, items, maxX, maxY, pLabel);
        }
    }
    
    /**
     * Moves every item and person up by val pixels, or down for negative val; maxY and roadY are
     * not adjusted.
     */
    public final void shiftItems(int val){
        for (Iterator iterator = items.iterator(); iterator.hasNext();){
            ParkingItem pi = (ParkingItem) iterator.next();
            pi.setPosY(pi.getPosY() - val);
        }
        for (Iterator iterator = persons.iterator(); iterator.hasNext();){
            Person p = (Person) iterator.next();
            p.setPosY(p.getPosY() - val);
        }        
    }
    
    public final void setDrawn (boolean b){
        this.drawn = b;
    }
    
    // Encapsulation   
    public final void setMaxY(int maxY) {
        this.maxY = maxY;
    }
    
    public final void setMaxX(int maxX) {
        this.maxX = maxX;
    }    
    
    /**
     * Sets the percentage that allItemsChecked and countItems use.
     */
    public final void checkItems(int occ) {
        this.occupancyPercent = occ;
    }
    
    /**
     * Sets roadY, which containsY, translateLevel and paintShadow read.
     */
    public final void setYOffset(int roadY) {
        this.roadY = roadY;
    }

    public final void setPeopleCount(int people) {
        this.peopleToAdd = people;
    }

    /**
     * Derives peopleToAdd from density times the number of whole 16-pixel steps in each side of
     * the spaces' box: a box 160 wide and 80 high at density 0.5 gives 0.5 * 5 * 10 = 25.
     */
    public final void setOffset(double density) {
        this.density = density;
        updateBounds();
        this.peopleToAdd = (int) (this.density * ((spaceMaxY - spaceMinY) / 16) * ((spaceMaxX - spaceMinX) / 16));
    }
    
    public final boolean isActive() {
        return this.drawn;
    }    
    
    public final int getLevelHeight() {
        return this.maxY;
    }
    
    public final int getLevelWidth() {
        return this.maxX;
    }
    
    /**
     * Reports the mixed-kind flag from the latest getElements call.
     */
    public final boolean isChanged() {
        return overlapping;
    }
    
    /**
     * Returns the live list; changes made through it skip the counters and side lists.
     */
    public final LinkedList<ParkingItem> getItems() {
        return items;
    }    
    
    public final LinkedList<Person> getPeople() {
        return persons;
    }    
    
    public final ArrayList getParkingSpaces() {
        return spaces;
    }    
    
    public final int getSpaceCount() {
        return spaces.size();
    }  
    
    public final int getEntranceCount() {
        return entranceCount;
    } 
    
    public final int getSidewalkCount() {
        return sidewalkCount;
    }    
    
    public final int getDirectionCount() {
        return directionCount;
    }    
    
    public final int getRampCount() {
        return rampCount;
    } 
    
    public final int getYOffset() {
        return roadY;
    }
    
    public final LinkedList getAccesses() {
        return accesses;
    }
    
    public final LinkedList getExitsOfPersons() {
        return exitsOfPersons;
    }

    // Gets the ramps of the parking
    public final LinkedList getRamps() {
        // Builds a new list on each call, keeping item order.
        LinkedList list = new LinkedList();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            ParkingItem pi = (ParkingItem)iterator.next();
            if (pi.getType() == ItemType.Ramp)
              list.add((RampItem) pi);            
        }
        return list;
    }

    // Refreshes the road state of every item
    public final void clearMarkings(){
        ParkingItem pi;
        // Visits only entries of items; persons are not touched.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            pi = (ParkingItem)iterator.next();
            pi.removeAllRoads();
            pi.hasNoOutgoingRoads();
            pi.hasNoIncomingRoads();
        }
    }

}
