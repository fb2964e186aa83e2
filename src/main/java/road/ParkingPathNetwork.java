/*
 * Builds a routing graph from placed parking items and keeps it in connections for drawing,
 * merging and path finding. The constructor links each item to its nearest candidate on each side
 * and gives loose direction items open-ended rays. It then passes the list through
 * splitIntersections, connectLots, pruneBlocked and linkDirections, in that order, each stage
 * consuming the previous one's list. Markers are placed where segments cross and where a lot's
 * line meets a road; the flagged lot markers keep their lot links through pruning. When p is 0 it
 * also counts entrances and exits, runs PathFinder threads and reports errors in a dialog; merge
 * appends other networks' connections.
 */
package road;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import landeMex.DirectionItem;
import landeMex.Marker;
import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingPanel;
import landeMex.ParkingSpace;
import landeMex.RampItem;
import landeMex.ItemType;

import gui.Messages;

/**
 * The package-private fields (entrances, spaceMap, occupancy, lotMap, entranceCount, exitCount,
 * reachedLots, nextWorker) can be reached by other classes in the road package, including
 * PathFinder, which is constructed with this instance.
 */
public final class ParkingPathNetwork {

    /**
     * The finished network as a list of Connection objects. Only the constructor's last step,
     * merge and clear change it; draw and isEmpty read it.
     */
    private LinkedList connections;
    /**
     * Filled only when p is 0, with every Entrance-type item, which covers both entrances and
     * exits.
     */
    ArrayList entrances;
    /**
     * Every Ramp item, on every p.
     */
    private ArrayList ramps;
    /**
     * Created empty by the full constructor. merge with p of 0 replaces it with the other
     * network's map by reference, so both networks then share one map. getEntrances returns it.
     */
    HashMap spaceMap;
    /**
     * Maps each lot, as a ParkingSpace key, to an Integer that starts at 0 when the constructor
     * meets the lot.
     */
    HashMap occupancy;
    HashMap lotMap;
    /**
     * Counted only when p is 0; ParkingAccess.isEntrance decides which of the two counters an
     * Entrance-type item raises.
     */
    int entranceCount = 0;
    int exitCount = 0;
    /**
     * Raised once per Lot item. merge adds the other network's count, clear resets it, and rebuild
     * compares it with reachedLots.
     */
    private int lotCount = 0;
    /**
     * Compared with lotCount in rebuild. In the shown code it changes only in merge with p of 0.
     */
    int reachedLots = 0;
    /**
     * Turns false as soon as one ramp has no pair, which adds rampError to the constructor's
     * message.
     */
    private boolean rampsComplete = true;
    /**
     * Reset to 0 in findPaths before any path finder thread starts. volatile makes a write by one
     * thread visible to the others.
     */
    volatile int nextWorker = 0;
    /**
     * Set when the constructor or rebuild has shown an error dialog; only clear resets it.
     */
    public boolean hasError = false;
    static Object lock = new Object();

    /**
     * Leaves every collection except connections null, so such a network is only ready for merge,
     * clear, isEmpty and draw. merge with p of 0 then copies spaceMap and the counts in.
     */
    public ParkingPathNetwork() {
        super();
        connections = new LinkedList();
    }

    /**
     * items holds every placed item, people included. itemCount sizes the square matrices and must
     * be at least the number of items that are neither Person nor ExitPersons, or indexing by x2
     * and y2 overruns them. viewWidth and viewHeight bound the open-ended rays. Collecting
     * entrances, checking entrances and exits and path finding happen only when p is 0.
     */
    public ParkingPathNetwork(int itemCount, LinkedList items, int viewWidth,
            int viewHeight, int p) {
        super();
        connections = new LinkedList();
        occupancy = new HashMap();
        lotMap = new HashMap();
        // nnetwork gathers road links between items and the open-ended rays. lot_connections
        // gathers the lots' own roads; it is kept apart so splitIntersections never sees them and
        // connectLots can match them against the roads.
        LinkedList nnetwork = new LinkedList();
        LinkedList lot_connections = new LinkedList();
        entrances = new ArrayList();
        ramps = new ArrayList();
        spaceMap = new HashMap();
        /*
         * Every item (people excluded) is linked to its nearest reachable
         * neighbours. The matrices are indexed by the position of the item
         * among the items that are not people.
         */
        double min_distX = 100000;
        double min_distY = 100000;
        // distances[a][b] is filled by measuring when b is greater than a and mirrored from [b][a]
        // otherwise. topologyMap marks pairs already linked and is kept symmetric, because every
        // write below sets both cells.
        double distances[][] =
                new double[itemCount][itemCount];
        boolean topologyMap[][] =
                new boolean[itemCount][itemCount];
        int x = 0;
        int y = 0;
        int x2 = 0;

        // Every item, people included, has its roads removed and is reset before any linking, so
        // each build starts from the items' cleared state.
        Iterator il = items.iterator();
        while (il.hasNext()) {
            ParkingItem i = (ParkingItem) il.next();
            i.removeAllRoads();
            i.reset();
        }

        // x walks the full item list while x2 counts only non-person items. nx and ny are indexes
        // into items; closest_from and closest_to are matrix indexes. The two kinds must not be
        // mixed.
        for (x = 0; x < items.size(); x++) {
            if (((ParkingItem) items.get(x)).getType() == ItemType.Person
                    || ((ParkingItem) items.get(x)).getType() == ItemType.ExitPersons) {
                continue;
            }

            int y2 = 0;
            ParkingItem nitem = (ParkingItem) items.get(x);

            // On other values of p, entrances stays empty and entranceCount and exitCount stay 0,
            // so no access error is raised and findPaths is not called.
            if (p == 0) {
                if (nitem.getType() == ItemType.Entrance) {
                    entrances.add((ParkingAccess) nitem);
                    if (((ParkingAccess) nitem).isEntrance()) {
                        entranceCount++;
                    } else {
                        exitCount++;
                    }
                }
            }
            // One ramp without a pair is enough for rampError to be reported for this p.
            if (nitem.getType() == ItemType.Ramp) {
                ramps.add((RampItem) nitem);
                if (((RampItem) nitem).getPair() == null) {
                    rampsComplete = false;
                }
            }

            // 100000 marks "no candidate" for both minimum distances, so an item 100000 or more
            // away is never picked. nx, ny, closest_from and closest_to stay -1 until a candidate
            // is found. linked_from and linked_to become 1 once a candidate on that side exists.
            min_distX = 100000;
            min_distY = 100000;
            int nx = -1;
            int ny = -1;
            int linked_to = 0;
            int linked_from = 0;
            int closest_to = -1;
            int closest_from = -1;

            // y2 advances only for non-person items, so it always equals y's row in the matrices,
            // just as x2 does for x.
            for (y = 0; y < items.size(); y++) {
                if (((ParkingItem) items.get(y)).getType() != ItemType.Person
                        && ((ParkingItem) items.get(y)).getType() != ItemType.ExitPersons) {

                    // For an earlier item y, the distance and link flag were computed when y was
                    // the outer item. They are copied across the diagonal instead of being
                    // measured again.
                    if (y < x) {
                        distances[x2][y2] =
                                distances[y2][x2];
                        topologyMap[x2][y2] =
                                topologyMap[y2][x2];

                        // createRoadTo is called again with x as the caller. A null result means x
                        // has no road to y, and a zero distance (coincident items) never makes y a
                        // candidate.
                        Connection ncon =
                                ((ParkingItem) items.get(x)).createRoadTo(
                                        (ParkingItem) items.get(y));
                        if ((ncon != null) && (distances[x2][y2] > 0)) {
                            // A connection starting at x is tracked by min_distY and closest_to. Any
                            // other connection is tracked by min_distX and closest_from.
                            if (ncon.startsAt(((ParkingItem) items.get(x)))) {
                                // When y is nearer, the previous closest_to loses its link mark
                                // with x; a farther y loses its own mark instead. Example:
                                // candidates at 40 and then 25 leave the 25 one as closest_to and
                                // clear both cells for the 40 one.
                                if (distances[x2][y2] < min_distY) {
                                    min_distY = distances[x2][y2];
                                    if (ny >= 0) {
                                        topologyMap[closest_to][x2] =
                                                false;
                                        topologyMap[x2][closest_to] =
                                                false;
                                    }
                                    ny = y;
                                    closest_to = y2;
                                } else {
                                    topologyMap[y2][x2] =
                                            false;
                                    topologyMap[x2][y2] =
                                            false;
                                }
                            } else {
                                if (distances[x2][y2] < min_distX) {
                                    min_distX = distances[x2][y2];
                                    if (nx >= 0) {
                                        topologyMap[closest_from][x2] =
                                                false;
                                        topologyMap[x2][closest_from] =
                                                false;
                                    }
                                    nx = y;
                                    closest_from = y2;
                                } else {
                                    topologyMap[y2][x2] =
                                            false;
                                    topologyMap[x2][y2] =
                                            false;
                                }
                            }
                        }
                    } else {
                        if (y == x) {
                            distances[x2][y2] = 0;
                            topologyMap[x2][y2] = false;
                        } else {
                            // A later item is measured now, and its link flag starts false. Unlike
                            // the y < x branch, a nearer candidate here does not clear the
                            // previous candidate's flags.
                            double dist =
                                    ((ParkingItem) items.get(x))
                                            .distanceTo(
                                                    (ParkingItem) items
                                                    .get(y));
                            distances[x2][y2] = dist;
                            topologyMap[x2][y2] =
                                    false;
                            Connection ncon;
                            // Coincident items (distance 0) and items x has no road to are
                            // skipped. The road's startsAt test again picks which of the two
                            // minimums y competes for.
                            if (dist > 0
                                    && (ncon = ((ParkingItem) items.get(x))
                                            .createRoadTo(
                                                    (ParkingItem) items
                                                    .get(y))) != null) {
                                if (ncon.startsAt(((ParkingItem) items.get(x)))) {
                                    if (dist < min_distY) {
                                        min_distY = dist;
                                        ny = y;
                                        closest_to = y2;
                                    }
                                } else {
                                    if (dist < min_distX) {
                                        min_distX = dist;
                                        nx = y;
                                        closest_from = y2;
                                    }
                                }
                            }
                        }
                    }
                    y2++;
                }
            }

            // Lots, sidewalks and walls never start a link here; they appear only as other items'
            // candidates. Lots are wired later through their own roads and connectLots.
            if (((ParkingItem) items.get(x)).getType() == ItemType.Lot
                    || ((ParkingItem) items.get(x)).getType() == ItemType.Sidewalk
                    || ((ParkingItem) items.get(x)).getType() == ItemType.Wall) {
            } else {
                // Links x to its nearest candidate whose connection does not start at x, unless
                // topologyMap already marks the pair. The mark may have been set when that item
                // was the outer one.
                if (min_distX != 100000) {
                    if (nx < 0) {
                    } else {
                        if (topologyMap[x2][closest_from] == false) {

                            // When both items are two-way direction items, every connection
                            // DirectionItem.connectionsTo returns is registered, costed at the
                            // same distance and kept. Any other pair needs canLink, and a fresh
                            // createRoadTo result is then costed, registered and recorded.
                            if (((ParkingItem) items.get(x)).getType() == ItemType.Direction
                                    && ((ParkingItem) items.get(nx)).getType() == ItemType.Direction) {
                                DirectionItem nitem1 =
                                        (DirectionItem) items.get(x);
                                DirectionItem nitem2 =
                                        (DirectionItem) items.get(nx);
                                if (nitem1.isTwoWay() && nitem2.isTwoWay()) {
                                    topologyMap[x2][closest_from] = true;
                                    topologyMap[closest_from][x2] = true;

                                    ArrayList tmp = nitem1.connectionsTo(nitem2);
                                    Iterator ti = tmp.iterator();
                                    while (ti.hasNext()) {
                                        Connection con = (Connection) ti.next();
                                        con.register();
                                        con.setCost(min_distX);
                                    }
                                    nnetwork.addAll(tmp);
                                } else {
                                    Connection ncon =
                                            ((ParkingItem) items.get(x))
                                                    .createRoadTo(
                                                            (ParkingItem) items
                                                            .get(nx));
                                    // When canLink refuses, nothing is registered and topologyMap
                                    // stays false for the pair, yet linked_from is still set
                                    // below.
                                    if (canLink(((ParkingItem) items.get(x)),
                                            ((ParkingItem) items.get(nx)))) {
                                        ncon.setCost(min_distX);
                                        ncon.register();
                                        topologyMap[x2][closest_from] = true;
                                        topologyMap[closest_from][x2] = true;
                                        nnetwork.add(ncon);
                                    }
                                }
                            } else {

                                Connection ncon =
                                        ((ParkingItem) items.get(x))
                                                .createRoadTo(
                                                        (ParkingItem) items
                                                        .get(nx));
                                if (canLink(((ParkingItem) items.get(x)),
                                        ((ParkingItem) items.get(nx)))) {
                                    ncon.setCost(min_distX);
                                    ncon.register();
                                    topologyMap[x2][closest_from] = true;
                                    topologyMap[closest_from][x2] = true;
                                    nnetwork.add(ncon);
                                }
                            }
                        }
                        // Records that a candidate existed, whether or not a link was made. This
                        // decides below whether a direction item gets an open-ended ray on this
                        // side.
                        linked_from = 1;
                    }
                }

                // The same steps for the nearest candidate whose connection starts at x, costed
                // with min_distY and marked through closest_to.
                if (min_distY != 100000) {
                    if (ny < 0) {
                    } else {
                        if (topologyMap[x2][closest_to] == false) {

                            if (((ParkingItem) items.get(x)).getType() == ItemType.Direction
                                    && ((ParkingItem) items.get(ny)).getType() == ItemType.Direction) {
                                DirectionItem nitem1 =
                                        (DirectionItem) items.get(x);
                                DirectionItem nitem2 =
                                        (DirectionItem) items.get(ny);
                                if (nitem1.isTwoWay() && nitem2.isTwoWay()) {
                                    topologyMap[x2][closest_to] = true;
                                    topologyMap[closest_to][x2] = true;

                                    ArrayList tmp = nitem1.connectionsTo(nitem2);
                                    Iterator ti = tmp.iterator();
                                    while (ti.hasNext()) {
                                        Connection con = (Connection) ti.next();
                                        con.register();
                                        con.setCost(min_distY);
                                    }
                                    nnetwork.addAll(tmp);
                                } else {
                                    Connection ncon =
                                            ((ParkingItem) items.get(x))
                                                    .createRoadTo(
                                                            (ParkingItem) items
                                                            .get(ny));
                                    if (canLink(((ParkingItem) items.get(x)),
                                            ((ParkingItem) items.get(ny)))) {
                                        ncon.setCost(min_distY);
                                        ncon.register();
                                        topologyMap[x2][closest_to] = true;
                                        topologyMap[closest_to][x2] = true;
                                        nnetwork.add(ncon);
                                    }
                                }
                            } else {

                                Connection ncon =
                                        ((ParkingItem) items.get(x))
                                                .createRoadTo(
                                                        (ParkingItem) items
                                                        .get(ny));
                                if (canLink(((ParkingItem) items.get(x)),
                                        ((ParkingItem) items.get(ny)))) {
                                    ncon.setCost(min_distY);
                                    ncon.register();
                                    topologyMap[x2][closest_to] = true;
                                    topologyMap[closest_to][x2] = true;
                                    nnetwork.add(ncon);
                                }
                            }
                        }
                        linked_to = 1;
                    }
                }

                // A direction item without a candidate on one or both sides gets a Connection with
                // a null far end and a segment reaching the view edge. splitIntersections later
                // cuts such rays where they cross other connections. getCenter gives x as width
                // and y as height.
                if (((ParkingItem) items.get(x)).getType() == ItemType.Direction) {
                    if (linked_from == 0 && linked_to == 0) {
                        Connection ncon =
                                new Connection(
                                        (ParkingItem) items.get(x),
                                        null);
                        DirectionItem nitem1 =
                                (DirectionItem) items.get(x);
                        int nwidth = viewWidth;
                        int nheight = viewHeight;
                        LineSegment l = null;

                        Dimension center = nitem1.getCenter();
                        // With no candidate on either side, the ray spans the whole view:
                        // horizontal at the center's y for angles 0 and 180, vertical at the
                        // center's x for 90 and 270. Any other angle leaves the segment null.
                        // Example: angle 0, center (120, 80), view width 800 gives (0,80) to
                        // (800,80).
                        if (nitem1.getAngle() == 0 || nitem1.getAngle() == 180) {
                            l =
                                    new LineSegment(new Point(
                                            0, (int) center.getHeight()),
                                            new Point(nwidth, (int) center
                                                    .getHeight()));
                        } else {
                            if (nitem1.getAngle() == 270
                                    || nitem1.getAngle() == 90) {
                                l =
                                        new LineSegment(new Point(
                                                (int) center.getWidth(), 0),
                                                new Point(
                                                        (int) center.getWidth(),
                                                        nheight));
                            }
                        }
                        ncon.setSegment(l);
                        nnetwork.add(ncon);
                    } else if (linked_from == 0) {
                        // Only a candidate whose connection starts at x exists, so the ray covers
                        // the other half of the axis, from an edge to the center.
                        Connection ncon =
                                new Connection(
                                        (ParkingItem) items.get(x),
                                        null);
                        DirectionItem nitem1 =
                                (DirectionItem) items.get(x);
                        int nwidth = viewWidth;
                        int nheight = viewHeight;
                        LineSegment l = null;

                        Dimension center = nitem1.getCenter();
                        // Two-way items take the left half for angles 0 and 180 and the top half
                        // for every other angle. One-way items choose by angle: 0 left, 90 top,
                        // 180 right, 270 bottom, anything else none. Example: one-way, angle 180,
                        // center (300,50), width 800 gives (300,50) to (800,50).
                        if (nitem1.isTwoWay()) {
                            if (nitem1.getAngle() == 0
                                    || nitem1.getAngle() == 180) {
                                l =
                                        new LineSegment(new Point(
                                                0, (int) center.getHeight()),
                                                new Point((int) center
                                                        .getWidth(),
                                                        (int) center
                                                                .getHeight()));
                            } else {
                                l =
                                        new LineSegment(new Point(
                                                (int) center.getWidth(), 0),
                                                new Point(
                                                        (int) center.getWidth(),
                                                        (int) center
                                                                .getHeight()));
                            }
                        } else {
                            if (nitem1.getAngle() == 0) {
                                l =
                                        new LineSegment(new Point(
                                                0, (int) center.getHeight()),
                                                new Point((int) center
                                                        .getWidth(),
                                                        (int) center
                                                                .getHeight()));
                            } else {
                                if (nitem1.getAngle() == 90) {
                                    l =
                                            new LineSegment(new Point(
                                                    (int) center.getWidth(), 0),
                                                    new Point(
                                                            (int) center
                                                                    .getWidth(),
                                                            (int) center
                                                                    .getHeight()));
                                } else {
                                    if (nitem1.getAngle() == 180) {
                                        l =
                                                new LineSegment(new Point(
                                                        (int) center.getWidth(),
                                                        (int) center
                                                                .getHeight()),
                                                        new Point(
                                                                nwidth,
                                                                (int) center
                                                                        .getHeight()));
                                    } else {
                                        if (nitem1.getAngle() == 270) {
                                            l =
                                                    new LineSegment(
                                                            new Point(
                                                                    (int) center
                                                                            .getWidth(),
                                                                    (int) center
                                                                            .getHeight()),
                                                            new Point(
                                                                    (int) center
                                                                            .getWidth(),
                                                                    nheight));
                                        }
                                    }
                                }
                            }
                        }
                        ncon.setSegment(l);
                        nnetwork.add(ncon);
                    } else if (linked_to == 0) {
                        // Mirror case: there is no candidate whose connection starts at x, so the
                        // ray covers the opposite half from the one used above.
                        Connection ncon =
                                new Connection(
                                        (ParkingItem) items.get(x),
                                        null);
                        DirectionItem nitem1 =
                                (DirectionItem) items.get(x);
                        int nwidth = viewWidth;
                        int nheight = viewHeight;
                        LineSegment l = null;

                        Dimension center = nitem1.getCenter();
                        // Two-way items take the right half for angles 0 and 180 and the bottom
                        // half otherwise. One-way items choose by angle: 0 right, 90 bottom, 180
                        // left, 270 top, anything else none. Example: one-way, angle 90, center
                        // (40,60), height 500 gives (40,60) to (40,500).
                        if (nitem1.isTwoWay()) {
                            if (nitem1.getAngle() == 0
                                    || nitem1.getAngle() == 180) {
                                l =
                                        new LineSegment(new Point(
                                                (int) center.getWidth(),
                                                (int) center.getHeight()),
                                                new Point(nwidth, (int) center
                                                        .getHeight()));
                            } else {
                                l =
                                        new LineSegment(new Point(
                                                (int) center.getWidth(),
                                                (int) center.getHeight()),
                                                new Point(
                                                        (int) center.getWidth(),
                                                        nheight));
                            }
                        } else {
                            if (nitem1.getAngle() == 0) {
                                l =
                                        new LineSegment(new Point(
                                                (int) center.getWidth(),
                                                (int) center.getHeight()),
                                                new Point(nwidth, (int) center
                                                        .getHeight()));
                            } else {
                                if (nitem1.getAngle() == 90) {
                                    l =
                                            new LineSegment(new Point(
                                                    (int) center.getWidth(),
                                                    (int) center.getHeight()),
                                                    new Point(
                                                            (int) center
                                                                    .getWidth(),
                                                            nheight));
                                } else {
                                    if (nitem1.getAngle() == 180) {
                                        l =
                                                new LineSegment(new Point(
                                                        0, (int) center
                                                                .getHeight()),
                                                        new Point(
                                                                (int) center
                                                                        .getWidth(),
                                                                (int) center
                                                                        .getHeight()));
                                    } else {
                                        if (nitem1.getAngle() == 270) {
                                            l =
                                                    new LineSegment(
                                                            new Point(
                                                                    (int) center
                                                                            .getWidth(),
                                                                    0),
                                                            new Point(
                                                                    (int) center
                                                                            .getWidth(),
                                                                    (int) center
                                                                            .getHeight()));
                                        }
                                    }
                                }
                            }
                        }
                        ncon.setSegment(l);
                        nnetwork.add(ncon);
                    }
                }
            }

            // Each lot is counted and given an occupancy entry. It then builds its own roads,
            // whose outgoing connections become the lines connectLots tries to attach to the road
            // network.
            if (((ParkingItem) items.get(x)).getType() == ItemType.Lot) {
                lotCount++;

                for (y = 0; y < items.size(); y++) {
                    if (x == y) {
                    } else {
                        ((ParkingItem) items.get(x)).distanceTo((ParkingItem) items.get(y));
                    }
                }

                // buildRoads receives the view height before the width, the reverse of the
                // constructor's parameter order.
                occupancy.put(((ParkingSpace) items.get(x)), 0);
                ((ParkingSpace) items.get(x)).buildRoads(viewHeight, viewWidth);

                // Only the lot's outgoing connections are collected; its incoming ones are not
                // passed to connectLots.
                lot_connections.addAll(((ParkingItem) items.get(x)).getOutgoing());
            }
            x2++;
        }

        // Each stage takes the previous stage's list. connectLots attaches lots to roads already
        // split at crossings. Its markers are flagged, so pruneBlocked, which runs next, keeps
        // their links to lots while dropping unflagged marker-to-lot links. linkDirections then
        // folds the direction items out of the graph.
        LinkedList nnet = splitIntersections(nnetwork);
        nnet = connectLots(nnet, lot_connections);
        nnet = pruneBlocked(nnet);
        LinkedList networkToAdd = linkDirections(nnet);

        /*
         * If some error occurs, we alert the user and flag the network.
         */
        String error = "";

        // A missing entrance hides the exit check: with no entrance only entriesError is reported,
        // even when there is no exit either.
        if (p == 0) {
            if (entranceCount == 0) {
                error += Messages.bundle.getString("entriesError") + "\n";
            } else {
                if (exitCount == 0) {
                    error += Messages.bundle.getString("exitError") + "\n";
                }
            }
            // Runs before networkToAdd is appended to connections, and returns only after every
            // path finder thread has been joined.
            findPaths(p);
        }

        // Checked for every p, because ramps are collected on every p.
        if (!rampsComplete) {
            error += Messages.bundle.getString("rampError") + "\n";
        }

        // All messages are joined with newlines and shown in one modal dialog whose title ends
        // with " en P" and p, for example " en P1" for p of 1. hasError stays set until clear.
        if (!error.equals("")) {
            hasError = true;
            JOptionPane.showMessageDialog(null, error,
                    Messages.bundle.getString("error") + " en P" + p,
                    JOptionPane.ERROR_MESSAGE);
        }

        // The result is appended to the list created at the top of the constructor rather than
        // replacing it.
        connections.addAll(networkToAdd);
    }

    /**
     * First pass: mergeDirection is called once for each direction item found at an end of a
     * connection, and the direct links it returns are kept. Links between two non-direction items
     * are not copied then; the second pass reaches them from the kept links. touchedNodes holds
     * the merged direction items and every entrance at an end of a kept link, and the second pass
     * never crosses them.
     */
    private LinkedList linkDirections(LinkedList network) {
        LinkedList retNetwork = new LinkedList();

        /*
         * Need to figure out if there could be more than one direction to
         * handle; if so, they must be linked as well.
         */
        HashSet touchedNodes = new HashSet();
        Iterator i = network.iterator();

        // item.from is tried first; item.to is tried only when from is not an untouched direction
        // item. A link between two direction items therefore merges one of them here, and the
        // other is merged only if a later connection still reaches it untouched.
        while (i.hasNext()) {
            Connection item = (Connection) i.next();
            LinkedList tmp;

            if (item.from.getType() == ItemType.Direction
                    && !touchedNodes.contains(item.from)) {
                tmp = mergeDirection((DirectionItem) item.from);

                // Into an empty result every merged link goes in. Otherwise a link is skipped when
                // compareCost returns 0 for it against any kept connection. An entrance at the
                // from end of a kept link is marked touched, or else one at the to end.
                if (retNetwork.isEmpty()) {
                    Iterator ti = tmp.iterator();
                    while (ti.hasNext()) {
                        Connection nitem = (Connection) ti.next();
                        retNetwork.add(nitem);
                        if (nitem.from.getType() == ItemType.Entrance
                                && !touchedNodes.contains(nitem.from)) {
                            touchedNodes.add(nitem.from);
                        } else {
                            if (nitem.to.getType() == ItemType.Entrance
                                    && !touchedNodes.contains(nitem.to)) {
                                touchedNodes.add(nitem.to);
                            }
                        }
                    }
                } else {
                    LinkedList itemsToAdd = new LinkedList();
                    Iterator ti = tmp.iterator();
                    while (ti.hasNext()) {
                        Connection nitem = (Connection) ti.next();
                        boolean found = false;
                        Iterator ni = retNetwork.iterator();
                        while (ni.hasNext()) {
                            Connection ncon = (Connection) ni.next();
                            if (ncon.compareCost(nitem) == 0) {
                                found = true;
                            }
                        }
                        if (!found) {
                            itemsToAdd.add(nitem);
                            if (nitem.from.getType() == ItemType.Entrance
                                    && !touchedNodes.contains(nitem.from)) {
                                touchedNodes.add(nitem.from);
                            } else {
                                if (nitem.to.getType() == ItemType.Entrance
                                        && !touchedNodes.contains(nitem.to)) {
                                    touchedNodes.add(nitem.to);
                                }
                            }
                        }
                    }
                    retNetwork.addAll(itemsToAdd);
                }

                // Marking the direction item after its merge stops later connections that still
                // refer to it from merging it again.
                touchedNodes.add(item.from);
            } else if (item.to.getType() == ItemType.Direction
                    && !touchedNodes.contains(item.to)) {
                // The same handling as above when the untouched direction item is the to end.
                tmp = mergeDirection((DirectionItem) item.to);

                if (retNetwork.isEmpty()) {
                    Iterator ti = tmp.iterator();
                    while (ti.hasNext()) {
                        Connection nitem = (Connection) ti.next();
                        retNetwork.add(nitem);
                        if (nitem.from.getType() == ItemType.Entrance
                                && !touchedNodes.contains(nitem.from)) {
                            touchedNodes.add(nitem.from);
                        } else {
                            if (nitem.to.getType() == ItemType.Entrance
                                    && !touchedNodes.contains(nitem.to)) {
                                touchedNodes.add(nitem.to);
                            }
                        }
                    }
                } else {
                    LinkedList itemsToAdd = new LinkedList();
                    Iterator ti = tmp.iterator();
                    while (ti.hasNext()) {
                        Connection nitem = (Connection) ti.next();
                        boolean found = false;
                        Iterator ni = retNetwork.iterator();
                        while (ni.hasNext()) {
                            Connection ncon = (Connection) ni.next();
                            if (ncon.compareCost(nitem) == 0) {
                                found = true;
                            }
                        }
                        if (!found) {
                            itemsToAdd.add(nitem);
                            if (nitem.from.getType() == ItemType.Entrance
                                    && !touchedNodes.contains(nitem.from)) {
                                touchedNodes.add(nitem.from);
                            } else {
                                if (nitem.to.getType() == ItemType.Entrance
                                        && !touchedNodes.contains(nitem.to)) {
                                    touchedNodes.add(nitem.to);
                                }
                            }
                        }
                    }
                    retNetwork.addAll(itemsToAdd);
                }

                touchedNodes.add(item.to);
            }
        }

        /*
         * Then we follow the connections of every node that was not handled
         * yet and add the ones that are still missing.
         */
        LinkedList toVisit = new LinkedList();
        // Breadth-first walk from the kept links. For each end not yet touched, every incoming and
        // outgoing connection of that item is added and queued, unless a kept connection matches
        // it by compareCost or either of its ends is touched. Connections reached from no kept
        // link are left out of the result.
        toVisit.addAll(retNetwork);
        while (!toVisit.isEmpty()) {
            Connection current = (Connection) toVisit.pollFirst();
            ParkingItem from = current.from;
            ParkingItem to = current.to;

            // Both lists of the from end are followed, so links that only enter the item are found
            // as well as those leaving it.
            if (!touchedNodes.contains(from)) {
                i = from.getIncoming().iterator();
                while (i.hasNext()) {
                    Connection nitem = (Connection) i.next();
                    Iterator ni = retNetwork.iterator();
                    boolean found = false;
                    while (ni.hasNext()) {
                        Connection ncon = (Connection) ni.next();
                        if (ncon.compareCost(nitem) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (!touchedNodes.contains(nitem.from)
                                && !touchedNodes.contains(nitem.to)) {
                            retNetwork.add(nitem);
                            toVisit.add(nitem);
                        }
                    }
                }

                i = from.getOutgoing().iterator();
                while (i.hasNext()) {
                    Connection nitem = (Connection) i.next();
                    Iterator ni = retNetwork.iterator();
                    boolean found = false;
                    while (ni.hasNext()) {
                        Connection ncon = (Connection) ni.next();
                        if (ncon.compareCost(nitem) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (!touchedNodes.contains(nitem.from)
                                && !touchedNodes.contains(nitem.to)) {
                            retNetwork.add(nitem);
                            toVisit.add(nitem);
                        }
                    }
                }
            }

            // The to end is handled the same way, so the walk spreads from both ends of each
            // queued connection.
            if (!touchedNodes.contains(to)) {
                i = to.getIncoming().iterator();
                while (i.hasNext()) {
                    Connection nitem = (Connection) i.next();
                    Iterator ni = retNetwork.iterator();
                    boolean found = false;
                    while (ni.hasNext()) {
                        Connection ncon = (Connection) ni.next();
                        if (ncon.compareCost(nitem) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (!touchedNodes.contains(nitem.from)
                                && !touchedNodes.contains(nitem.to)) {
                            retNetwork.add(nitem);
                            toVisit.add(nitem);
                        }
                    }
                }

                i = to.getOutgoing().iterator();
                while (i.hasNext()) {
                    Connection nitem = (Connection) i.next();
                    Iterator ni = retNetwork.iterator();
                    boolean found = false;
                    while (ni.hasNext()) {
                        Connection ncon = (Connection) ni.next();
                        if (ncon.compareCost(nitem) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (!touchedNodes.contains(nitem.from)
                                && !touchedNodes.contains(nitem.to)) {
                            retNetwork.add(nitem);
                            toVisit.add(nitem);
                        }
                    }
                }
            }
        }

        return retNetwork;
    }

    /**
     * Takes the direction item out of the graph and returns direct links between its neighbours
     * that stand in for it, editing the neighbours' lists in place. Example for a one-way item fed
     * by A, B, C and feeding D, E, F, in sorted order: incoming gives B→A and C→B, outgoing gives
     * D→E and E→F, and the last step gives A→D, so traffic runs C, B, A, D, E, F.
     */
    private LinkedList mergeDirection(DirectionItem item) {
        LinkedList retNetwork = new LinkedList();

        /*
         * The connections of the direction item are sorted and the items
         * around it are linked to each other directly, as though the
         * direction item were a single node.
         */
        Connection first_from = null;
        Connection first_to = null;
        // A single incoming connection needs no chaining; the final linking step below handles it.
        if (item.getIncoming().size() > 1) {
            LinkedList list = new LinkedList();
            // The list getIncoming returns is sorted by Connection's natural order and then
            // copied. The loops remove connections from the item as they go, so the copy keeps the
            // positions stable while they run.
            Collections.sort(item.getIncoming());
            for (int x = 0; x < item.getIncoming().size(); x++) {
                list.add((Connection) item.getIncoming().get(x));
            }

            /*
             * Two-way direction item. We need to distinguish the two sides of
             * the width of the direction item. Stored in two LinkedList, it is
             * easy to manipulate and merge the items into a new set of
             * connections that can be added to the network.
             */
            if (item.isTwoWay() && item.getIncoming().size() > 1) {
                // fr is the neighbour at the far end: the from end, or the to end when a two-way
                // connection has the item as its from. first_from and first_to keep the first
                // connection of each side in sorted order, for the final cross link.
                LinkedList itemsBefore = new LinkedList();
                LinkedList itemsAfter = new LinkedList();

                for (int x = 0; x < list.size(); x++) {
                    ParkingItem fr = ((Connection) list.get(x)).from;
                    if (((Connection) list.get(x)).isTwoWay()
                            && fr.equals(item)) {
                        fr = ((Connection) list.get(x)).to;
                    }
                    // Items at 90 or 270 split neighbours by the y of their centers, the others by
                    // x. A neighbour level with the item goes to neither side and is not chained.
                    // Example: item center x 200, neighbours at x 150 and 260 go before and after.
                    if (item.getAngle() == 90
                            || item.getAngle() == 270) {
                        if (fr.getCenter().getHeight() < item.getCenter()
                                .getHeight()) {
                            itemsBefore.add((Connection) list.get(x));
                            if (first_from == null) {
                                first_from = (Connection) list.get(x);
                            }
                        } else {
                            if (fr.getCenter().getHeight() > item.getCenter()
                                    .getHeight()) {
                                itemsAfter.add((Connection) list.get(x));
                                if (first_to == null) {
                                    first_to = (Connection) list.get(x);
                                }
                            }
                        }
                    } else {
                        if (fr.getCenter().getWidth() < item.getCenter()
                                .getWidth()) {
                            itemsBefore.add((Connection) list.get(x));
                            if (first_from == null) {
                                first_from = (Connection) list.get(x);
                            }
                        } else {
                            if (fr.getCenter().getWidth() > item.getCenter()
                                    .getWidth()) {
                                itemsAfter.add((Connection) list.get(x));
                                if (first_to == null) {
                                    first_to = (Connection) list.get(x);
                                }
                            }
                        }
                    }
                }

                // Each side is chained on its own; the two sides are joined only through
                // first_from and first_to in the final step.
                retNetwork.addAll(mergeSide(item, itemsBefore));
                retNetwork.addAll(mergeSide(item, itemsAfter));
            } else if (!item.isTwoWay()) {
                /*
                 * One-way direction item.
                 */
                for (int x = 0; x < list.size() - 1; x++) {
                    ParkingItem f1 = ((Connection) list.get(x)).from;

                    /*
                     * We check whether the connections continue or not.
                     */
                    if (f1.getType() == ItemType.Direction) {
                        // A feeder that is itself a direction item is not chained; its connection
                        // is only removed from the item.
                        item.removeIncoming((Connection) list.get(x));
                        continue;
                    }

                    // The pair is skipped when f2 is a direction item or the same item as f1, and
                    // f2's connection is removed from the item.
                    ParkingItem f2 = ((Connection) list.get(x + 1)).from;
                    if (f2.getType() == ItemType.Direction
                            || f1.equals(f2)) {
                        item.removeIncoming((Connection) list.get(x + 1));
                        continue;
                    }

                    /*
                     * Otherwise, the two neighbouring items are linked
                     * together and the incoming connections they share are
                     * dropped.
                     */
                    ArrayList removedConnections = new ArrayList();
                    // f1 loses every incoming connection whose source also has a connection into
                    // f2, since that source now reaches f1 through the new f2-to-f1 link. The
                    // matches are collected first and removed afterwards, so f1's list is not
                    // changed while it is iterated.
                    Iterator ti = f1.getIncoming().iterator();
                    while (ti.hasNext()) {
                        Connection ftconnection = (Connection) ti.next();
                        Iterator tii = f2.getIncoming().iterator();
                        while (tii.hasNext()) {
                            Connection ftiticonnection = (Connection) tii.next();
                            if (ftconnection.from.equals(ftiticonnection.from)) {
                                int cci =
                                        f1.getIncoming().indexOf(
                                                ftconnection);
                                Connection toRemove =
                                        (Connection) f1.getIncoming().get(cci);
                                removedConnections.add(toRemove);
                                // One matching source is enough to mark this connection of f1, so
                                // the inner search stops.
                                break;
                            }
                        }
                    }

                    // Each collected connection is detached from both ends: f1's incoming list and
                    // the source's outgoing list.
                    Iterator ti2 = removedConnections.iterator();
                    while (ti2.hasNext()) {
                        Connection ftconnection = (Connection) ti2.next();
                        int cci =
                                f1.getIncoming().indexOf(
                                        ftconnection);
                        Connection target =
                                (Connection) f1.getIncoming().get(cci);
                        f1.removeIncoming(target);
                        target.from.removeOutgoing(target);
                    }

                    // f2's connection into the item is removed from f2 and from the item, and the
                    // new f2-to-f1 link takes its place.
                    f2.removeOutgoing((Connection) list.get(x + 1));

                    Connection nitem = new Connection(f2, f1);
                    nitem.register();
                    retNetwork.add(nitem);
                    item.removeIncoming((Connection) list.get(x + 1));
                }
            }
        }

        /*
         * After having hooked up the incoming connections, the outgoing ones
         * are handled the same way.
         */
        if (item.getOutgoing().size() > 1) {
            // The outgoing side is copied after sorting for the same reason as the incoming side:
            // removals during the loop must not shift positions.
            LinkedList list = new LinkedList();
            Collections.sort(item.getOutgoing());
            for (int x = 0; x < item.getOutgoing().size(); x++) {
                list.add((Connection) item.getOutgoing().get(x));
            }

            // Only one-way items chain their outgoing targets; a two-way item's outgoing
            // connections are left to the final step. Here the earlier target feeds the later one,
            // so the link runs from f1 to f2.
            if (!item.isTwoWay()) {
                for (int x = 0; x < list.size() - 1; x++) {
                    ParkingItem f1 = ((Connection) list.get(x)).to;
                    if (f1.getType() == ItemType.Direction) {
                        item.removeOutgoing((Connection) list.get(x));
                        continue;
                    }

                    ParkingItem f2 = ((Connection) list.get(x + 1)).to;
                    if (f2.getType() == ItemType.Direction
                            || f1.equals(f2)) {
                        item.removeOutgoing((Connection) list.get(x + 1));
                        continue;
                    }

                    Connection nitem = new Connection(f1, f2);
                    // f1 loses outgoing connections to any target f2 also reaches, since f1 now
                    // reaches that target through f2.
                    ArrayList removedConnections = new ArrayList();
                    Iterator ti = f1.getOutgoing().iterator();
                    while (ti.hasNext()) {
                        Connection ftconnection = (Connection) ti.next();
                        Iterator tii = f2.getOutgoing().iterator();
                        while (tii.hasNext()) {
                            Connection ftiticonnection = (Connection) tii.next();
                            if (ftconnection.to.equals(ftiticonnection.to)) {
                                int cci =
                                        f1.getOutgoing().indexOf(
                                                ftconnection);
                                Connection toRemove =
                                        (Connection) f1.getOutgoing().get(cci);
                                removedConnections.add(toRemove);
                                break;
                            }
                        }
                    }

                    Iterator ti2 = removedConnections.iterator();
                    while (ti2.hasNext()) {
                        Connection ftconnection = (Connection) ti2.next();
                        int cci =
                                f1.getOutgoing().indexOf(
                                        ftconnection);
                        Connection toRemove =
                                (Connection) f1.getOutgoing().get(cci);
                        f1.removeOutgoing(toRemove);
                        toRemove.to.removeIncoming(toRemove);
                    }

                    // The new link is registered, and the later target's connection from the item
                    // is removed from both f2 and the item, leaving only the first target for the
                    // final step.
                    nitem.register();
                    f2.removeIncoming((Connection) list.get(x + 1));
                    retNetwork.add(nitem);
                    item.removeOutgoing((Connection) list.get(x + 1));
                }
            }
        }

        /*
         * Link the remaining incoming item to the remaining outgoing one.
         */
        if (item.getIncoming().size() > 0 && item.getOutgoing().size() > 0) {
            // One-way: the first remaining feeder is linked straight to the first remaining
            // target, and their links to the item are removed. The new link is returned only when
            // neither end is a direction item; otherwise it is left only in the two items' own
            // lists.
            if (!item.isTwoWay()) {
                ParkingItem f1 =
                        ((Connection) item.getIncoming().getFirst()).from;
                ParkingItem f2 =
                        ((Connection) item.getOutgoing().getFirst()).to;
                f1.removeOutgoing((Connection) item.getIncoming().getFirst());
                f2.removeIncoming((Connection) item.getOutgoing().getFirst());
                Connection nitem = new Connection(f1, f2);
                f1.addOutgoing(nitem);
                f2.addIncoming(nitem);
                if (f1.getType() != ItemType.Direction
                        && f2.getType() != ItemType.Direction) {
                    retNetwork.add(nitem);
                }
            } else if (first_from != null && first_to != null) {

                // For a two-way item, the first item on each side is linked across with a two-way
                // connection. first_from and first_to are set only by the split above, which needs
                // more than one incoming connection and a neighbour on each side; without them
                // there is nothing to link across.
                ParkingItem f1 = first_from.from;
                ParkingItem f2 = first_to.to;
                // The item may sit at either end of a two-way connection, so each side's far end
                // is taken.
                if (f1.equals(item)) {
                    f1 = first_from.to;
                }
                if (f2.equals(item)) {
                    f2 = first_to.from;
                }

                Connection nitem = new Connection(f1, f2);
                nitem.setTwoWay(true);
                nitem.register();
                // Both old connections are removed from both lists of their far ends, since
                // two-way links are removed from both lists throughout this class.
                f1.removeOutgoing(first_from);
                f1.removeIncoming(first_from);
                f2.removeIncoming(first_to);
                f2.removeOutgoing(first_to);

                if (f1.getType() != ItemType.Direction
                        && f2.getType() != ItemType.Direction) {
                    retNetwork.add(nitem);
                }
            }
        } else if (item.getIncoming().size() > 0) {
            // Only feeders or only targets remain, so that single link is removed from the
            // neighbour and nothing replaces it.
            ParkingItem f1 =
                    ((Connection) item.getIncoming().getFirst()).from;
            f1.removeOutgoing((Connection) item.getIncoming().getFirst());
        } else if (item.getOutgoing().size() > 0) {
            ParkingItem f2 =
                    ((Connection) item.getOutgoing().getFirst()).to;
            f2.removeIncoming((Connection) item.getOutgoing().getFirst());
        }

        // Clearing the item last removes every link it still holds, including the ones the loops
        // skipped.
        item.removeAllRoads();
        return retNetwork;
    }

    /**
     * Links together the items on one side of a two-way direction item.
     */
    private static ArrayList mergeSide(
            DirectionItem item, LinkedList itemsBefore) {
        // Walks consecutive pairs of one side: each later neighbour f2 is joined to the earlier f1
        // by a new two-way link, and f2's connection leaves the item, so only the side's first
        // usable neighbour stays linked to the item. Example: neighbours P, Q and R in sorted
        // order give Q↔P and R↔Q, and P stays on the item.
        ArrayList retList = new ArrayList();
        for (int x = 0; x < itemsBefore.size() - 1; x++) {
            // The far end is the from end, or the to end when a two-way connection has the item as
            // its from; f2 below is found the same way.
            ParkingItem f1 = ((Connection) itemsBefore.get(x)).from;
            if (((Connection) itemsBefore.get(x)).isTwoWay()
                    && f1.equals(item)) {
                f1 = ((Connection) itemsBefore.get(x)).to;
            }
            // A direction neighbour is not chained; its connection is removed from both of the
            // item's lists.
            if (f1.getType() == ItemType.Direction) {
                item.removeIncoming((Connection) itemsBefore.get(x));
                item.removeOutgoing((Connection) itemsBefore.get(x));
                continue;
            }

            ParkingItem f2 = ((Connection) itemsBefore.get(x + 1)).from;
            if (((Connection) itemsBefore.get(x + 1)).isTwoWay()
                    && f2.equals(item)) {
                f2 = ((Connection) itemsBefore.get(x + 1)).to;
            }
            if (f2.getType() == ItemType.Direction
                    || f1.equals(f2)) {
                item.removeIncoming((Connection) itemsBefore.get(x + 1));
                item.removeOutgoing((Connection) itemsBefore.get(x + 1));
                continue;
            }

            ArrayList removedConnections = new ArrayList();
            // A connection of f1 is collected when some connection in f2's matching list shares
            // its source or its target, ignoring matches on the item itself. Both the incoming and
            // outgoing lists are checked. The inner loop does not stop at the first match, so one
            // connection can be collected more than once.
            Iterator ti = f1.getIncoming().iterator();
            while (ti.hasNext()) {
                Connection ftconnection = (Connection) ti.next();
                Iterator tii = f2.getIncoming().iterator();
                while (tii.hasNext()) {
                    Connection ftiticonnection = (Connection) tii.next();
                    if (ftconnection.from.equals(ftiticonnection.from)
                            && !ftconnection.from
                            .equals(item)
                            || (ftconnection.to.equals(ftiticonnection.to) && !ftconnection.to
                                    .equals(item))) {
                        int cci =
                                f1.getIncoming().indexOf(ftconnection);
                        Connection toRemove =
                                (Connection) f1.getIncoming().get(cci);
                        removedConnections.add(toRemove);
                    }
                }
            }

            ArrayList removedOutgoing = new ArrayList();
            ti = f1.getOutgoing().iterator();
            while (ti.hasNext()) {
                Connection ftconnection = (Connection) ti.next();
                Iterator tii = f2.getOutgoing().iterator();
                while (tii.hasNext()) {
                    Connection ftiticonnection = (Connection) tii.next();
                    if (ftconnection.from.equals(ftiticonnection.from)
                            && !ftconnection.from
                            .equals(item)
                            || (ftconnection.to.equals(ftiticonnection.to) && !ftconnection.to
                                    .equals(item))) {
                        int cci =
                                f1.getOutgoing().indexOf(ftconnection);
                        Connection toRemove =
                                (Connection) f1.getOutgoing().get(cci);
                        removedOutgoing.add(toRemove);
                    }
                }
            }

            // Each collected connection is removed from both lists of f1 and of its other end. A
            // repeated entry is skipped because it is already gone and indexOf then returns -1.
            Iterator ti2 = removedConnections.iterator();
            while (ti2.hasNext()) {
                Connection ftconnection = (Connection) ti2.next();
                int cci = f1.getIncoming().indexOf(ftconnection);
                if (cci > 0) {
                    Connection toRemove =
                            (Connection) f1.getIncoming().get(cci);
                    f1.removeIncoming(toRemove);
                    f1.removeOutgoing(toRemove);
                    if (toRemove.from.equals(f1)) {
                        toRemove.to.removeOutgoing(toRemove);
                        toRemove.to.removeIncoming(toRemove);
                    }
                    toRemove.from.removeOutgoing(toRemove);
                    toRemove.from.removeIncoming(toRemove);
                }
            }

            ti2 = removedOutgoing.iterator();
            while (ti2.hasNext()) {
                Connection ftconnection = (Connection) ti2.next();
                int cci = f1.getOutgoing().indexOf(ftconnection);
                if (cci > 0) {
                    Connection toRemove =
                            (Connection) f1.getOutgoing().get(cci);
                    f1.removeIncoming(toRemove);
                    f1.removeOutgoing(toRemove);
                    if (toRemove.from.equals(f1)) {
                        toRemove.to.removeOutgoing(toRemove);
                        toRemove.to.removeIncoming(toRemove);
                    }
                    toRemove.from.removeOutgoing(toRemove);
                    toRemove.from.removeIncoming(toRemove);
                }
            }

            // f2's connection to the item is removed from f2 and from the item, and the new
            // two-way f2–f1 link takes its place.
            f2.removeOutgoing((Connection) itemsBefore.get(x + 1));
            f2.removeIncoming((Connection) itemsBefore.get(x + 1));

            Connection nitem = new Connection(f2, f1);
            nitem.setTwoWay(true);
            nitem.register();
            retList.add(nitem);
            item.removeIncoming((Connection) itemsBefore.get(x + 1));
            item.removeOutgoing((Connection) itemsBefore.get(x + 1));
        }
        return retList;
    }

    /**
     * Drops the connections that lead from direction items or markers into
     * lots, sidewalks or walls, and keeps the rest.
     */
    private static LinkedList pruneBlocked(LinkedList network) {
        // Removed connections are also detached from both ends' lists, not just left out of the
        // result. A marker is recognised by its null type: flagged markers, as connectLots makes,
        // keep their lot links, while unflagged ones lose theirs. Other pairs, such as an entrance
        // linked to a lot, pass through unchanged.
        LinkedList retNetwork = new LinkedList();
        Iterator i = network.iterator();
        while (i.hasNext()) {
            Connection item = (Connection) i.next();
            if (item.from.getType() == ItemType.Direction) {
                if (item.to.getType() == ItemType.Lot) {
                    item.from.removeOutgoing(item);
                    item.to.removeIncoming(item);
                } else {
                    if (item.to.getType() == ItemType.Sidewalk
                            || item.to.getType() == ItemType.Wall) {
                        item.from.removeOutgoing(item);
                        item.to.removeIncoming(item);
                    } else {
                        retNetwork.add(item);
                    }
                }
            } else {
                if (item.to.getType() == ItemType.Direction) {
                    if (item.from.getType() == ItemType.Lot) {
                        item.from.removeOutgoing(item);
                        item.to.removeIncoming(item);
                    } else {
                        if (item.from.getType() == ItemType.Sidewalk
                                || item.from.getType() == ItemType.Wall) {
                            item.from.removeOutgoing(item);
                            item.to.removeIncoming(item);
                        } else {
                            retNetwork.add(item);
                        }
                    }
                } else {
                    // A null type identifies a Marker, which is why the casts below hold.
                    if (item.from.getType() == null) {
                        if (item.to.getType() == ItemType.Lot
                                && !((Marker) item.from).isFlagged()) {
                            item.from.removeOutgoing(item);
                            item.to.removeIncoming(item);
                        } else {
                            if (item.to.getType() == ItemType.Sidewalk
                                    || item.to.getType() == ItemType.Wall) {
                                item.from.removeOutgoing(item);
                                item.to.removeIncoming(item);
                            } else {
                                retNetwork.add(item);
                            }
                        }
                    } else {
                        if (item.to.getType() == null) {
                            if (item.from.getType() == ItemType.Lot
                                    && !((Marker) item.to).isFlagged()) {
                                item.from.removeOutgoing(item);
                                item.to.removeIncoming(item);
                            } else {
                                if (item.from.getType() == ItemType.Sidewalk
                                        || item.from.getType() == ItemType.Wall) {
                                    item.from.removeOutgoing(item);
                                    item.to.removeIncoming(item);
                                } else {
                                    retNetwork.add(item);
                                }
                            }
                        } else {
                            retNetwork.add(item);
                        }
                    }
                }
            }
        }

        return retNetwork;
    }

    /**
     * Now, we have a network with some parkings in it. We need now to take care
     * of the routing to take vehicles to the lot.
     */
    private LinkedList connectLots(LinkedList network,
            LinkedList goal_connections) {
        // Each goal connection is a lot's own road. Its line is intersected with the road
        // connections, and the crossing nearest the lot's center becomes the lot's attachment
        // marker. nused flags crossed connections, which are replaced by their split pieces; all
        // others are copied through at the end.
        LinkedList retNetwork = new LinkedList();
        boolean nused[] = new boolean[network.size()];
        LinkedList new_markers = new LinkedList();
        LinkedList markers = new LinkedList();

        int x = 0;
        for (x = 0; x < network.size(); x++) {
            nused[x] = false;
        }

        /*
         * We see if a new marker has to be added for every lot.
         */
        for (x = 0; x < goal_connections.size(); x++) {
            // The from end of every goal connection is cast to ParkingSpace, so each goal
            // connection must start at a lot.
            LineSegment l = ((Connection) goal_connections.get(x)).getLine();
            LinkedList nnetwork = new LinkedList();
            Dimension center =
                    ((ParkingSpace) ((Connection) goal_connections.get(x)).from)
                            .getCenter();
            /*
             * No distance found yet.
             */
            double dist = -1;
            Point p = null;
            int used_i = 0;

            /*
             * We look for the nearest connection that the lot's line crosses.
             */
            for (int y = 0; y < network.size(); y++) {
                // Connections that touch a lot are skipped, so a lot never attaches through
                // another lot's link.
                if (((Connection) network.get(y)).from.getType() == ItemType.Lot
                        || ((Connection) network.get(y)).to.getType() == ItemType.Lot) {
                    continue;
                }
                Point nintersection =
                        l.intersection(((Connection) network.get(y)).getLine());
                if (nintersection != null) {
                    double nd =
                            nintersection.distance(center.getWidth(),
                                    center.getHeight());
                    // With >=, an equally near later connection replaces an earlier one. Example:
                    // crossings 30 and 18 away from the lot center pick the 18 one.
                    if (dist < 0 || dist >= nd) {
                        dist = nd;
                        p = nintersection;
                        used_i = y;
                    }
                }
            }

            /*
             * We have the connection which intersects with, so we create a new
             * marker in that point and make the correct intersection.
             */
            if (p != null && !markers.contains(p)) {
                // A new crossing point gets a flagged marker. markers holds the points and
                // new_markers the markers at the same index; Point.equals compares coordinates, so
                // two lots crossing at the same pixel share one marker. The lot link copies the
                // crossed connection's two-way flag.
                nused[used_i] = true;
                Marker nm = new Marker((int) p.getX(), (int) p.getY(), true);
                markers.add(p);
                new_markers.add(nm);
                Connection nnewC = new Connection(nm,
                        ((Connection) goal_connections.get(x)).from);
                if (((Connection) network.get(used_i)).isTwoWay()) {
                    nnewC.setTwoWay(true);
                }
                nnewC.register();
                nnetwork.add(nnewC);

                /*
                 * Now we split the crossed connection as well.
                 */
                if (((Connection) network.get(used_i)).isTwoWay()) {
                    // splitTwoWay casts the connection's from end to DirectionItem, so a two-way
                    // connection crossed here must start at a direction item. One-way connections
                    // go through splitConnection.
                    nnetwork.addAll(splitTwoWay(
                            (Connection) network.get(used_i), nm));
                } else {
                    nnetwork.addAll(splitConnection(
                            (Connection) network.get(used_i), nm));
                }
            } else {
                /*
                 * The marker already exists, so only the lot is linked to it.
                 */
                if (p != null) {
                    // A reused marker only gains the lot link; the crossed connection is not split
                    // again and its nused flag is not set here.
                    int mindex = markers.indexOf(p);
                    Marker marker = (Marker) new_markers.get(mindex);
                    Connection nnewC =
                            new Connection(marker,
                                    ((Connection) goal_connections.get(x)).from);
                    if (((Connection) network.get(used_i)).isTwoWay()) {
                        nnewC.setTwoWay(true);
                    }
                    nnewC.register();
                    new_markers.set(mindex, marker);
                    nnetwork.add(nnewC);
                }
            }

            // The lot's new links are added, then the lot's outgoing list is cleared, so the lot
            // no longer keeps its goal connection.
            retNetwork.addAll(nnetwork);
            ((Connection) goal_connections.get(x)).from.getOutgoing().clear();
        }

        // Crossed connections are left out in favour of their pieces; the rest keep their original
        // order after all lot pieces.
        for (x = 0; x < network.size(); x++) {
            if (nused[x] != true) {
                retNetwork.add((Connection) network.get(x));
            }
        }

        return retNetwork;
    }

    /**
     * Puts a marker on every crossing of two connections and splits the
     * crossing connections at it.
     */
    private LinkedList splitIntersections(LinkedList network) {
        // Each unordered pair is tested once, because y starts after x. At a new crossing both
        // connections are marked used and split at a fresh unflagged marker. At a known crossing
        // the shared marker is reused, and each connection is split only when its from item's
        // hasMarker returns false for that marker.
        LinkedList retNetwork = new LinkedList();
        LinkedList new_markers = new LinkedList();
        LinkedList markers = new LinkedList();
        boolean nused[] = new boolean[network.size()];

        for (int x = 0; x < network.size(); x++) {
            nused[x] = false;
        }

        // Pieces made while x is the outer connection are collected in nnetwork and appended once
        // the inner loop ends.
        for (int x = 0; x < network.size(); x++) {
            LineSegment l = ((Connection) network.get(x)).getLine();
            LinkedList nnetwork = new LinkedList();

            for (int y = x + 1; y < network.size(); y++) {
                Point p = l.intersection(((Connection) network.get(y)).getLine());
                if (p != null && !markers.contains(p)) {

                    // Example: segments (0,50)-(100,50) and (50,0)-(50,100) cross at (50,50). A
                    // marker goes there, and each closed segment becomes two pieces that meet at
                    // it.
                    nused[x] = true;
                    nused[y] = true;
                    Marker marker = new Marker((int) p.getX(), (int) p.getY(), false);
                    markers.add(p);

                    /*
                     * We add a marker to the intersection of the connections
                     * and we segment into two pieces the connections that
                     * intersect.
                     */
                    if (((Connection) network.get(x)).isOpenEnded()) {
                        if (((DirectionItem) ((Connection) network
                                .get(x)).from).isTwoWay()) {
                            nnetwork.addAll(splitTwoWay(
                                    (Connection) network.get(x), marker));
                        } else {
                            nnetwork.add(splitOneWay(
                                    (Connection) network.get(x), marker));
                        }
                    } else {
                        nnetwork.addAll(splitConnection(
                                (Connection) network.get(x), marker));
                    }

                    if (((Connection) network.get(y)).isOpenEnded()) {
                        if (((DirectionItem) ((Connection) network
                                .get(y)).from).isTwoWay()) {
                            nnetwork.addAll(splitTwoWay(
                                    (Connection) network.get(y), marker));
                        } else {
                            nnetwork.add(splitOneWay(
                                    (Connection) network.get(y), marker));
                        }
                    } else {
                        nnetwork.addAll(splitConnection(
                                (Connection) network.get(y), marker));
                    }

                    new_markers.add(marker);
                } else {
                    /*
                     * We share the marker.
                     */
                    if (p != null) {
                        // At a shared point the connections are not marked used, so an uncrossed
                        // original can still be copied through by the loop below.
                        int mindex = markers.indexOf(p);
                        Marker marker = (Marker) new_markers.get(mindex);

                        if (((Connection) network.get(x)).from
                                .hasMarker(marker)) {
                        } else {
                            if (((Connection) network.get(x)).isOpenEnded()) {
                                if (((DirectionItem) ((Connection) network
                                        .get(x)).from)
                                        .isTwoWay()) {
                                    nnetwork.addAll(splitTwoWay(
                                            (Connection) network.get(x),
                                            marker));
                                } else {
                                    nnetwork.add(splitOneWay(
                                            (Connection) network.get(x),
                                            marker));
                                }
                            } else {
                                nnetwork.addAll(splitConnection(
                                        (Connection) network.get(x), marker));
                            }
                        }

                        if (((Connection) network.get(y)).from
                                .hasMarker(marker)) {
                        } else {
                            if (((Connection) network.get(y)).isOpenEnded()) {
                                if (((DirectionItem) ((Connection) network
                                        .get(y)).from)
                                        .isTwoWay()) {
                                    nnetwork.addAll(splitTwoWay(
                                            (Connection) network.get(y),
                                            marker));
                                } else {
                                    nnetwork.add(splitOneWay(
                                            (Connection) network.get(y),
                                            marker));
                                }
                            } else {
                                nnetwork.addAll(splitConnection(
                                        (Connection) network.get(y), marker));
                            }
                        }

                        new_markers.set(mindex, marker);
                    }
                }
            }
            retNetwork.addAll(nnetwork);
        }

        // Connections that were never marked used are copied through, except open-ended rays: a
        // ray that was never marked used is dropped here.
        for (int x = 0; x < network.size(); x++) {
            if (nused[x] == false
                    && ((Connection) network.get(x)).isOpenEnded() == false) {
                retNetwork.add(((Connection) network.get(x)));
            }
        }

        return retNetwork;
    }

    /**
     * Splits a two-way connection of a direction item at the marker.
     */
    private static ArrayList splitTwoWay(Connection conn, Marker marker) {
        // conn.from is cast to DirectionItem, so it must be one. A closed item–far end connection
        // becomes far end–marker plus item–marker, both two-way, and the old connection is removed
        // from every list of both ends. An open-ended ray only gains the item–marker link.
        ArrayList retConnections = new ArrayList();
        DirectionItem item = (DirectionItem) conn.from;

        if (!conn.isOpenEnded()) {
            /*
             * The far end of the connection is linked to the marker and the
             * old connection is removed.
             */
            Connection nconnection = new Connection(conn.to, marker);
            nconnection.setTwoWay(true);
            nconnection.register();
            retConnections.add(nconnection);

            conn.from.removeIncoming(conn);
            conn.to.removeOutgoing(conn);
            conn.from.removeOutgoing(conn);
            conn.to.removeIncoming(conn);
        }

        /*
         * The direction item itself is linked to the marker.
         */
        Connection nconnection = new Connection(item, marker);
        nconnection.setTwoWay(true);
        nconnection.register();
        retConnections.add(nconnection);
        return retConnections;
    }

    /**
     * Links a one-way direction item to the marker, following the direction
     * the item points to.
     */
    private static Connection splitOneWay(Connection connection, Marker marker) {
        // The direction comes from the item's angle and from which side of its center the marker
        // lies on: traffic flows toward larger x at 0, larger y at 90, smaller x at 180, and
        // smaller y at any other angle. Example: angle 0, center x 100, marker at x 160 gives item
        // to marker; at x 40, marker to item. The original connection is not detached here.
        Connection nConnection = null;
        DirectionItem item = (DirectionItem) connection.from;

        if (item.getAngle() == 0) {
            if (marker.getPosX() > item.getCenter().getWidth()) {
                nConnection = new Connection(item, marker);
            } else {
                nConnection = new Connection(marker, item);
            }
        } else {
            if (item.getAngle() == 90) {
                if (marker.getPosY() > item.getCenter().getHeight()) {
                    nConnection = new Connection(item, marker);
                } else {
                    nConnection = new Connection(marker, item);
                }
            } else {
                if (item.getAngle() == 180) {
                    if (marker.getPosX() > item.getCenter().getWidth()) {
                        nConnection = new Connection(marker, item);
                    } else {
                        nConnection = new Connection(item, marker);
                    }
                } else {
                    if (marker.getPosY() > item.getCenter().getHeight()) {
                        nConnection = new Connection(marker, item);
                    } else {
                        nConnection = new Connection(item, marker);
                    }
                }
            }
        }

        nConnection.register();
        return nConnection;
    }

    /**
     * Splits the connection into two pieces that meet at the marker.
     */
    private static ArrayList splitConnection(Connection conn, Marker marker) {
        // Example: A→B split at M becomes A→M and M→B. The old connection is removed from A's
        // outgoing and B's incoming lists, and, when two-way, also from A's incoming and B's
        // outgoing lists, while both pieces copy the two-way flag.
        ArrayList retConnections = new ArrayList();

        Connection ncon1 = new Connection(conn.from, marker);
        Connection ncon2 = new Connection(marker, conn.to);

        if (conn.isTwoWay()) {
            ncon1.setTwoWay(true);
            ncon2.setTwoWay(true);
            conn.from.removeIncoming(conn);
            conn.to.removeOutgoing(conn);
        }

        conn.from.removeOutgoing(conn);
        conn.to.removeIncoming(conn);

        ncon2.register();
        ncon1.register();
        retConnections.add(ncon1);
        retConnections.add(ncon2);
        return retConnections;
    }

    /**
     * Decides whether a connection between the two items can be used.
     */
    private boolean canLink(ParkingItem a, ParkingItem b) {
        // Two items of the same type link only when both are direction items that isCompatible
        // accepts; two entrances, two ramps or two lots are refused. Different types go to
        // canLinkDifferent.
        boolean retVal = false;

        if (a.getType() == b.getType()) {
            if (a.getType() == ItemType.Direction) {
                retVal = ((DirectionItem) a).isCompatible((DirectionItem) b);
            }
        } else {
            retVal = canLinkDifferent(a, b);
        }
        return retVal;
    }

    /**
     * Decides whether two items of different types can be linked.
     */
    private boolean canLinkDifferent(ParkingItem a, ParkingItem b) {
        // Any pairing with a sidewalk, lot or wall is accepted before a's type is even looked at.
        boolean retVal = false;

        /*
         * Lots, sidewalks and walls are always accepted here.
         */
        if (a.getType() == ItemType.Sidewalk
                || b.getType() == ItemType.Sidewalk
                || a.getType() == ItemType.Lot
                || b.getType() == ItemType.Lot
                || a.getType() == ItemType.Wall
                || b.getType() == ItemType.Wall) {
            return true;
        }

        // a's type chooses the rule; a type without a case here gives false.
        switch (a.getType()) {
            case Entrance:
                retVal = canLinkAccess((ParkingAccess) a, b);
                break;
            case Direction:
                retVal = canLinkDirection((DirectionItem) a, b);
                break;
            case Ramp:
                retVal = canLinkRamp((RampItem) a, b);
                break;
        }

        return retVal;
    }

    /**
     * Decides whether a ramp can be linked to the other item.
     */
    private boolean canLinkRamp(RampItem a, ParkingItem b) {
        // A ramp links only to a direction item that directionAllowsRamp accepts; entrances and
        // other ramps are refused.
        boolean retVal = false;

        switch (b.getType()) {
            case Entrance:
                retVal = false;
                break;
            case Direction:
                retVal = directionAllowsRamp((DirectionItem) b, a);
                break;
            case Ramp:
                break;
        }

        return retVal;
    }

    /**
     * Decides whether an entrance or exit can be linked to the other item.
     */
    private boolean canLinkAccess(ParkingAccess a, ParkingItem b) {
        // An entrance or exit links only to a direction item that directionAllowsAccess accepts;
        // other entrances and ramps are refused.
        boolean retVal = false;

        switch (b.getType()) {
            case Direction:
                retVal = directionAllowsAccess((DirectionItem) b, a);
                break;
            case Entrance:
                break;
            case Ramp:
                retVal = false;
                break;
        }

        return retVal;
    }

    /**
     * Decides whether a direction item can be linked to the other item.
     */
    private boolean canLinkDirection(DirectionItem a, ParkingItem b) {
        // Only an entrance or a ramp can be accepted; lots, sidewalks, walls and other direction
        // items give false.
        boolean retVal = false;

        switch (b.getType()) {
            case Lot:
                break;
            case Sidewalk:
                break;
            case Wall:
                break;
            case Entrance:
                retVal = directionAllowsAccess(a, (ParkingAccess) b);
                break;
            case Direction:
                break;
            case Ramp:
                retVal = directionAllowsRamp(a, (RampItem) b);
                break;
        }

        return retVal;
    }

    /**
     * An entrance must lie upstream of the direction item and an exit downstream, along the item's
     * axis: upstream means smaller x at angle 0, smaller y at 90, larger x at 180 and larger y at
     * 270. Other angles and equal positions give false. Example: angle 0 item at x 200: an
     * entrance at x 50 is accepted, an exit at x 50 is not.
     */
    private static boolean directionAllowsAccess(DirectionItem item,
            ParkingAccess access) {
        boolean retVal = false;

        if (item.getAngle() == 0) {
            if (access.isEntrance() && access.getPosX() < item.getPosX()) {
                retVal = true;
            } else {
                if (!access.isEntrance()
                        && access.getPosX() > item.getPosX()) {
                    retVal = true;
                }
            }
        } else {
            if (item.getAngle() == 90) {
                if (access.isEntrance()
                        && access.getPosY() < item.getPosY()) {
                    retVal = true;
                } else {
                    if (!access.isEntrance()
                            && access.getPosY() > item.getPosY()) {
                        retVal = true;
                    }
                }
            } else {
                if (item.getAngle() == 180) {
                    if (access.isEntrance()
                            && access.getPosX() > item.getPosX()) {
                        retVal = true;
                    } else {
                        if (!access.isEntrance()
                                && access.getPosX() < item.getPosX()) {
                            retVal = true;
                        }
                    }
                } else {
                    if (item.getAngle() == 270) {
                        if (access.isEntrance()
                                && access.getPosY() > item.getPosY()) {
                            retVal = true;
                        } else {
                            if (!access.isEntrance()
                                    && access.getPosY() < item.getPosY()) {
                                retVal = true;
                            }
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Accepts only the listed pairings of ramp angle (45, 135, 225, 315) and ascending and
     * entering flags. For each pairing, the direction item must have a given angle and lie on a
     * given side of the ramp. && binds tighter than ||, so each angle test goes with its own
     * position test. Example: a 45 ramp at x 100, ascending and entering, accepts an angle-0 item
     * at x 150 but not one at x 50.
     */
    private static boolean directionAllowsRamp(DirectionItem item, RampItem ramp) {
        boolean retVal = false;

        if (ramp.getAngle() == 45) {
            if (ramp.isAscending() && ramp.isEntering()) {
                if (item.getAngle() == 0 && item.getPosX() > ramp.getPosX()
                        || item.getAngle() == 90
                                && item.getPosY() > ramp.getPosY()
                        || item.getAngle() == 270
                                && item.getPosY() < ramp.getPosY()) {
                    retVal = true;
                }
            } else {
                // Descending and not entering at 45 reverses every side: angle 0 needs the item
                // left of the ramp, 90 above it, 270 below it. Mixed flag pairs give false.
                if (!ramp.isAscending() && !ramp.isEntering()) {
                    if (item.getAngle() == 0 && item.getPosX() < ramp.getPosX()
                            || item.getAngle() == 90
                                    && item.getPosY() < ramp.getPosY()
                            || item.getAngle() == 270
                                    && item.getPosY() > ramp.getPosY()) {
                        retVal = true;
                    }
                }
            }
        } else {
            // Angles 135 and 225 test angle 180 in place of 0, together with 90 and 270.
            if (ramp.getAngle() == 135) {
                if (ramp.isAscending() && !ramp.isEntering()) {
                    if (item.getAngle() == 180 && item.getPosX() < ramp.getPosX()
                            || item.getAngle() == 90
                                    && item.getPosY() > ramp.getPosY()
                            || item.getAngle() == 270
                                    && item.getPosY() < ramp.getPosY()) {
                        retVal = true;
                    }
                } else {
                    if (!ramp.isAscending() && ramp.isEntering()) {
                        if (item.getAngle() == 180 && item.getPosX() > ramp.getPosX()
                                || item.getAngle() == 90
                                        && item.getPosY() < ramp.getPosY()
                                || item.getAngle() == 270
                                        && item.getPosY() > ramp.getPosY()) {
                            retVal = true;
                        }
                    }
                }
            } else {
                // 225 repeats 135's position tests with the ascending flag inverted: descending
                // and not entering here matches 135's ascending and not entering.
                if (ramp.getAngle() == 225) {
                    if (!ramp.isAscending() && !ramp.isEntering()) {
                        if (item.getAngle() == 180 && item.getPosX() < ramp.getPosX()
                                || item.getAngle() == 90
                                        && item.getPosY() > ramp.getPosY()
                                || item.getAngle() == 270
                                        && item.getPosY() < ramp.getPosY()) {
                            retVal = true;
                        }
                    } else {
                        if (ramp.isAscending() && ramp.isEntering()) {
                            if (item.getAngle() == 180 && item.getPosX() > ramp.getPosX()
                                    || item.getAngle() == 90
                                            && item.getPosY() < ramp.getPosY()
                                    || item.getAngle() == 270
                                            && item.getPosY() > ramp.getPosY()) {
                                retVal = true;
                            }
                        }
                    }
                } else {
                    // 315 likewise repeats 45's position tests with the ascending flag inverted.
                    if (ramp.getAngle() == 315) {
                        if (ramp.isAscending() && !ramp.isEntering()) {
                            if (item.getAngle() == 0 && item.getPosX() < ramp.getPosX()
                                    || item.getAngle() == 90
                                            && item.getPosY() < ramp.getPosY()
                                    || item.getAngle() == 270
                                            && item.getPosY() > ramp.getPosY()) {
                                retVal = true;
                            }
                        } else {
                            if (!ramp.isAscending() && ramp.isEntering()) {
                                if (item.getAngle() == 0 && item.getPosX() > ramp.getPosX()
                                        || item.getAngle() == 90
                                                && item.getPosY() > ramp.getPosY()
                                        || item.getAngle() == 270
                                                && item.getPosY() < ramp.getPosY()) {
                                    retVal = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Merges another network into this one. For the first level the space
     * map, the entrance and exit counts and the reached lots are taken over.
     */
    public final void merge(ParkingPathNetwork network, int p) {
        // The other network's connections are appended, so merging the same network twice adds
        // them twice. lotCount is always summed. For p of 0 the spaceMap reference is shared
        // rather than copied, and the counts are overwritten, not added.
        connections.addAll(network.connections);
        lotCount += network.lotCount;

        if (p == 0) {
            spaceMap = network.spaceMap;
            entranceCount = network.entranceCount;
            exitCount = network.exitCount;
            reachedLots = network.reachedLots;
        }
    }

    /**
     * Clears out the connection network.
     */
    public final void clear() {
        // Only connections, lotCount and hasError are reset; entrances, the counts, reachedLots
        // and the maps keep their values.
        connections.clear();
        lotCount = 0;
        hasError = false;
    }

    /**
     * Returns whether the network is empty.
     */
    public final boolean isEmpty() {
        return connections.isEmpty();
    }

    /**
     * Draws the connection network and its markers.
     */
    public final void draw(Graphics2D g) {
        // Lines use the Graphics2D's current color and stroke. Marker endpoints are collected once
        // each and drawn on top after all lines. Links into an occupied lot are hidden, and a
        // marker reached only through hidden links is not drawn.
        Connection con;
        LinkedList drawMarkers = new LinkedList();

        for (int x = 0; x < connections.size(); x++) {
            con = (Connection) connections.get(x);
            LineSegment l = con.getLine();
            Point start = l.start;

            if (con.to != null) {
                /*
                 * If it's a lot, we need to check whether the lot is
                 * occupied or not. If not, we draw.
                 */
                if (con.to.getType() == ItemType.Lot) {
                    // On links to a free lot, markers are collected even when flagged, so a lot's
                    // attachment point shows while some free lot uses it.
                    ParkingSpace space = (ParkingSpace) con.to;
                    if (!space.isOccupied()) {
                        l = con.getLine();
                        Point end = l.end;
                        g.drawLine(start.x, start.y, end.x, end.y);

                        if (con.from.getType() == null
                                && !drawMarkers
                                        .contains((Marker) con.from)) {
                            drawMarkers.add((Marker) con.from);
                        }
                        if (con.to.getType() == null
                                && !drawMarkers.contains((Marker) con.to)) {
                            drawMarkers.add((Marker) con.to);
                        }
                    }
                } else {
                    l = con.getLine();
                    Point end = l.end;
                    g.drawLine(start.x, start.y, end.x, end.y);

                    // Away from lots, flagged markers are skipped, so attachment markers appear
                    // only through free lot links.
                    if (con.from.getType() == null
                            && !drawMarkers.contains((Marker) con.from)
                            && !((Marker) con.from).isFlagged()) {
                        drawMarkers.add((Marker) con.from);
                    }
                    if (con.to.getType() == null
                            && !drawMarkers.contains((Marker) con.to)
                            && !((Marker) con.to).isFlagged()) {
                        drawMarkers.add((Marker) con.to);
                    }
                }
            } else {
                // With no to end, the first call draws from the start to itself, a single point,
                // and the second draws the whole segment from start to end.
                g.drawLine(start.x, start.y, (int) con.getLine().start
                        .getX(), (int) con.getLine().start.getY());
                g.drawLine(start.x, start.y, (int) con.getLine().end
                        .getX(), (int) con.getLine().end.getY());
            }
        }

        /*
         * We draw the markers as ellipses.
         */
        Ellipse2D.Double cir = null;
        Iterator i = drawMarkers.iterator();
        while (i.hasNext()) {
            Marker marker = (Marker) i.next();
            // The 10 by 10 ellipse is offset by 5 so that it is centred on the marker's position,
            // and it is filled with the marker's fill color and outlined in black.
            cir =
                    new Ellipse2D.Double(marker.getPosX() - 5,
                            marker.getPosY() - 5, 10, 10);
            ParkingPanel.fillOutlined(cir, g, Color.BLACK, marker.getFillColor());
        }
    }

    /**
     * Shows an error when some lots cannot be reached.
     */
    public final void rebuild() {
        // Reports an error whenever reachedLots differs from lotCount, in either direction. The
        // title always names P0. It only sets hasError and shows the dialog; the network itself is
        // left as it is.
        String error_msg = "";

        if (reachedLots != lotCount) {
            error_msg += Messages.bundle.getString("lotNotReachableError");
        }

        if (!error_msg.equals("")) {
            hasError = true;
            JOptionPane
                    .showMessageDialog(null, error_msg,
                            Messages.bundle.getString("error") + " en P0",
                            JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Runs the path finders, at most one thread per processor and per
     * entrance or exit, and merges their results.
     */
    private void findPaths(int p) {
        // Starts as many PathFinder threads as the smaller of the processor count and
        // entranceCount plus exitCount, all given this network, then waits for them all. Example:
        // 4 processors with 2 entrances and 1 exit start 3 threads. With no entrances or exits no
        // thread starts and nothing is merged.
        int cores = Runtime.getRuntime().availableProcessors();
        ArrayList threads = new ArrayList(cores);

        // Reset before any thread starts, so the counter is 0 when the threads begin.
        nextWorker = 0;

        for (int x = 0; x < cores && x < entranceCount + exitCount; x++) {
            PathFinder nfinder = new PathFinder(this);
            threads.add(nfinder);
            nfinder.start();
        }

        for (int x = 0; x < cores && x < entranceCount + exitCount; x++) {
            // An interrupted join prints the stack trace, and the loop goes on to join the
            // remaining threads.
            try {
                ((PathFinder) threads.get(x)).join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // mergeResults is called on the first thread only, after every join has returned.
        if (!threads.isEmpty()) {
            ((PathFinder) threads.get(0)).mergeResults();
        }
        threads.clear();
    }

    /**
     * Returns the space map.
     */
    public final HashMap getEntrances() {
        // Returns spaceMap rather than the entrances list. The caller gets the live map held by
        // this network, not a copy.
        return spaceMap;
    }
}
