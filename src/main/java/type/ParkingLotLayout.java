/*
 * Lays out a multi-level parking lot as a list of panels, one per level, with columns of parking
 * spaces, direction arrows along the roads, and either access points (single level) or ramps at
 * the road ends. The constructor drives everything and shares cursorX, cursorY and startY with the
 * four helpers as a moving pen, so each helper reads and changes the cursor the constructor left.
 * Each level gets a bottom-road pass and then a top-road pass. topItems and bottomItems hold the
 * ramps a level leaves unpaired; the next level pairs its matching ramp with the head of the list
 * and removes it, so ramps join successive levels alternately at the right and left ends.
 */
package type;

import gui.Messages;

import java.util.ArrayList;

import landeMex.DirectionItem;
import landeMex.ParkingAccess;
import landeMex.ParkingPanel;
import landeMex.ParkingSpace;
import landeMex.RampItem;

/**
 * Parking lot layout type: parking lots.
 */
public final class ParkingLotLayout extends Parking {
    /**
     * Number of columns in parking lot.
     */
    private int columnCount = 5;

    /**
     * Number of slots in each column.
     */
    private int slotsPerColumn = 10;
    /**
     * Number of levels in parking lot.
     */
    private int floorCount = 1;

    /**
     * Starting y value of room.
     */
    private int startY = 0;

    /**
     * Cursor x and y coordinates.
     */
    private int cursorX, cursorY;

    /**
     * The width of a single row column in parking lot.
     */
    private int singleRowWidth = 80;

    /**
     * The width of a double row column in parking lot.
     */
    private int doubleRowWidth = 160;

    /**
     * The ramps on the top level of parking lot.
     */
    private ArrayList topItems;

    /**
     * The ramps on the bottom level of parking lot.
     */
    private ArrayList bottomItems;

    /**
     * Builds every level's panel up front: floorCount levels, each with rows columns of spotCount
     * slots. roadDistance sets the aisle width in units of 16, so 5 gives 80, but only for the road kind
     * chosen by twoWay; the other width keeps its default.
     */
    public ParkingLotLayout(int rows, int spotCount, int floorCount, boolean twoWay, double roadDistance, Messages messages) {
        // levels and baseLevel are not declared here, so they come from Parking, whose constructor
        // runs first.
        super(messages);
        this.floorCount = floorCount;
        this.columnCount = rows;
        this.slotsPerColumn = spotCount;
        // Both lists start empty and hold only ramps still waiting for a partner on the next
        // level; helpers append their unpaired ramps and remove the ones they pair.
        topItems = new ArrayList();
        bottomItems = new ArrayList();
        // Only one width is overwritten: the column advance reads doubleRowWidth for two-way and
        // singleRowWidth for one-way, while the band offset below always reads singleRowWidth.
        if (twoWay) {
            doubleRowWidth = (int) Math.round(roadDistance * 16);
        } else {
            singleRowWidth = (int) Math.round(roadDistance * 16);
        }

        // After this, levels holds only the panels this loop adds, and the index of each panel
        // equals its level i.
        levels.clear();
        remove(baseLevel);

        for (int i = 0; i < this.floorCount; i++) {
            ParkingPanel panel = new ParkingPanel();
            panel.setDrawn(true);

            // Every level restarts at x 200 while startY keeps growing, so levels stack vertically
            // and their columns line up.
            cursorX = 200;
            for (int j = 1; j <= this.columnCount; j++) {
                cursorY = startY + 100;

                // Two-way columns get an opposite pair of arrows 70 apart; a one-way column gets
                // one arrow whose angle flips with level parity: 0.0 here and 180.0 at the column
                // bottom on even levels, the reverse on odd levels.
                if (twoWay) {
                    // add initial arrows to level
                    panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY - 70, 180.0));
                    panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY, 0.0));

                } else {
                    // add inital arrows to level
                    if (i % 2 == 1) {
                        panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY, 180.0));
                    } else {
                        panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY, 0.0));
                    }
                }

                // With 10 slots the column ends at startY + 150 + 10 * shortSide, because of this
                // 50 plus one shortSide per slot.
                cursorY += 50;
                // ADD HEIGHT OF ARROW TO CURSORY

                for (int k = 1; k <= this.slotsPerColumn; k++) {
                    // add parking slot items: one in the first and last column, two otherwise
                    //i=current level
                    //j=current column
                    //k=current row
                    if ((j == 1) || (j == this.columnCount)) {
                        // Edge columns have one row of spaces; middle columns have two back to
                        // back, the second shifted right by longSide, which is why the column
                        // advance adds one or two longSide.
                        panel.addItem(new ParkingSpace(cursorX, cursorY, false));
                    } else {
                        panel.addItem(new ParkingSpace(cursorX, cursorY, false));
                        panel.addItem(new ParkingSpace((cursorX + ParkingSpace.longSide), cursorY, false));
                    }

                    int centre = ParkingSpace.longSide;
                    // For middle columns with singleRowWidth 80 this is 40 + 2 * longSide - 26
                    // (integer division), that is 2 * longSide + 14.
                    int bandPosition = singleRowWidth / 2 + ParkingSpace.longSide * 2 - singleRowWidth / 3;
                    int bandLength = 130;

                    // Only the first column, on every third slot (k = 3, 6, 9), also gets an arrow
                    // at the absolute x 130, left of the spaces that start at x 200: 90.0 on
                    // two-way and odd one-way levels, 270.0 on even one-way levels.
                    if (j == 1) {
                        if (twoWay && (k % 3 == 0)) {
                            panel.addItem(new DirectionItem(bandLength, cursorY, 90.0, true));
                        } else {
                            if (i % 2 == 1 && k % 3 == 0) {
                                panel.addItem(new DirectionItem(bandLength, cursorY, 90.0));
                            } else {
                                if (k % 3 == 0) {
                                    panel.addItem(new DirectionItem(bandLength, cursorY, 270.0));
                                }
                            }
                        }
                    }
                    //draw band in the middle of widest column
                    if ((j == 1) || (j == this.columnCount)) {
                        // Edge columns take the offset from their single row instead: with
                        // singleRowWidth 80 it is (80 + longSide) / 2 + 26.
                        bandPosition = (singleRowWidth + centre) / 2 + singleRowWidth / 3;
                    }

                    // Band arrows also fall on every third slot; on one-way roads their angle
                    // alternates by column parity and flips on odd levels, e.g. level 0 column 1
                    // gets 90.0 and column 2 gets 270.0, while level 1 column 1 gets 270.0 shifted
                    // 10 right.
                    if (twoWay && (k % 3 == 0)) {
                        panel.addItem(new DirectionItem(cursorX + bandPosition, cursorY, 90.0, true));
                    } else {
                        if (i % 2 == 1) {
                            if (k % 3 == 0 && j % 2 == 1) {
                                panel.addItem(new DirectionItem(cursorX + bandPosition + 10, cursorY, 270.0));
                            } else if (k % 3 == 0 && j % 2 == 0) {
                                panel.addItem(new DirectionItem(cursorX + bandPosition, cursorY, 90.0));
                            }
                        } else {
                            if (k % 3 == 0 && j % 2 == 1) {
                                panel.addItem(new DirectionItem(cursorX + bandPosition, cursorY, 90.0));
                            } else if (k % 3 == 0 && j % 2 == 0) {
                                panel.addItem(new DirectionItem(cursorX + bandPosition, cursorY, 270.0));
                            }
                        }
                    }

                    // After the last slot cursorY is the column's bottom edge, where the exit
                    // arrows go and where the bottom-road pass later places its items.
                    cursorY += ParkingSpace.shortSide;
                }

                if (twoWay) {
                    panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY, 180.0));
                    panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY + 70, 0.0));
                } else {
                    if (i % 2 == 1) {
                        panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY, 0.0));
                    } else {
                        panel.addItem(new DirectionItem(cursorX + (ParkingSpace.shortSide / 2), cursorY, 180.0));
                    }
                }

                // Moves to the next column's left edge: its spaces plus the road width. For
                // one-way with roadDistance 5, an edge column advances longSide + 80 and a middle
                // column 2 * longSide + 80.
                if (twoWay) {
                    if ((j == 1) || (j == this.columnCount)) {
                        cursorX += ParkingSpace.longSide + doubleRowWidth;
                    } else {
                        cursorX += ParkingSpace.longSide * 2 + doubleRowWidth;
                    }
                } else {
                    if ((j == 1) || (j == this.columnCount)) {
                        cursorX += ParkingSpace.longSide + singleRowWidth;
                    } else {
                        cursorX += ParkingSpace.longSide * 2 + singleRowWidth;
                    }
                }

            }

            //set max x and y for laying out parking lot
            int maxX = cursorX;
            // Each level gets its bottom-road items first (topRoad false) and then its top-road
            // items (topRoad true). The bottom pass has to come first, because the top pass depends
            // on cursorY having been reset to the top road.
            if (i == 0 && floorCount > 1) {
                // cursorX still equals maxX here, so every bottom pass places its first items at
                // the right end, and each one ends by setting cursorX to 100 for the top pass. A
                // single-level lot gets access points only; level 0 of a taller lot starts the
                // ramps; later levels go by parity.
                addEdgeSpots(panel, i, twoWay, false);
            } else if (i == 0) {
                addAccessPoints(panel, twoWay, false);
            } else if (i % 2 == 0) {
                addEvenLevelSpots(panel, i, twoWay, false);
            } else if (i % 2 == 1) {
                addOddLevelSpots(panel, i, twoWay, false);
            }

            // maxX was taken before the bottom pass moved cursorX, so it is the x just past the
            // last column's road.
            panel.setMaxX(maxX);
            panel.setYOffset(startY);

            if (twoWay) {
                // Two-way height comes from the panel's own getLevelHeight(); one-way height is
                // the bottom road plus 50.
                panel.setMaxY(panel.getLevelHeight());
            } else {
                panel.setMaxY(cursorY + 50);
            }

            // the next level starts below the current one; the cursor moves back to the top road
            int levelStartY = startY;
            // The next level starts 100 below this bottom road, plus 140 more on two-way, added
            // after the top pass. With 10 slots, level 0 gives startY = 250 + 10 * shortSide.
            startY = cursorY + 100;

            // levelStartY + 100 is the y where each column's entry arrow went, which is the top
            // road.
            cursorY = levelStartY + 100;
            
            // Same choice of helper as the bottom pass, now with topRoad true.
            if (i == 0 && floorCount > 1) {
                addEdgeSpots(panel, i, twoWay, true);
            } else if (i == 0) {
                addAccessPoints(panel, twoWay, true);
            } else if (i % 2 == 0) {
                addEvenLevelSpots(panel, i, twoWay, true);
            } else if (i % 2 == 1) {
                addOddLevelSpots(panel, i, twoWay, true);
            }

            if (twoWay) {
                startY += 140;
            }

            levels.add(panel);
        }

        if (twoWay) {
            // Height is where a following level would start, plus 100 on one-way. Width uses
            // cursorX as the last top pass left it, and every top pass ends at
            // panel.getLevelWidth() rather than maxX.
            setHeight(startY);
        } else {
            setHeight(startY + 100);
        }

        setWidth(cursorX + 100);
    }
    
    /**
     * Adds the ramp items for first level in parking lot
     * @param panel the parking panel
     * @param i currrent level
     * @param twoWay if road is double lane
     */
    private void addEdgeSpots(ParkingPanel panel, int i, boolean twoWay, boolean topRoad) {
        // For i = 0, loc is "P0" because -0 is 0, and the ramps' other label is "P-1".
        String loc = "P".concat(Integer.toString(-i));
        if (topRoad) {
            if (twoWay) {
                // The top road starts at x 100, where the bottom pass left it: access first, then
                // a jump to the right end for the ramp level 1 pairs with. Two-way repeats each
                // item 70 above for the opposite lane.
                panel.addItem(new ParkingAccess(true, cursorX, cursorY));
                panel.addItem(new ParkingAccess(false, cursorX, cursorY - 70));
                cursorX = panel.getLevelWidth();
                RampItem r = new RampItem(cursorX, cursorY, false, 45, "P".concat(String.valueOf(i - 1)), loc, false, false);
                RampItem r2 = new RampItem(cursorX, cursorY - 70, false, 225, "P".concat(String.valueOf(i - 1)), loc, false, false);
                // Adding r before r2 fixes the list order: index 0 is the ramp on the cursorY
                // lane, which level 1's ramp on the offset lane takes as its pair.
                topItems.add(r);
                topItems.add(r2);
                panel.addItem(r2);
                panel.addItem(r);

            } else {
                panel.addItem(new ParkingAccess(true, cursorX, cursorY));
                cursorX = panel.getLevelWidth();
                RampItem r = new RampItem(cursorX, cursorY, false, 45, "P".concat(String.valueOf(i - 1)), loc, false, false);
                topItems.add(r);
                panel.addItem(r);
            }

        } else {
            if (twoWay) {
                // The bottom road starts at the right end (cursorX still maxX), with the second
                // two-way ramp 70 below; r is queued before r2 as on the top road.
                RampItem r = new RampItem(cursorX, cursorY, false, 225, "P".concat(String.valueOf(i - 1)), loc, false, false);
                RampItem r2 = new RampItem(cursorX, cursorY + 70, false, 45, "P".concat(String.valueOf(i - 1)), loc, false, false);
                bottomItems.add(r);
                bottomItems.add(r2);

                panel.addItem(r);
                panel.addItem(r2);

            } else {
                RampItem r = new RampItem(cursorX, cursorY, false, 225, "P".concat(String.valueOf(i - 1)), loc, false, false);
                bottomItems.add(r);
                panel.addItem(r);
            }

            // Access points go at the left end, which also leaves cursorX at 100 for the top pass.
            cursorX = 100;
            if (twoWay) {
                panel.addItem(new ParkingAccess(false, cursorX, cursorY));
                panel.addItem(new ParkingAccess(true, cursorX, cursorY + 70));
            } else {
                panel.addItem(new ParkingAccess(false, cursorX, cursorY));
            }
        }
    }
    
    /**
     * Adds the access point items for first level in parking lot
     * @param panel the parking panel
     * @param twoWay if road is double lane
     */
    private void addAccessPoints( ParkingPanel panel, boolean twoWay, boolean topRoad) {
        // Places an access point at each end of both roads, flipping direction between ends;
        // two-way adds an opposite-direction point on the lane 70 away. One-way example: top road
        // left true, right false; bottom road right true, left false.
        if (topRoad) {
            boolean direction = true;
            for (int j = 0; j < 2; j++) {
                if (twoWay) {
                    panel.addItem(new ParkingAccess(direction, cursorX, cursorY));
                    panel.addItem(new ParkingAccess(!direction, cursorX, cursorY - 70));
                } else {
                    panel.addItem(new ParkingAccess(direction, cursorX, cursorY));
                }

                direction = !direction;
                // The second round sets this again, leaving cursorX at getLevelWidth() for the
                // constructor's final width.
                cursorX = panel.getLevelWidth();
            }

        } else {
            boolean direction = false;
            for (int j = 0; j < 2; j++) {
                if (twoWay) {
                    panel.addItem(new ParkingAccess(!direction, cursorX, cursorY));
                    panel.addItem(new ParkingAccess(direction, cursorX, cursorY + 70));
                } else {
                    panel.addItem(new ParkingAccess(!direction, cursorX, cursorY));
                }

                direction = !direction;
                // The bottom road begins at maxX, so this moves the second point to the left end
                // and leaves cursorX at 100.
                cursorX = 100;
            }
        }
    }
    
    /**
     * Adds the ramp items for even levels in parking lot
     * @param panel the parking panel
     * @param i currrent level
     * @param twoWay if road is double lane
     */
    private void addEvenLevelSpots( ParkingPanel panel, int i, boolean twoWay, boolean topRoad) {
        // On each road one end pairs with the ramp the level above left in the list, and the other
        // end queues a new ramp for the next level; on the last level only the pairing end is
        // built.
        String loc = "P".concat(Integer.toString(-i));
        if (topRoad) {
            // j = 0 is the left end (x 100), pairing with labels from level i - 1 and both flags
            // true; j = 1 at the right end queues a ramp labelled from i + 1 with both flags
            // false.
            boolean outbound = true;
            boolean inbound = true;
            int pairLevel = i - 1;
            for (int j = 0; j < 2; j++) {

                if (!twoWay) {
                    RampItem r = new RampItem(cursorX, cursorY, false, 45, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if (j == 0) {
                        // get(0) is the oldest unpaired ramp, the one level i - 1 left; add
                        // appends, so ramps queued by this level stay behind it.
                        r.setPair((RampItem) topItems.get(0));
                        topItems.remove(0);
                    } else {
                        topItems.add(r);
                    }
                    panel.addItem(r);

                } else {
                    RampItem r = new RampItem(cursorX, cursorY, false, 45, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    RampItem r2 = new RampItem(cursorX, cursorY - 70, false, 225, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if (j == 0) {
                        r2.setPair((RampItem) topItems.get(0));
                        r.setPair((RampItem) topItems.get(1));
                        // Removing index 1 before index 0 keeps both indexes valid; in the other
                        // order the second call would hit a shifted index.
                        topItems.remove(1);
                        topItems.remove(0);
                    } else {
                        topItems.add(r);
                        topItems.add(r2);
                    }

                    panel.addItem(r);
                    panel.addItem(r2);
                }
                // On the last level this ends the loop after the pairing end, so nothing is queued
                // for a level that is not built.
                if (i == floorCount - 1) {
                    j++;
                }
                // After the final round this leaves cursorX at getLevelWidth().
                cursorX = panel.getLevelWidth();
                outbound = !outbound;
                inbound = !inbound;
                pairLevel = i + 1;
            }

        } else {
            boolean outbound = false;
            boolean inbound = false;
            int pairLevel = i + 1;
            for (int j = 0; j < 2; j++) {
                // Normally j = 0 queues a ramp at the right end (cursorX still maxX) labelled from
                // i + 1, and j = 1 pairs at the left end. On the last level this block jumps to j
                // = 1 and sets the left-end values itself, so only the pairing ramp is made.
                if (i == floorCount - 1) {
                    j++;
                    cursorX = 100;
                    outbound = !outbound;
                    inbound = !inbound;
                    pairLevel = i - 1;
                }
                if (twoWay) {
                    RampItem r = new RampItem(cursorX, cursorY, false, 225, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    RampItem r2 = new RampItem(cursorX, cursorY + 70, false, 45, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    // r2, 70 below, takes index 0, which is the earlier level's cursorY-lane ramp;
                    // r takes index 1.
                    if (j == 1) {
                        r2.setPair((RampItem) bottomItems.get(0));
                        r.setPair((RampItem) bottomItems.get(1));
                        bottomItems.remove(1);
                        bottomItems.remove(0);
                    }else{
                        bottomItems.add(r);
                        bottomItems.add(r2);
                    }

                    panel.addItem(r);
                    panel.addItem(r2);
                } else {
                    RampItem r = new RampItem(cursorX, cursorY, false, 225, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if (j == 1) {
                        r.setPair((RampItem) bottomItems.get(0));
                        bottomItems.remove(0);
                    }else{
                        bottomItems.add(r);
                    }
                    panel.addItem(r);
                }
                // have cursorX follow mirror pattern
                cursorX = 100;
                // The flags and label switch to the pairing values used by the left-end round.
                outbound = !outbound;
                inbound = !inbound;
                pairLevel = i - 1;
            }
        }
    }
    
    /**
     * Adds the ramp items for odd levels in parking lot
     * @param panel the parking panel
     * @param i currrent level
     * @param twoWay if road is double lane
     */
    private void addOddLevelSpots(ParkingPanel panel, int i, boolean twoWay,boolean topRoad) {
        // Odd levels mirror the even ones: the bottom road pairs at the right end and queues at
        // the left, while the top road queues at the left and pairs at the right; ramps here pass
        // true as the third argument and use the angles 135 and 315.
        String loc = "P".concat(Integer.toString(-i));
        if (topRoad) {
            // Normally j = 0 at the left end (x 100) queues a ramp labelled from i + 1 with
            // outbound false and inbound true; j = 1 at the right end flips both flags and pairs
            // with the head of topItems, the ramp level i - 1 left at that end.
            boolean outbound = false;
            boolean inbound = true;
            int pairLevel = i + 1;
            for (int j = 0; j < 2; j++) {
                // On the last level this skips the queuing round and moves straight to the right
                // end with the pairing values.
                if (i == floorCount - 1) {
                    j++;
                    cursorX = panel.getLevelWidth();
                    outbound = !outbound;
                    inbound = !inbound;
                    pairLevel = i - 1;
                }
                if (!twoWay) {
                    RampItem r = new RampItem(cursorX, cursorY, true, 135, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if (j == 1) {
                        r.setPair((RampItem) topItems.get(0));
                        topItems.remove(0);
                    }else{
                        topItems.add(r);
                    }
                    panel.addItem(r);

                } else {
                    RampItem r = new RampItem(cursorX, cursorY, true, 315, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    RampItem r2 = new RampItem(cursorX, cursorY - 70, true, 135, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if (j == 1) {
                        // The lane swap matches the even levels: r2, 70 above, pairs with index 0
                        // and r with index 1.
                        r2.setPair((RampItem) topItems.get(0));
                        r.setPair((RampItem) topItems.get(1));
                        topItems.remove(1);
                        topItems.remove(0);
                    }else{
                        topItems.add(r);
                        topItems.add(r2);
                    }

                    panel.addItem(r2);
                    panel.addItem(r);
                }
                // have cursorX follow mirror pattern
                outbound = !outbound;
                inbound = !inbound;
                pairLevel = i - 1;
                cursorX = panel.getLevelWidth();
            }

        } else {
            // j = 0 at the right end pairs with the head of bottomItems, and j = 1 at the left end
            // queues a ramp for level i + 1. On the last level the increment skips the queuing
            // round, and the floorCount test in the condition below makes that single round still
            // pair.
            boolean outbound = true;
            boolean inbound = false;
            int pairLevel = i - 1;
            for (int j = 0; j < 2; j++) {
                if (i == floorCount - 1) {
                    j++;
                }

                if (!twoWay) {
                    RampItem r = new RampItem(cursorX, cursorY, true, 315, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if ((j == 0) || (i == floorCount - 1)) {
                        r.setPair((RampItem) bottomItems.get(0));
                        bottomItems.remove(0);
                    }else{
                        bottomItems.add(r);
                    }
                    panel.addItem(r);
                } else {
                    RampItem r = new RampItem(cursorX, cursorY, true, 135, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    RampItem r2 = new RampItem(cursorX, cursorY + 70, true, 315, "P".concat(String.valueOf(-pairLevel)), loc, outbound, inbound);
                    if ((j == 0) || (i == floorCount - 1)) {
                        // Same index order as elsewhere: index 0 goes to the lane 70 below, and
                        // index 1 is removed first so index 0 stays valid.
                        r2.setPair((RampItem) bottomItems.get(0));
                        r.setPair((RampItem) bottomItems.get(1));
                        bottomItems.remove(1);
                        bottomItems.remove(0);
                    }else{
                        bottomItems.add(r);
                        bottomItems.add(r2);
                    }

                    panel.addItem(r);
                    panel.addItem(r2);
                }
                // have cursorX follow mirror pattern
                outbound = !outbound;
                inbound = !inbound;
                pairLevel = i + 1;
                // Leaves cursorX at the left end, where the top pass starts.
                cursorX = 100;
            }
        }
    }

}
