/*
 * Loads RPApplet through PageFixture and checks its level meter by painting it onto an image and
 * reading the pixel in the middle of a chosen cell. The constants are the colours of lit low,
 * middle and high cells, the shade of an unlit cell, and the x positions of three cells. Each test
 * makes its own fixture, and the fixture is closed after each test, which also gives standard
 * output back.
 */
import java.awt.Color;
import java.awt.Rectangle;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start and the level meter, as the page stand-in loads them. */
public class RPAppletTest {
    private static final int LOW = 0x28c814, MID = 0xf0c814, HIGH = 0xf03250;
    /**
     * Unlit cells are drawn in a darker light grey; the & 0xFFFFFF drops the alpha so the value
     * compares with the 24-bit pixel.
     */
    private static final int SHADOW = new Color(0xc0c0c0).darker().getRGB() & 0xFFFFFF;
    // middle of the 1st, 24th and 38th cell: below the low, between the two, above the high threshold
    private static final int LOW_CELL = 4, MID_CELL = 188, HIGH_CELL = 300;

    private PageFixture fixture;

    @After
    public void closePage() {
        fixture.close();
    }

    @Test
    public void startShowsTheMeterAndConnectsTheBridgeToThePage() {
        fixture = new PageFixture();
        RPApplet applet = fixture.load();

        // The meter fills the whole 380 × 24 area of the applet.
        assertEquals(new Rectangle(0, 0, 380, 24), applet.getLevelIndicator().getBounds());
        // No InterfaceType parameter is given, so the mode is 0, which means JavaScript.
        assertEquals(0, Config.communicationMode);
        assertNotNull(RecordingBridgeThread.getWindow(applet.bridge));
    }

    @Test
    public void meterDrawsCellsInTheirColoursUpToTheLevel() throws Exception {
        fixture = new PageFixture();
        RecordingLevelIndicatorVimas meter = fixture.load().getLevelIndicator();

        // 32767, the largest 16-bit sample, lights the cells up through the high colours.
        PageFixture.setLevel(meter, 32767);
        assertEquals(LOW, PageFixture.cellColor(meter, LOW_CELL));
        assertEquals(MID, PageFixture.cellColor(meter, MID_CELL));
        assertEquals(HIGH, PageFixture.cellColor(meter, HIGH_CELL));

        PageFixture.setLevel(meter, 16384);
        assertEquals(LOW, PageFixture.cellColor(meter, LOW_CELL));
        // At half of full scale the 24th cell is not reached, so it shows the unlit shade.
        assertEquals(SHADOW, PageFixture.cellColor(meter, MID_CELL));
    }

    @Test
    public void meterTakesItsLevelFromCommandEventsAndReportsABadValue() throws Exception {
        fixture = new PageFixture();
        RecordingLevelIndicatorVimas meter = fixture.load().getLevelIndicator();
        PageFixture.setLevel(meter, 0);

        // The wait of more than 100 ms keeps the next value from being dropped by the meter's
        // limit of one value per 100 ms.
        Thread.sleep(110);
        meter.updateVisibility(new InterfaceComponentEvent("setRecordLevel", "32767"));
        assertEquals(HIGH, PageFixture.cellColor(meter, HIGH_CELL));

        Thread.sleep(110);
        // A command other than setRecordLevel leaves the level as it was.
        meter.updateVisibility(new InterfaceComponentEvent("otherCommand", "0"));
        assertEquals(HIGH, PageFixture.cellColor(meter, HIGH_CELL));

        Thread.sleep(110);
        meter.updateVisibility(new InterfaceComponentEvent("setRecordLevel", "loud"));
        assertTrue(fixture.output().contains("Wrong level value: "));
        // After a value that cannot be parsed, the message is printed and even the first cell is
        // unlit.
        assertEquals(SHADOW, PageFixture.cellColor(meter, LOW_CELL));
    }

    @Test
    public void meterWithoutBorderDrawsItsCellsAsRowsOnItsBackground() throws Exception {
        // IndicatorBackground gives the background as a hex RGB value.
        fixture = new PageFixture("IndicatorBorder=false", "IndicatorBackground=102030");
        RecordingLevelIndicatorVimas meter = fixture.load().getLevelIndicator();

        PageFixture.setLevel(meter, 32767);
        assertEquals(MID, PageFixture.cellColor(meter, LOW_CELL)); // the second row from the bottom
        // At x = 300 no cell is drawn, so the background colour shows through.
        assertEquals(0x102030, PageFixture.cellColor(meter, HIGH_CELL));
    }
}
