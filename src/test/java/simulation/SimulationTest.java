package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import algorithm.AbstractAlgorithm;
import algorithm.CentroidAlgorithm;
import algorithm.ClosestAlgorithm;
import algorithm.ClosestAlgorithm2;
import algorithm.ClosestToExitAlgorithm;
import algorithm.ClosestToExitOfPersonsAlgorithm;
import algorithm.FirstFloorAlgorithm;
import algorithm.ParkingAlgorithm;
import algorithm.RandomAlgorithm;
import algorithm.RandomAlgorithm2;
import algorithm.RandomAlgorithm3;
import algorithm.SecurityDistanceAlgorithm;
import algorithm.SelectionAlgorithm;
import app.core.ConfigLoader;
import app.core.StatisticsWriter;
import gui.Messages;
import gui.TestWindow;
import landeMex.ExitConfigFrame;
import landeMex.ParkingAccess;
import landeMex.ParkingExitOfPersons;
import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;
import landeMex.Person;
import road.ParkingLotPath;
import type.Parking;

/**
 * Runs of the simulation as Simulation > Simulate starts them, and the rules the algorithms pick
 * spaces by.
 */
public class SimulationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Messages window;
    private Parking parking;

    @Before
    public void openWindow() {
        window = TestWindow.open();
        // Every test gets a fresh window and lot layout; markings are cleared and collected again
        // so the path network matches this layout.
        parking = TestWindow.lotLayout(window, 4, 1);
        parking.clearMarkings();
        parking.collectMarkings();
    }

    private ParkingAccess entrance() {
        return (ParkingAccess) parking.getEntrances().getFirst();
    }

    /** The paths the network found from the first entrance, nearest first. */
    private ArrayList<ParkingLotPath> paths() {
        // Copies the entrance's paths before sorting by distance, so the network's own list keeps
        // its order; index 0 is the nearest space.
        ArrayList<ParkingLotPath> paths = new ArrayList<>((List<ParkingLotPath>) parking.getMarkings().getEntrances().get(entrance()));
        paths.sort(Comparator.comparingDouble(p -> p.getPath().getDistance()));
        return paths;
    }

    /** Simulate, then Skip, as the user clicks them; waits until the run ends. */
    private SimulationFrame simulateAndSkip() throws Exception {
        // Clicks Simulate, then Skip, then polls up to 300 × 100 ms, 30 s, for the run to finish,
        // and fails otherwise.
        SimulationFrame frame = window.getSimulation();
        frame.simulateButton.doClick();
        click(frame, "alarmsSkip");
        for (int i = 0; i < 300 && !frame.connectionManager.finished; i++) {
            Thread.sleep(100);
        }
        assertTrue(frame.connectionManager.finished);
        return frame;
    }

    private void configureEntrance(int vehicles) {
        // Gives the first entrance that many vehicles, all using the Closest strategy.
        entrance().createFirstConfig(parking);
        entrance().getFirstConfig().setSumValue(vehicles);
        entrance().getFirstConfig().setClosestPercentage(100);
    }

    @Test
    public void aSkippedRunParksItsVehiclesLogsThemAndWritesTheStatistics() throws Exception {
        File vehicles = folder.newFile("vehicles.csv"), spaces = folder.newFile("parking.csv");
        // The statistics file names are static, pointed here at the temporary folder.
        StatisticsWriter.vehiclesFileName = vehicles.getPath();
        StatisticsWriter.parkingFileName = spaces.getPath();
        configureEntrance(3);
        SimulationFrame frame = simulateAndSkip();
        String log = frame.getLog().logArea.getText();
        // Counts occurrences. split with limit -1 keeps trailing empty pieces, so two matches give
        // three pieces, and 3 − 1 = 2. The bundle text is read as a regular expression.
        assertEquals(3, log.split(Messages.bundle.getString("succeed"), -1).length - 1);
        assertTrue(log, log.contains("Entrance " + entrance().getItemId() + " finished, 0 vehicles left"));
        List<String> rows = Files.readAllLines(vehicles.toPath());
        // A header line plus one row per vehicle.
        assertEquals(4, rows.size());
        assertTrue(rows.get(1).matches("\\d+,Closest,1,[0-9.]+,true,\\d+"));
        // One row per space plus a header.
        assertEquals(parking.countSpaces() + 1, Files.readAllLines(spaces.toPath()).size());
    }

    @Test
    public void aVehicleWithOnlyVacateEventsPendingTakesItsSpace() {
        ParkingAccess exit = (ParkingAccess) parking.getExits().getFirst();
        exit.createSecondConfig(parking);
        exit.getSecondConfig().setRate(1);
        SpaceManager manager = new SpaceManager(1, parking, window);
        manager.addInterval(exit.getSecondConfig());
        ParkingPathItem vehicle = new ParkingPathItem(entrance());
        ClosestAlgorithm closest = new ClosestAlgorithm(parking);
        VehicleTimer timer = new VehicleTimer(new VehicleParker(closest, vehicle, parking, 0, window.getSimulation()), 0);
        SimulationState state = SimulationFrame.state;
        // SimulationFrame.state is static, so it is saved and put back in the finally.
        SimulationFrame.state = SimulationState.SKIP;
        try {
            // a vehicle alone in a skipped run, as VehicleParker drives it: its first try, then a
            // second after a drive long enough for vacate events to fall due
            manager.register(timer);
            manager.runTask(timer);
            closest.assignPath(vehicle);
            manager.scheduleTask(timer);
            vehicle.invalidateDistance(-1);
            manager.runTask(timer);
            manager.scheduleTask(timer);
        } finally {
            SimulationFrame.state = state;
        }
        assertTrue(vehicle.getParkingSpace().isOccupied());
    }

    @Test
    public void aRunPlayedThenSkippedStillLetsItsVehicleOn() throws Exception {
        ParkingAccess exit = (ParkingAccess) parking.getExits().getFirst();
        exit.createSecondConfig(parking);
        SpaceManager manager = new SpaceManager(1, parking, window);
        manager.addInterval(exit.getSecondConfig());
        VehicleTimer timer = new VehicleTimer(new VehicleParker(new ClosestAlgorithm(parking), new ParkingPathItem(entrance()), parking, 0, window.getSimulation()), 0);
        manager.register(timer);
        SimulationState state = SimulationFrame.state;
        try {
            // two steps in Play, then Skip
            SimulationFrame.state = SimulationState.PLAY;
            manager.runTask(timer);
            manager.runTask(timer);
            SimulationFrame.state = SimulationState.SKIP;
            // Runs the skipped step on its own daemon thread with a 2 s join, so a hang fails the
            // test instead of blocking the suite or the JVM's exit.
            Thread skipped = new Thread(() -> manager.runTask(timer));
            skipped.setDaemon(true);
            skipped.start();
            skipped.join(2000);
            assertFalse(skipped.isAlive());
        } finally {
            SimulationFrame.state = state;
        }
    }

    @Test
    public void anExitFreesSpacesAtItsRateScaledByTheTickRate() throws Exception {
        ParkingAccess exit = (ParkingAccess) parking.getExits().getFirst();
        exit.createSecondConfig(parking);
        exit.getSecondConfig().setRate(1);
        SimulationState state = SimulationFrame.state;
        int tickRate = Messages.tickRate;
        // a second of the run lasts 100 ms
        Messages.tickRate = 100;
        SimulationFrame.state = SimulationState.PLAY;
        SpaceOccupier occupier = new SpaceOccupier(exit.getSecondConfig(), parking, window);
        try {
            occupier.start();
            Thread.sleep(1000);
        } finally {
            // The occupier is stopped and joined before the static state and tick rate are
            // restored.
            occupier.stopAndWake();
            occupier.join();
            SimulationFrame.state = state;
            Messages.tickRate = tickRate;
        }
        String log = window.getSimulation().getLog().logArea.getText();
        int freed = log.split(Messages.bundle.getString("desoccupy"), -1).length - 1;
        assertTrue(log, freed >= 5);
    }

    @Test
    public void vehiclesBeyondTheSharesTakeTheRandomWalk() throws Exception {
        configureEntrance(2);
        // With no Closest share, both vehicles take the random walk and must still park.
        entrance().getFirstConfig().setClosestPercentage(0);
        String log = simulateAndSkip().getLog().logArea.getText();
        assertEquals(log, 2, log.split(Messages.bundle.getString("succeed"), -1).length - 1);
    }

    @Test
    public void aCopiedEntryConfigurationKeepsItsQueueTime() {
        configureEntrance(3);
        landeMex.EntryConfigFrame source = entrance().getFirstConfig();
        // Finds the spinner by its value of 5, which must be the only one holding 5, and sets it
        // to 30.
        TestWindow.find(source.getContentPane(), javax.swing.JSpinner.class, s -> Integer.valueOf(5).equals(s.getValue())).setValue(30);
        ParkingAccess other = (ParkingAccess) parking.getEntrances().getLast();
        other.createFirstConfig(parking);
        other.setFirstConfig(source);
        assertEquals(30, other.getFirstConfig().getSumLimit());
    }

    @Test
    public void aRefusedObservedStartIsTriedAfreshAtTheNextClick() {
        // a space no road reaches
        parking.getLevels().getFirst().addItem(new ParkingSpace(3000, 3000, true));
        TestWindow.dialogs.clear();
        window.getSimulation().toggleSimulation();
        window.getSimulation().toggleSimulation();
        // Both clicks must show the error, so a refusal leaves nothing that skips the check the
        // next time.
        assertEquals(2, TestWindow.dialogs.stream().filter(d -> d.contains(Messages.bundle.getString("lotNotReachableError"))).count());
    }

    private AbstractButton button(SimulationFrame frame, String tooltip) {
        return TestWindow.find(frame.getContentPane(), AbstractButton.class,
                b -> Messages.bundle.getString(tooltip).equals(b.getToolTipText()));
    }

    private void click(SimulationFrame frame, String tooltip) {
        button(frame, tooltip).doClick();
    }

    @Test
    public void skipResumesTheVehiclesWhileOthersComeAndGo() throws Exception {
        // Timers with no parker, only queued and resumed.
        VehicleScheduler queue = new VehicleScheduler(1, window);
        for (int i = 0; i < 5; i++) {
            queue.addVehicle(new VehicleTimer(null, 0));
        }
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Thread traffic = new Thread(() -> {
            while (!done.get()) {
                VehicleTimer timer = new VehicleTimer(null, 0);
                queue.addVehicle(timer);
                queue.removeVehicle(timer);
            }
        });
        traffic.start();
        try {
            // Passes if resumeAllVehicles never throws on this thread while the other thread keeps
            // adding and removing timers.
            for (int i = 0; i < 200000; i++) {
                queue.resumeAllVehicles();
            }
        } finally {
            done.set(true);
            traffic.join();
        }
    }

    @Test
    public void twoSkippingVehiclesHandEachOtherTheTurnWithoutLosingIt() throws Exception {
        ParkingAccess exit = (ParkingAccess) parking.getExits().getFirst();
        exit.createSecondConfig(parking);
        SimulationState state = SimulationFrame.state;
        SimulationFrame.state = SimulationState.SKIP;
        try {
            // 2000 runs to make the rare interleavings likely; each uses a new manager sized for
            // two vehicles.
            for (int run = 0; run < 2000; run++) {
                SpaceManager manager = new SpaceManager(2, parking, window);
                manager.addInterval(exit.getSecondConfig());
                List<Thread> vehicles = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    ParkingPathItem vehicle = new ParkingPathItem(entrance());
                    ClosestAlgorithm closest = new ClosestAlgorithm(parking);
                    VehicleTimer timer = new VehicleTimer(new VehicleParker(closest, vehicle, parking, 0, window.getSimulation()), 0);
                    closest.assignPath(vehicle);
                    // a vehicle's first try, as VehicleParker drives it
                    Thread thread = new Thread(() -> {
                        manager.register(timer);
                        manager.runTask(timer);
                        manager.scheduleTask(timer);
                    });
                    thread.setDaemon(true);
                    vehicles.add(thread);
                }
                vehicles.forEach(Thread::start);
                for (Thread thread : vehicles) {
                    thread.join(2000);
                    assertFalse("run " + run + " waits for ever", thread.isAlive());
                }
            }
        } finally {
            SimulationFrame.state = state;
        }
    }

    @Test
    public void afterShortSkippedRunsPausePlayAndSkipAreEnabled() throws Exception {
        configureEntrance(1);
        // Spaces are emptied between runs, so each run finds a free space.
        for (int run = 0; run < 40; run++) {
            SimulationFrame frame = simulateAndSkip();
            for (String tooltip : new String[] {"alarmsPause", "alarmsPlay", "alarmsSkip"}) {
                assertTrue("run " + run + ": " + tooltip, button(frame, tooltip).isEnabled());
            }
            for (Object space : parking.getParkingSpaces()) {
                ((ParkingSpace) space).setOccupied(false);
            }
        }
    }

    @Test
    public void anExitFreesSpacesAtItsRate() throws Exception {
        // Every space is occupied except the nearest one.
        for (Object space : parking.getParkingSpaces()) {
            ((ParkingSpace) space).setOccupied(true);
        }
        paths().get(0).getParkingSpace().setOccupied(false);
        ParkingAccess exit = (ParkingAccess) parking.getExits().getFirst();
        exit.createSecondConfig(parking);
        exit.getSecondConfig().setRate(1);
        configureEntrance(1);
        SimulationFrame frame = window.getSimulation();
        frame.simulateButton.doClick();
        click(frame, "alarmsPlay");
        Thread.sleep(2600);
        click(frame, "alarmsPause");
        frame.exitManager.stopThreads();
        String log = frame.getLog().logArea.getText();
        int freed = log.split(Messages.bundle.getString("desoccupy"), -1).length - 1;
        // About 2.6 s of Play should give 1 to 3 frees; the bounds leave room for timing.
        assertTrue(log, freed >= 1 && freed <= 3);
    }

    @Test
    public void withNoVehiclesOrNoFreeSpaceTheRunIsRefused() {
        configureEntrance(0);
        TestWindow.dialogs.clear();
        window.getSimulation().runSimulation();
        assertTrue(TestWindow.dialogs.contains("No entrance has vehicles configured"));
        for (Object space : parking.getParkingSpaces()) {
            ((ParkingSpace) space).setOccupied(true);
        }
        // With vehicles still at zero and every space now taken, the no-free-space message must
        // also appear.
        window.getSimulation().runSimulation();
        assertTrue(TestWindow.dialogs.contains(Messages.bundle.getString("configsLotsOccupied")));
    }

    private ParkingSpace pick(AbstractAlgorithm algorithm) {
        // Fails if the algorithm picks no path.
        ParkingLotPath chosen = algorithm.algorithm(paths());
        assertNotNull(chosen);
        return chosen.getParkingSpace();
    }

    @Test
    public void closestTakesTheNearestFreeSpace() {
        paths().get(0).getParkingSpace().setOccupied(true);
        assertEquals(paths().get(1).getParkingSpace(), pick(new ClosestAlgorithm(parking)));
    }

    @Test
    public void closestToExitTakesTheSpaceNearestAnExitOfPersons() {
        ParkingSpace far = paths().get(paths().size() - 1).getParkingSpace();
        // An exit of persons 60 above the farthest space must win over nearness.
        parking.getLevels().getFirst().addItem(new ParkingExitOfPersons(far.getPosX(), far.getPosY() - 60));
        assertEquals(far, pick(new ClosestToExitAlgorithm(parking)));
    }

    private ParkingSpace crowdOnNearestSpace() {
        // Puts four people in a 2 × 2 grid, 8 apart, from the nearest space's centre: offsets
        // (0,0), (8,0), (0,8) and (8,8).
        ParkingSpace nearest = paths().get(0).getParkingSpace();
        int x = nearest.getCenter().width, y = nearest.getCenter().height;
        for (int i = 0; i < 4; i++) {
            parking.getLevels().getFirst().addItem(new Person(x + (i % 2) * 8, y + (i / 2) * 8));
        }
        return nearest;
    }

    @Test
    public void securityDistanceAndCentroidKeepAwayFromAGroupOfPeople() {
        ParkingSpace crowded = crowdOnNearestSpace();
        assertNotEquals(crowded, pick(new SecurityDistanceAlgorithm(parking)));
        // Clears reservations the first pick may have left, so the centroid sees every space.
        for (Object space : parking.getParkingSpaces()) {
            ((ParkingSpace) space).setReserved(false);
        }
        CentroidAlgorithm centroid = new CentroidAlgorithm(parking);
        centroid.updateSimulationStats();
        assertNotEquals(crowded, pick(centroid));
        // a later statistics update counts the group again
        RepetirSimulacion.simulationStarted = true;
        try {
            centroid.updateSimulationStats();
        } finally {
            RepetirSimulacion.simulationStarted = false;
        }
        // simulationStarted is static and is reset in the finally.
        assertEquals(1, RepetirSimulacion.freeSpaceCounts[3]);
    }

    @Test
    public void randomWalkAndChaosEndOnAFreeSpace() {
        ParkingPathItem vehicle = new ParkingPathItem(entrance());
        new RandomAlgorithm2(parking).assignPath(vehicle);
        assertNotNull(vehicle.getParkingSpace());
        assertFalse(vehicle.getParkingSpace().isOccupied());
        ParkingSpace chaos = pick(new RandomAlgorithm3(parking));
        assertFalse(chaos.isOccupied());
    }

    @Test
    public void theTieBreakOrdersSortAsNamed() {
        ArrayList<ParkingLotPath> paths = paths();
        ParkingSpace last = paths.get(paths.size() - 1).getParkingSpace();
        parking.getLevels().getFirst().addItem(new ParkingExitOfPersons(last.getPosX(), last.getPosY() - 60));
        // The spaces are listed farthest first, so an order that puts the nearest first has really
        // sorted them.
        ArrayList<ParkingSpace> spaces = new ArrayList<>();
        for (int i = paths.size() - 1; i >= 0; i--) {
            spaces.add(paths.get(i).getParkingSpace());
        }
        SelectionAlgorithm closest = new ClosestAlgorithm2();
        closest.setPaths(paths);
        assertEquals(paths.get(0).getParkingSpace(), closest.orderSpaces(new ArrayList<>(spaces)).get(0));
        SelectionAlgorithm exit = new ClosestToExitOfPersonsAlgorithm(parking);
        exit.setPaths(paths);
        assertEquals(last, exit.orderSpaces(new ArrayList<>(spaces)).get(0));
        for (SelectionAlgorithm order : new SelectionAlgorithm[] {new RandomAlgorithm(), new FirstFloorAlgorithm()}) {
            order.setPaths(paths);
            // Random and first-floor orders must lose or add no spaces; only the count is checked.
            assertEquals(spaces.size(), order.orderSpaces(new ArrayList<>(spaces)).size());
        }
    }

    @Test
    public void aPlugInFromTheSettingsFolderJoinsTheAlgorithms() throws Exception {
        File plugins = folder.newFolder("plugins");
        File source = new File(plugins, "PlugInAlgorithm.java");
        // The nested class makes the plug-in compile to two class files, both of which the loader
        // must handle.
        Files.writeString(source.toPath(), "public class PlugInAlgorithm extends algorithm.AbstractAlgorithm {"
                + " static class Part {}"
                + " public PlugInAlgorithm(type.Parking p) { super(p); new Part(); }"
                + " public road.ParkingLotPath algorithm(java.util.ArrayList paths) { return (road.ParkingLotPath) paths.get(0); }"
                + " public javax.swing.JPanel parameters() { return null; }"
                + " public String getName() { return \"PlugIn\"; } }");
        // getSystemJavaCompiler returns null without a JDK; a result of 0 means it compiled.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), "-d", plugins.getPath(), source.getPath()));
        File settings = new File(ConfigLoader.SETTINGS_FILE);
        String shipped = Files.readString(settings.toPath());
        try {
            // Backslashes are escape characters in properties files, so the path is written with
            // forward slashes.
            Files.writeString(settings.toPath(), "pluginDirectory=" + plugins.getPath().replace('\\', '/') + "\n");
            new ConfigLoader().loadConfiguration();
            List<?> loaded = AbstractAlgorithm.loadAlgorithms(parking);
            // Only the plug-in from the configured folder is loaded.
            assertEquals(1, loaded.size());
            assertEquals("PlugIn", ((ParkingAlgorithm) loaded.get(0)).getName());
        } finally {
            // The shipped settings are written back and reloaded even if an assertion fails.
            Files.writeString(settings.toPath(), shipped);
            new ConfigLoader().loadConfiguration();
        }
    }

    @Test
    public void chaosKeepsItsSpaceUntilItIsOccupied() {
        RandomAlgorithm3 chaos = new RandomAlgorithm3(parking);
        // The chosen space must stay chosen while others fill, and a new one may be picked only
        // once it is occupied.
        for (int round = 0; round < 3; round++) {
            ParkingSpace chosen = pick(chaos);
            // another vehicle parks in the first other free space
            ((ParkingSpace) parking.getFreeParkingSpaces().stream().filter(s -> s != chosen).findFirst().get()).setOccupied(true);
            assertEquals(chosen, pick(chaos));
            chosen.setOccupied(true);
        }
    }

    @Test
    public void chaosCanPickEitherOfTwoFreeSpaces() throws Exception {
        List<Object> spaces = new ArrayList<>(parking.getParkingSpaces());
        // Only the first two spaces stay free.
        for (Object space : spaces.subList(2, spaces.size())) {
            ((ParkingSpace) space).setOccupied(true);
        }
        // chosenSpace is a static field, cleared each round so every pick starts afresh.
        java.lang.reflect.Field chosen = RandomAlgorithm3.class.getDeclaredField("chosenSpace");
        chosen.setAccessible(true);
        RandomAlgorithm3 chaos = new RandomAlgorithm3(parking);
        int last = 0;
        for (int i = 0; i < 100; i++) {
            chosen.set(null, null);
            if (chaos.algorithm(paths()).getParkingSpace() == spaces.get(1)) {
                last++;
            }
        }
        // Over 100 picks the second space must come up between 20 and 80 times.
        assertTrue("last space picked " + last + " times", last > 20 && last < 80);
    }
}
