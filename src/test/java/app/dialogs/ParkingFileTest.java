/*
 * Drives the main window through TestWindow: a file placed in TestWindow.chooseFile is approved by
 * the next file chooser, so clicking Save As or Open writes or reads that file with no user input.
 * drawEverything builds a two-level parking with each item kind, a paired ramp and both access
 * configurations. The round-trip test saves it, opens it in a second window and checks what came
 * back, including that saving again gives the same text. Other tests check each export format, the
 * fallback for an unknown ending, how bad files are reported, and ramp pairs after saving a
 * generated layout.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.jmatio.io.MatFileReader;

import gui.Messages;
import gui.TestWindow;
import landeMex.DirectionItem;
import landeMex.EntryConfigFrame;
import landeMex.ParkingAccess;
import landeMex.ParkingExitOfPersons;
import landeMex.ParkingSpace;
import landeMex.Person;
import landeMex.RampItem;
import landeMex.SidewalkItem;
import landeMex.WallItem;
import type.Parking;

/**
 * File > Save As in each format and File > Open of a .parking file.
 */
public class ParkingFileTest {

    /**
     * Each test gets a fresh folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Messages window;
    private Parking parking;
    /**
     * The ParkingPanel of this package that holds the Save As and Open items, not the landeMex
     * level class.
     */
    private ParkingPanel menus;

    @Before
    public void openWindow() {
        window = TestWindow.open();
        parking = window.getParking();
        // A test that always passes takes the first panel of that type.
        menus = TestWindow.find(window.getContentPane(), ParkingPanel.class, p -> true);
    }

    /** Two levels with every kind of item, paired ramps and both access configurations. */
    private void drawEverything() {
        // Written out in full because ParkingPanel here names the menu panel.
        landeMex.ParkingPanel top = parking.getLevels().getFirst();
        top.addItem(new ParkingSpace(100, 100, true, true));
        top.addItem(new ParkingSpace(160, 100, false, false));
        ParkingAccess entrance = new ParkingAccess(true, 20, 300);
        top.addItem(entrance);
        entrance.createFirstConfig(parking);
        EntryConfigFrame config = entrance.getFirstConfig();
        config.setSumValue(7);
        // Random 40 plus the five named percentages 10 + 20 + 5 + 15 + 10 = 60 makes 100. The
        // loader never reads Random; it sets it to 100 - 60 = 40, which the round trip checks.
        config.setRandomPercentage(40);
        config.setClosestPercentage(10);
        config.setSecurityDistancePercentage(20);
        config.setCentroidPercentage(5);
        config.setChaosPercentage(15);
        config.setClosestToExitPercentage(10);
        ParkingAccess exit = new ParkingAccess(false, 20, 400);
        top.addItem(exit);
        exit.createSecondConfig(parking);
        exit.getSecondConfig().setRate(3.5);
        top.addItem(new DirectionItem(300, 300, 90, true));
        top.addItem(new SidewalkItem(400, 100, 80, 20));
        top.addItem(new WallItem(400, 200, 20, 90));
        top.addItem(new Person(250, 250));
        top.addItem(new ParkingExitOfPersons(500, 300));
        RampItem down = new RampItem(600, 300, true, 135, "P-1", "P0", false, false);
        top.addItem(down);
        landeMex.ParkingPanel lower = new landeMex.ParkingPanel();
        RampItem up = new RampItem(600, 700, false, 45, "P0", "P-1", false, false);
        lower.addItem(up);
        lower.addItem(new ParkingSpace(100, 700, true, false));
        // The pair is saved as a shared order number, which the loader uses to link the two ramps
        // again.
        down.setPair(up);
        parking.addLevel(lower);
    }

    private String write(File file) throws Exception {
        // Saves straight through ParkingSaver, bypassing the menu, and returns the text written.
        new ParkingSaver(parking).writeParking(file);
        return Files.readString(file.toPath());
    }

    @Test
    public void aSavedParkingOpensBackExactly() throws Exception {
        drawEverything();
        File saved = folder.newFile("lot.parking");
        // Set before the click, because the next chooser approves this file and then clears it.
        TestWindow.chooseFile = saved;
        menus.saveAsItem.doClick();
        String text = Files.readString(saved.toPath());
        // The header of the lower level shows that the second level was written.
        assertTrue(text.contains("@P-1"));

        // A second window, so what is checked comes from the file rather than from the parking
        // that was saved.
        Messages other = TestWindow.open();
        TestWindow.chooseFile = saved;
        TestWindow.find(other.getContentPane(), ParkingPanel.class, p -> true).openItem.doClick();
        Parking opened = other.getParking();
        assertEquals(2, opened.getLevels().size());
        // The loader clears itemsChanged, so a freshly opened file counts as unchanged.
        assertFalse(opened.itemsChanged);
        ParkingAccess entrance = (ParkingAccess) opened.getEntrances().getFirst();
        EntryConfigFrame config = entrance.getFirstConfig();
        assertEquals(7, config.getVehicleCount());
        assertEquals(40, config.getRandomPercentage());
        assertEquals(15, config.getChaosPercentage());
        assertEquals(3.5, ((ParkingAccess) opened.getExits().getFirst()).getSecondConfig().getRate(), 0);
        RampItem down = (RampItem) opened.getRamps().getFirst();
        // The pair rebuilt from the order numbers must lie on the second level.
        assertTrue(opened.getLevels().get(1).getItems().contains(down.getPair()));
        assertTrue(down.isAlternative());
        assertEquals(1, opened.getPeople().size());
        // Saving the opened parking must give the same text, so anything lost or reordered by
        // loading shows up here.
        assertEquals(text, Files.readString(saveAgain(opened).toPath()));
        // a pair added after a save takes a number of its own
        RampItem down2 = new RampItem(800, 300, true, 135, "P-1", "P0", false, false), up2 = new RampItem(800, 700, false, 45, "P0", "P-1", false, false);
        opened.getLevels().getFirst().addItem(down2);
        opened.getLevels().get(1).addItem(up2);
        down2.setPair(up2);
        new ParkingSaver(opened).writeParking(new File(folder.getRoot(), "third.parking"));
        assertTrue(down2.getOrder() != down.getOrder());
    }

    @Test
    public void aWindowBuiltFromAFileToDisposeOnCloseTakesItsTitleAndDelay() throws Exception {
        drawEverything();
        File saved = folder.newFile("lot.parking");
        write(saved);
        // tickRate is static; it is restored in finally so the 20 set by the constructor does not
        // carry into other tests.
        int tickRate = Messages.tickRate;
        try {
            Messages opened = new Messages(saved.getPath(), true, false, 0, 20);
            assertEquals("SimulParking -0", opened.getTitle());
            assertEquals(20, Messages.tickRate);
        } finally {
            Messages.tickRate = tickRate;
        }
    }

    /**
     * A name of its own, since newFile fails for a file that already exists, and lot.parking is
     * taken.
     */
    private File saveAgain(Parking opened) throws Exception {
        File again = folder.newFile("again.parking");
        new ParkingSaver(opened).writeParking(again);
        return again;
    }

    @Test
    public void eachExportIsReadByItsReader() throws Exception {
        drawEverything();
        File png = new File(folder.getRoot(), "lot.png"), pdf = new File(folder.getRoot(), "lot.pdf"), mat = new File(folder.getRoot(), "lot.mat");
        // The same Save As item picks the format from the file ending.
        for (File file : new File[] {png, pdf, mat}) {
            TestWindow.chooseFile = file;
            menus.saveAsItem.doClick();
        }
        assertNotNull(ImageIO.read(png));
        // Every PDF file begins with the %PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4));
        MatFileReader reader = new MatFileReader(mat);
        assertNotNull(reader.getMLArray("numItems0"));
        assertNotNull(reader.getMLArray("posicionLot0"));
    }

    @Test
    public void aPdfPageHoldsTheWholePicture() throws Exception {
        drawEverything();
        File pdf = new File(folder.getRoot(), "lot.pdf");
        TestWindow.chooseFile = pdf;
        menus.saveAsItem.doClick();
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        com.lowagie.text.Rectangle page = reader.getPageSize(1);
        // the image's placement: width 0 0 height x y cm
        java.util.regex.Matcher placed = java.util.regex.Pattern.compile("([-\\d.]+) 0 0 ([-\\d.]+) ([-\\d.]+) ([-\\d.]+) cm")
                .matcher(new String(reader.getPageContent(1), java.nio.charset.StandardCharsets.ISO_8859_1));
        // The first cm operator in the page content gives the image's size and position.
        assertTrue(placed.find());
        float w = Float.parseFloat(placed.group(1)), h = Float.parseFloat(placed.group(2));
        float x = Float.parseFloat(placed.group(3)), y = Float.parseFloat(placed.group(4));
        // The image must fit entirely within the page on both axes.
        assertTrue(page + " holds " + w + "x" + h + " at " + x + "," + y,
                x >= 0 && y >= 0 && x + w <= page.getWidth() && y + h <= page.getHeight());
    }

    @Test
    public void anUnknownEndingWarnsAndWritesAPicture() throws Exception {
        // Cleared so that only the dialogs of this test are checked.
        TestWindow.dialogs.clear();
        TestWindow.chooseFile = new File(folder.getRoot(), "lot.txt");
        menus.saveAsItem.doClick();
        assertTrue(TestWindow.dialogs.contains(Messages.bundle.getString("warningDesc")));
        // The picture is written as lot.png, next to the name that was asked for.
        assertNotNull(ImageIO.read(new File(folder.getRoot(), "lot.png")));
    }

    @Test
    public void aBadFileIsReportedAndLeavesTheParkingAsItWas() throws Exception {
        // One space beforehand, so the last assertion can show that both failed loads left the
        // parking as it was.
        parking.addItem(new ParkingSpace(100, 100, true));
        PrintStream err = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        // Standard error is captured to read the reports, and restored in finally.
        System.setErr(new PrintStream(report, true));
        try {
            File unknown = folder.newFile("unknown.parking"), shortLine = folder.newFile("short.parking");
            Files.writeString(unknown.toPath(), "@P0\n80 40\n#X (Other)\n1 2\n//END P0\n");
            Files.writeString(shortLine.toPath(), "@P0\n80 40\n#VPS (Vertical ParkingSpace)\n100\n//END P0\n");
            assertFalse(new ParkingFileLoader(parking).loadFile(unknown));
            assertFalse(new ParkingFileLoader(parking).loadFile(shortLine));
        } finally {
            System.setErr(err);
        }
        assertTrue(report.toString().contains("unknown.parking, line 3"));
        assertTrue(report.toString().contains("short.parking, line 4"));
        // Still one space, because the parking is replaced only after every line has parsed.
        assertEquals(1, parking.getParkingSpaces().size());
    }

    @Test
    public void aTwoLevelParkingStillRoutesBetweenItsLevelsAfterSaveAs() throws Exception {
        // Three columns and two floors, so the layout has ramps between the floors.
        TestWindow.lotLayout(window, 3, 2);
        TestWindow.chooseFile = folder.newFile("two.parking");
        menus.saveAsItem.doClick();
        for (Object ramp : parking.getRamps()) {
            RampItem pair = ((RampItem) ramp).getPair();
            // Each ramp is either unpaired or paired both ways with a partner still in the parking
            // after the save has numbered the pairs.
            assertTrue(pair == null || pair.getPair() == ramp && parking.getRamps().contains(pair));
        }
    }
}
