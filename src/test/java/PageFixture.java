import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/** Loads RPApplet into the page stand-in and reads what the page is told on standard output. */
class PageFixture {
    final AppletPage page;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream originalOut = System.out;

    PageFixture(String... parameters) {
        page = new AppletPage(parameters);
        // Output is captured from construction on, so nothing the page prints during load is
        // missed; close restores it.
        System.setOut(new PrintStream(output, true));
    }

    RPApplet load() {
        return page.load();
    }

    void close() {
        page.close();
        System.setOut(originalOut);
    }

    String output() {
        return output.toString();
    }

    void waitFor(String text) throws InterruptedException {
        // Polls for at most 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !output().contains(text); i++) {
            Thread.sleep(100);
        }
        if (!output().contains(text)) {
            fail("the page was not told " + text + "; it got: " + output());
        }
    }

    /** The meter takes at most one value per 100 ms, and drops the very first one. */
    static void setLevel(RecordingLevelIndicatorVimas meter, int level) throws InterruptedException {
        // 110 ms keeps each call past the 100 ms limit; the first call is dropped, the second
        // shows.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(110);
            meter.setIndicatorValue(level);
        }
    }

    /** Paints the meter on the event thread and gives the colour of the middle of the cell at x. */
    static int cellColor(final RecordingLevelIndicatorVimas meter, int x) throws Exception {
        // 380 × 24 matches the meter's bounds; row 12 is its middle.
        final BufferedImage image = new BufferedImage(380, 24, BufferedImage.TYPE_INT_RGB);
        // invokeAndWait returns only after painting, so the image is complete when read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Graphics g = image.getGraphics();
                meter.paint(g);
                g.dispose();
            }
        });
        return image.getRGB(x, 12) & 0xFFFFFF;
    }
}
