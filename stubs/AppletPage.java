/*
 * Stand-in for the web page and the browser's applet host: gives RPApplet its
 * parameters (Name=Value arguments), finds the page's other applets by name,
 * and shows the applet in a window, as the page's <applet> tag would.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletPage implements AppletStub, AppletContext {
    private final Hashtable parameters = new Hashtable();
    private final Hashtable applets = new Hashtable();
    private final Frame frame = new Frame("RPApplet");
    private RPApplet applet;

    public AppletPage(String[] args) {
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
    }

    /** Puts another applet on the page, found by getApplet(name). */
    public void addApplet(String name, Applet other) {
        applets.put(name, other);
    }

    /** Loads RPApplet into the page's window and shows it. */
    public RPApplet load() {
        applet = new RPApplet();
        applet.setStub(this);
        applet.setSize(380, 24);
        applets.put("RPApplet", applet);
        applet.init();
        applet.start();
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        frame.pack();
        frame.setVisible(true);
        return applet;
    }

    /** Leaves the page: stops and destroys the applet and closes the window. */
    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public static void main(String[] args) {
        new AppletPage(args).load();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public String getParameter(String name) { return (String) parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public Applet getApplet(String name) { return (Applet) applets.get(name); }
    public Enumeration getApplets() { return applets.elements(); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return null; }
}
