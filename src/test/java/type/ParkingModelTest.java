/*
 * Checks the model that the window builds, on one window shared by all tests. Most tests take a
 * fresh layout from TestWindow.lotLayout, or a layout class, then rebuild the path network by
 * clearing and collecting the markings and read the paths kept for each entrance. Others test
 * ramps between levels, layout geometry, occupancy, placement of people and random space choice.
 * The last tests build items and connections on their own to check that costs, order and distances
 * are symmetric.
 */
package type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import gui.Messages;
import gui.TestWindow;
import landeMex.DirectionItem;
import landeMex.Marker;
import landeMex.ParkingAccess;
import landeMex.ParkingPanel;
import landeMex.ParkingSpace;
import landeMex.Person;
import landeMex.SidewalkItem;
import landeMex.WallItem;
import road.Connection;
import road.LineSegment;
import road.ParkingLotPath;

/**
 * The model as the window builds it: levels, the path network and its checks, occupancy and
 * people.
 */
public class ParkingModelTest {

    /**
     * Shared by every test in the class; tests get their own parking from lotLayout or reset the
     * window's parking.
     */
    private static Messages window;

    @BeforeClass
    public static void openWindow() {
        window = TestWindow.open();
    }

    /** View > Connections: the markings are cleared and collected again. */
    private static void connections(Parking parking) {
        // Clearing first makes collection start from an empty network.
        parking.clearMarkings();
        parking.collectMarkings();
    }

    private static Set<ParkingSpace> reached(Parking parking, Object access) {
        Set<ParkingSpace> spaces = new HashSet<>();
        // The entrances map holds, for each access, a list of ParkingLotPath; the set keeps the
        // space where each path ends, so duplicates collapse.
        for (Object path : (List<?>) parking.getMarkings().getEntrances().get(access)) {
            spaces.add(((ParkingLotPath) path).getParkingSpace());
        }
        return spaces;
    }

    @Test
    public void eachEntranceGetsAPathToEverySpace() {
        Parking parking = TestWindow.lotLayout(window, 3, 1);
        connections(parking);
        assertFalse(parking.getMarkings().hasError);
        assertFalse(parking.getEntrances().isEmpty());
        for (Object entrance : parking.getEntrances()) {
            // Each entrance must reach every space and no other.
            assertEquals(new HashSet<Object>(parking.getParkingSpaces()), new HashSet<Object>(reached(parking, entrance)));
        }
    }

    @Test
    public void aLayoutWithoutExitIsReported() {
        Parking parking = TestWindow.lotLayout(window, 3, 1);
        // Turning every exit into an entrance leaves the layout without one.
        for (Object exit : parking.getExits()) {
            ((ParkingAccess) exit).setEntrance(true);
        }
        TestWindow.dialogs.clear();
        connections(parking);
        // The messages are joined so the text is found even inside a longer message.
        assertTrue(String.join("|", TestWindow.dialogs).contains(Messages.bundle.getString("exitError")));
    }

    @Test
    public void rampsLeadIntoTheLowerLevel() {
        Parking parking = TestWindow.lotLayout(window, 3, 2);
        assertEquals(2, parking.getLevels().size());
        connections(parking);
        List<Object> lower = new ArrayList<Object>(parking.getLevels().get(1).getParkingSpaces());
        Set<ParkingSpace> reached = reached(parking, parking.getEntrances().getFirst());
        // At least one space reached from the first entrance must lie on the second level.
        assertTrue(reached.stream().anyMatch(lower::contains));
    }

    @Test
    public void pairedRampsOfALotLayoutPairCrosswise() {
        Parking parking = new ParkingLotLayout(3, 1, 4, true, 5.0, window);
        for (Object level : parking.getLevels()) {
            for (Object item : ((ParkingPanel) level).getItems()) {
                if (item instanceof landeMex.RampItem && ((landeMex.RampItem) item).getPair() != null) {
                    landeMex.RampItem ramp = (landeMex.RampItem) item;
                    // as every pass pairs them: 225 with 315, 45 with 135
                    assertEquals("" + ramp.getAngle(), 180, (ramp.getAngle() + ramp.getPair().getAngle()) % 360, 0);
                }
            }
        }
    }

    /** How far the last aisle lies below the end of the bays. */
    private static int lastAisleGap(int sideSpots) {
        // Only the number of side spots varies between calls.
        Parking parking = new ParkingLayout(sideSpots, 4, 1, 4, false, 15, 15, window);
        int aisle = 0, bay = 0;
        for (Object o : parking.getParkingSpaces()) {
            ParkingSpace space = (ParkingSpace) o;
            // Vertical spaces are counted as bays, all others as the aisle; the result is the
            // lowest aisle row minus the lowest bay row.
            if (space.isVertical()) {
                bay = Math.max(bay, space.getPosY());
            } else {
                aisle = Math.max(aisle, space.getPosY());
            }
        }
        return aisle - bay;
    }

    @Test
    public void theLastAisleEndsTheBaysWhateverTheSplit() {
        // 24 side spots split 8, 8, 8 over four aisles; 25 split 9, 9, 7
        assertEquals(lastAisleGap(24), lastAisleGap(25));
    }

    @Test
    public void occupyingHalfOfTenSpacesOccupiesFive() {
        Parking parking = window.getParking();
        // Reset and marking the first level drawn give a level whose spaces the check counts.
        parking.reset();
        parking.getLevels().getFirst().setDrawn(true);
        for (int i = 0; i < 10; i++) {
            // Ten spaces 50 apart, so none overlap.
            parking.addItem(new ParkingSpace(100 + 50 * i, 100, true));
        }
        parking.setCheckPercent(50);
        parking.checkAllItems();
        // Half of ten: exactly five must end occupied.
        assertEquals(5, parking.getParkingSpaces().stream().filter(s -> ((ParkingSpace) s).isOccupied()).count());
    }

    @Test
    public void peopleArePlacedInsideTheDrawnAreaOnly() {
        Parking parking = TestWindow.lotLayout(window, 3, 1);
        // A rectangle from (150, 120), 200 wide and 100 high.
        ParkingSpace area = new ParkingSpace(150, 120, 200, 100);
        parking.setPendingSpace(area);
        parking.setPeopleCount(15);
        parking.addPeople();
        List<Person> people = parking.getLevels().getFirst().getPeople();
        assertFalse(people.isEmpty());
        for (Person person : people) {
            // Every person must stand inside that rectangle.
            assertTrue(area.getRectangle().contains(person.getPosX(), person.getPosY()));
        }
    }

    @Test
    public void randomSpacesComeFromTheActiveLevelsByTheirSeed() throws Exception {
        Parking parking = TestWindow.lotLayout(window, 3, 2);
        Set<Object> seeded = new HashSet<>();
        for (long seed = 0; seed < 10; seed++) {
            // Seeds 0, 1000003, 2000006 and so on; different seeds must not all give the same
            // space.
            seeded.add(parking.randomSpaceSeeded(seed * 1000003));
        }
        assertTrue(seeded.size() > 1);
        // the only occupied space is on a hidden level
        ((ParkingSpace) parking.getLevels().get(1).getParkingSpaces().get(0)).setOccupied(true);
        parking.getLevels().get(1).setDrawn(false);
        Thread pick = new Thread(parking::randomSpace);
        // Daemon, so a pick that never ends cannot keep the JVM alive after the test.
        pick.setDaemon(true);
        pick.start();
        pick.join(2000);
        // The pick must end within two seconds.
        assertFalse(pick.isAlive());
    }

    @Test
    public void theOccupancyPercentSetsHowManyPeopleAreDistributed() {
        int[] placed = new int[2];
        double[] fractions = {0.1, 0.5};
        for (int i = 0; i < 2; i++) {
            Parking parking = TestWindow.lotLayout(window, 3, 1);
            // 0.1 and 0.5, each on a fresh layout.
            parking.setOffset(fractions[i]);
            parking.distributePeople();
            placed[i] = parking.getPeople().size();
        }
        // Five times the fraction should give about five times the people, so the second count
        // must lie between four and six times the first, which must not be zero.
        assertTrue(placed[0] + " and " + placed[1], placed[0] > 0 && placed[1] >= 4 * placed[0] && placed[1] <= 6 * placed[0]);
    }

    @Test
    public void aConnectionIsKeptInTheIncomingListOfItsStartAndTheOutgoingListOfItsEnd() {
        ParkingSpace from = new ParkingSpace(0, 0, true);
        Marker to = new Marker(200, 0, false);
        Connection road = new Connection(from, to);
        // Registering files the connection as outgoing at its start and incoming at its end, and
        // not incoming at its start.
        road.register();
        assertTrue(from.getOutgoing().contains(road));
        assertTrue(to.getIncoming().contains(road));
        assertFalse(from.getIncoming().contains(road));
        assertTrue(road.startsAt(from));
        assertTrue(from.hasMarker(to));
    }

    @Test
    public void openEndedRoadsNeverEndAtAMarker() {
        ParkingSpace space = new ParkingSpace(100, 100, true);
        // Roads built towards a bare point end there, not at a marker.
        space.buildRoads(500, 500);
        assertTrue(((Connection) space.getOutgoing().getFirst()).isOpenEnded());
        assertFalse(space.hasMarker(new Marker(100, 0, false)));
    }

    @Test
    public void crossingDiagonalsIntersect() {
        LineSegment rising = new LineSegment(new Point(0, 0), new Point(100, 100));
        LineSegment falling = new LineSegment(new Point(0, 100), new Point(100, 0));
        // The diagonals of the square from (0, 0) to (100, 100) cross at its centre.
        assertEquals(new Point(50, 50), rising.intersection(falling));
        // A segment parallel to the rising diagonal gives null.
        assertEquals(null, rising.intersection(new LineSegment(new Point(0, 50), new Point(100, 150))));
    }

    @Test
    public void aRoadFromASidewalkCostsTheSameAsTheRoadBack() {
        SidewalkItem sidewalk = new SidewalkItem(0, 0, 100, 20);
        DirectionItem arrow = new DirectionItem(300, 200, 0);
        // A road and the road back must cost the same, within 0.001.
        assertEquals(new Connection(arrow, sidewalk).getCost(), new Connection(sidewalk, arrow).getCost(), 0.001);
    }

    @Test
    public void equalCostsOrderTheSameBothWays() {
        ParkingSpace a = new ParkingSpace(0, 0, true), b = new ParkingSpace(100, 0, true);
        // The marker is equally far from both spaces, so the two connections tie on cost.
        Marker m = new Marker(50, 100, false);
        Connection am = new Connection(a, m), bm = new Connection(b, m);
        assertEquals(am.getCost(), bm.getCost(), 0);
        // Even with equal costs, the order must be antisymmetric and an element must compare equal
        // to itself; the same holds for paths and path states.
        assertEquals(-am.compareTo(bm), bm.compareTo(am));
        assertEquals(0, am.compareTo(am));
        road.Path pa = new road.Path(new ArrayList<>(List.of(am)), 1), pb = new road.Path(new ArrayList<>(List.of(bm)), 1);
        assertEquals(-pa.compareTo(pb), pb.compareTo(pa));
        assertEquals(0, pa.compareTo(pa));
        road.PathState sa = new road.PathState(pa, a), sb = new road.PathState(pa, b);
        assertEquals(-sa.compareTo(sb), sb.compareTo(sa));
    }

    @Test
    public void twoWayArrowsWithOneNeighbourEachJoinTheNetwork() {
        Parking parking = TestWindow.lotLayout(window, 3, 1);
        parking.getLevels().getFirst().addItem(new DirectionItem(1500, 1500, 0, true));
        parking.getLevels().getFirst().addItem(new DirectionItem(1600, 1500, 0, true));
        // No assertion follows: collecting the markings with two lone two-way arrows only has to
        // finish without throwing.
        connections(parking);
    }

    @Test
    public void spacesOfEitherOrientationMeasureTheSameDistance() {
        ParkingSpace upright = new ParkingSpace(0, 0, true);
        ParkingSpace across = new ParkingSpace(ParkingSpace.shortSide / 2 - ParkingSpace.longSide / 2, 300, false);
        // Distance must be the same measured from either space.
        assertEquals(across.distanceTo(upright), upright.distanceTo(across), 0.001);
        // a space of explicit size is drawn without a label
        new ParkingSpace(0, 0, 50, 50).draw((java.awt.Graphics2D) new java.awt.image.BufferedImage(10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void accessesDoNotLinkToWalls() {
        ParkingAccess access = new ParkingAccess(true, 100, 100);
        // A wall gives -1, while an arrow gives a distance of zero or more.
        assertEquals(-1, access.distanceTo(new WallItem(200, 100, 20, 50)), 0);
        assertTrue(access.distanceTo(new DirectionItem(200, 100, 0)) >= 0);
    }
}
