import java.applet.Applet;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Recorder events reaching the page: by JavaScript, to the GUI applet, and the record level. */
public class RecordingBridgeThreadTest {

    /** The page's GUI applet, Gui_RP: notes each call it gets. */
    public static class GuiApplet extends Applet {
        final Vector calls = new Vector();
        public void setStatus_RP(String num, String str) { calls.add("setStatus_RP " + num + " " + str); }
        public void report_RP(String num, String str) { calls.add("report_RP " + num + " " + str); }
        public void setTimer_RP(String timer) { calls.add("setTimer_RP " + timer); }
        public void confirmRecord(String num, String str) { calls.add("confirmRecord " + num + " " + str); }
        public void confirmOpen(String num, String str) { calls.add("confirmOpen " + num + " " + str); }
        public void setFilename(String name) { calls.add("setFilename " + name); }
        public void addName(String name) { calls.add("addName " + name); }
        public void setRecordLevel(String level) { calls.add("setRecordLevel " + level); }
    }

    /** The page's fallback level applet, RecordingLevelIndicator. */
    public static class FallbackApplet extends Applet {
        final Vector levels = new Vector();
        public void setIndicatorValue(int level) { levels.add(new Integer(level)); }
    }

    private PageFixture fixture;

    @After
    public void closePage() {
        fixture.close();
    }

    private static void sendEveryEvent(RecordingBridgeThread bridge) {
        bridge.setStatus_RP(1, "Ready");
        bridge.report_RP(2, "Saved");
        bridge.setTimer_RP("00:01");
        bridge.confirmRecord(3, "Overwrite?");
        bridge.confirmOpen(4, "Open");
        bridge.setFilename("it's.mp3");
        bridge.addName("take_1");
        bridge.addName("take_2");
        bridge.setRecordLevel(1234);
    }

    private static void waitFor(Vector received, Object expected) throws InterruptedException {
        for (int i = 0; i < 50 && !received.contains(expected); i++) {
            Thread.sleep(100);
        }
        if (!received.contains(expected)) {
            fail(expected + " did not arrive; got " + received);
        }
    }

    @Test
    public void javaScriptModeEvaluatesEachEventInThePage() throws Exception {
        fixture = new PageFixture("LevelIndicator=false");
        RecordingBridgeThread bridge = fixture.load().bridge;

        sendEveryEvent(bridge);
        fixture.waitFor("setStatus_RP('Ready','1')");
        fixture.waitFor("report_RP('Saved','2')");
        fixture.waitFor("setTimer_RP('00\\u003a01')");
        fixture.waitFor("confirmRecord('Overwrite\\u003f','3')");
        fixture.waitFor("confirmOpen('Open','4')");
        fixture.waitFor("setFilename('it\\u0027s.mp3')");
        fixture.waitFor("addName('take_1')");
        fixture.waitFor("addName('take_2')");
        fixture.waitFor("setRecordLevel('1234')");
        assertEquals(1, bridge.getStatusNum());
        assertEquals("Ready", bridge.getStatusStr());
        assertFalse(bridge.isInterfaceAlive());

        bridge.setTimer_RP("00:01");
        Thread.sleep(600);
        assertEquals(1, fixture.output().split("setTimer_RP").length - 1);
    }

    @Test
    public void guiAppletModeCallsTheGuiAppletsMethods() throws Exception {
        fixture = new PageFixture("InterfaceType=Applet", "LevelIndicator=false");
        GuiApplet gui = new GuiApplet();
        fixture.page.addApplet("Gui_RP", gui);
        RecordingBridgeThread bridge = fixture.load().bridge;
        assertTrue(bridge.isInterfaceAlive());

        sendEveryEvent(bridge);
        waitFor(gui.calls, "setRecordLevel 1234");
        assertEquals(Arrays.asList("setStatus_RP 1 Ready", "report_RP 2 Saved", "setTimer_RP 00:01",
                "confirmRecord 3 Overwrite?", "confirmOpen 4 Open", "setFilename it's.mp3",
                "addName take_1", "addName take_2", "setRecordLevel 1234"), gui.calls);
    }

    @Test
    public void recordLevelGoesToTheAppletsOwnMeterWhenItIsOn() throws Exception {
        fixture = new PageFixture();
        RPApplet applet = fixture.load();

        for (int i = 0; i < 2; i++) {
            Thread.sleep(110);
            applet.bridge.setRecordLevel(32767);
        }
        assertEquals(0xf03250, PageFixture.cellColor(applet.getLevelIndicator(), 300));
        Thread.sleep(400);
        assertFalse(fixture.output().contains("setRecordLevel"));
    }

    @Test
    public void recordLevelAlsoReachesTheFallbackApplet() throws Exception {
        for (int mode = 0; mode < 2; mode++) {
            if (fixture != null) {
                fixture.close();
            }
            fixture = new PageFixture(mode == 0 ? "InterfaceType=JS" : "InterfaceType=Applet",
                    "LevelIndicator=false", "FallbackIndicator=true");
            GuiApplet gui = new GuiApplet();
            FallbackApplet fallback = new FallbackApplet();
            fixture.page.addApplet("Gui_RP", gui);
            fixture.page.addApplet("RecordingLevelIndicator", fallback);
            fixture.load().bridge.setRecordLevel(1234);

            waitFor(fallback.levels, new Integer(1234));
            if (mode == 0) {
                fixture.waitFor("setRecordLevel('1234')");
            } else {
                waitFor(gui.calls, "setRecordLevel 1234");
            }
        }
    }
}
