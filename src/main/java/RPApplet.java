/*
 * Reads the page's parameters into Config and into the level meter's settings, builds the meter to
 * fill the applet, and only then creates the bridge; destroy() shuts that bridge down.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.Hashtable;

/**
 * The record-and-play applet of the page: shows the recording level meter and
 * reports the recorder's events to the page through a {@link RecordingBridgeThread}.
 */
public class RPApplet extends Applet {
    private static final String[] INDICATOR_PROPERTIES = {
        "IndicatorLowLevel", "IndicatorHighLevel", "IndicatorBorder"};
    private static final String[][] INDICATOR_COLORS = {
        {"IndicatorBackground", "c0c0c0"}, {"IndicatorLowColor", "28c814"},
        {"IndicatorMidColor", "f0c814"}, {"IndicatorHighColor", "f03250"}};

    private RecordingLevelIndicatorVimas levelIndicator;
    RecordingBridgeThread bridge;

    public void init() {
        // Only the value "Applet" selects mode 2; any other value, or none, gives 0 (JavaScript).
        Config.communicationMode = getParameter("InterfaceType", "JS").equals("Applet") ? 2 : 0;
        // Boolean.valueOf is true only for "true" in any case, so any other text turns the option
        // off.
        Config.useLevelIndicator = Boolean.valueOf(getParameter("LevelIndicator", "true")).booleanValue();
        Config.fallbackAppletEnabled = Boolean.valueOf(getParameter("FallbackIndicator", "false")).booleanValue();

        Hashtable properties = new Hashtable();
        // Only the indicator properties the page sets go into the table; absent ones are left out.
        for (int i = 0; i < INDICATOR_PROPERTIES.length; i++) {
            String value = getParameter(INDICATOR_PROPERTIES[i]);
            if (value != null) {
                properties.put(INDICATOR_PROPERTIES[i], value);
            }
        }
        int parameters[] = new int[INDICATOR_COLORS.length];
        for (int i = 0; i < parameters.length; i++) {
            // Each color is a hex string without a prefix; for example, the default "c0c0c0"
            // parses to 12632256.
            parameters[i] = Integer.parseInt(getParameter(INDICATOR_COLORS[i][0], INDICATOR_COLORS[i][1]), 16);
        }
        levelIndicator = new RecordingLevelIndicatorVimas(properties, parameters);
        setLayout(new BorderLayout());
        add(levelIndicator, BorderLayout.CENTER);
        doLayout();
        // doLayout() gives the meter its bounds inside the applet before configure() is called.
        levelIndicator.configure();

        bridge = new RecordingBridgeThread(this);
    }

    private String getParameter(String name, String defaultValue) {
        String value = getParameter(name);
        return value == null ? defaultValue : value;
    }

    public RecordingLevelIndicatorVimas getLevelIndicator() {
        return levelIndicator;
    }

    public void destroy() {
        bridge.shutdown();
    }
}
