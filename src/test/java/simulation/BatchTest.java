/*
 * Runs the batch entry points as a separate Java process, using the test JVM's java binary and
 * class path, with a temporary folder as the working directory. Before each test a window builds a
 * 3 by 1 lot layout and ParkingSaver writes it to lot.parking in that folder. Each test passes
 * options, reads the merged output and errors after the process ends, and checks both the printed
 * tables and the files written under the folder.
 */
package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.dialogs.ParkingSaver;
import gui.Messages;
import gui.TestWindow;

/**
 * The batch mode run as a user runs it, in its own process, on a layout saved by the program.
 */
public class BatchTest {

    /**
     * A new folder for each test, so scenario and statistics files from one test cannot satisfy
     * another's checks.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File layout;

    @Before
    public void saveLayout() throws Exception {
        Messages window = TestWindow.open();
        TestWindow.lotLayout(window, 3, 1);
        layout = folder.newFile("lot.parking");
        new ParkingSaver(window.getParking()).writeParking(layout);
    }

    /** Runs the main class with the arguments in the test folder; returns its output. */
    private String run(String mainClass, String... args) throws Exception {
        // The same java binary and class path as the test run, so the child process sees the same
        // classes.
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        // Relative paths such as "out" and "repeticiones" resolve inside the temporary folder;
        // standard error is merged into the output the tests search.
        Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).start();
        // A process still running after 240 seconds fails the test.
        assertTrue("the batch run ends by itself", process.waitFor(240, TimeUnit.SECONDS));
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void modeOnePrintsARowPerRepetitionAndWritesTheScenarios() throws Exception {
        String out = run("main.Launcher", "-batch", "-inputFile", layout.getPath(), "-outputDir", "out",
                "-repetitions", "2", "-peopleCount", "5");
        String[] lines = out.split("\\R");
        // indexOf is -1 when the line is missing, so table > 0 means the header exists and
        // something was printed before it.
        int table = Arrays.asList(lines).indexOf("AllData");
        assertTrue(out, table > 0);
        // Exactly three lines follow the AllData line.
        assertEquals(out, 4, lines.length - table);
        // One scenario file per repetition, numbered from 0.
        assertTrue(new File(folder.getRoot(), "out/escenario_0.parking").isFile());
        assertTrue(new File(folder.getRoot(), "out/escenario_1.parking").isFile());
    }

    @Test
    public void fullSimulationsWriteTheStatisticsAndPrintTheirTable() throws Exception {
        String out = run("simulation.RepetirSimulacion", "-inputFile", layout.getPath(), "-outputDir", "out",
                "-mode", "2", "-repetitions", "1", "-peopleCount", "5");
        String[] lines = out.trim().split("\\R");
        // The statistics table must close the output: its header line and then one row.
        String header = lines[lines.length - 2], row = lines[lines.length - 1];
        assertTrue(out, header.contains("AverageTimeClosest"));
        // The row has one value per header column.
        assertEquals(out, header.trim().split("\\s+").length, row.trim().split("\\s+").length);
        assertTrue(new File(folder.getRoot(), "out/escenario_0.parking").isFile());
        assertTrue(new File(folder.getRoot(), "repeticiones/statistics_vehicles_0.csv").isFile());
        assertTrue(new File(folder.getRoot(), "repeticiones/statistics_parking_0.csv").isFile());
    }

    @Test
    public void aStrategyAtOneHundredRunsInEveryRepetition() throws Exception {
        String out = run("main.Launcher", "-batch", "-inputFile", layout.getPath(), "-outputDir", "out",
                "-mode", "2", "-repetitions", "2", "-peopleCount", "5", "-fillFirstFloorPercent", "100");
        String[] lines = out.trim().split("\\R");
        // The third line from the end must name both the A strategy and the closest strategy
        // columns.
        assertTrue(out, lines[lines.length - 3].contains("AverageTimeA  AverageTimeClosest"));
        // The last row must start with the value 4.
        assertTrue(out, lines[lines.length - 1].startsWith("4 "));
    }

    @Test
    public void aMixedSplitRunsTheClosestPassAndPrintsItsTable() throws Exception {
        String out = run("main.Launcher", "-batch", "-inputFile", layout.getPath(), "-outputDir", "out",
                "-mode", "2", "-repetitions", "1", "-peopleCount", "5", "-randomPercent", "50", "-closestToVehiclePercent", "50");
        String[] lines = out.trim().split("\\R");
        // A half-and-half split must print the closest-strategy columns at the end of the header.
        assertTrue(out, lines[lines.length - 2].trim().endsWith("AverageTimeClosest  BestTimeClosest"));
    }

    @Test
    public void anUnknownOptionOrAMissingFileEndsWithoutSimulating() throws Exception {
        String unknown = run("main.Launcher", "-batch", "-inputFile", layout.getPath(), "-speed", "3");
        assertTrue(unknown, unknown.contains("\"-speed\" is not a valid option"));
        String missing = run("main.Launcher", "-batch", "-inputFile", "none.parking");
        assertTrue(missing, missing.contains("none.parking doesn't exist"));
        // A missing input file must stop before any table is printed or any repetition folder is
        // created.
        assertFalse(missing.contains("AllData"));
        assertFalse(new File(folder.getRoot(), "repeticiones").exists());
    }
}
