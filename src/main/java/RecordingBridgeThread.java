import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Background thread that forwards recorder events to the client GUI.
 *
 * <p>Depending on the current communication mode, calls are delivered in one
 * of two ways:</p>
 * <ul>
 *   <li><b>Mode 2 (applet API):</b> the methods are called directly on the GUI
 *       applet object via reflection.</li>
 *   <li><b>Other modes (JavaScript):</b> a script call is built and evaluated
 *       in the browser page by a {@link ScriptEvalThread}.</li>
 * </ul>
 *
 * <p>All calls are enqueued in {@link #pendingCalls} and dispatched by the run
 * loop of this thread.</p>
 */
class RecordingBridgeThread extends Thread {

    private String timerValue = new String(); // the last timer value sent
    
    private Method statusMethod, reportMethod, recordLevelMethod, timerMethod,
                   addNameMethod, filenameMethod, confirmOpenMethod,
                   confirmRecordMethod, recordLevelFallbackMethod;
    
    private Object appletObject, fallbackApplet;
    boolean running = true;
    private boolean busy;
    private Vector pendingCalls = new Vector(); // each call: {function, arguments}
    private JSObject window;
    private int statusNum = 0; // latest status number for getStatusNum()
    private String statusStr = ""; // latest status string for getStatusStr()
    private RecordingLevelIndicatorVimas levelIndicator;

    /**
     * Main run loop: drains {@link #pendingCalls} when non-empty and dispatches
     * each queued call either via reflection (mode 2) or via JS eval.
     * Sleeps 200 ms between checks when the queue is empty.
     */
    public void run() {
        while (running) {
            if (pendingCalls.size() == 0) {
                try {
                    sleep(200L);
                } catch (InterruptedException interruptedexception) { }
                continue;
            }

            busy = true;
            Enumeration enumeration = pendingCalls.elements();
            while (enumeration.hasMoreElements()) {
                Object call[] = (Object[]) enumeration.nextElement();
                if (Config.communicationMode == 2) {
                    Method method = (Method) call[0];
                    Object args[] = (Object[]) call[1];
                    try {
                        if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed
                                && method.getName().equals(xorDecode("-f96f:j.\u001e|1q\u001b\u001ed+f"))) {
                            method.invoke(fallbackApplet, args);
                        } else {
                            method.invoke(appletObject, args);
                        }
                    } catch (Exception exception) {
                        System.out.println(xorDecode("") + method.toString() + xorDecode("") + exception);
                    }
                } else {
                    Object key = call[0];
                    String keyClass = key.getClass().toString();
                    if (keyClass.equals(xorDecode("=o,\f{~i,\tipo,\u0011opq(\u0019d;`9QE;w%\u0010l"))) {
                        // method keys are only delivered to the fallback applet
                        if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed) {
                            Method method = (Method) key;
                            Object args[] = (Object[]) call[1];
                            if (fallbackApplet != null) {
                                try {
                                    method.invoke(fallbackApplet, args);
                                } catch (Exception exception) {
                                    System.out.println(xorDecode(""));
                                }
                            }
                        }
                    } else {
                        String function = (String)key;
                        
                        // build the script call from the function name and its arguments
                        String args[] = (String[]) call[1];
                        String script = function + "(";
                        for (int i = 0; i < args.length; i++) {
                            if (i != 0) {
                                script += ",";
                            }
                            script = script + "'" + escapeScriptString(args[i]) + "'";
                        }
                        
                        script += xorDecode("w");
                        try {
                            new ScriptEvalThread(this, script)
                                .start();
                        } catch (Exception exception) {
                            System.out.println(xorDecode("") + exception);
                            busy = false;
                        }
                    }
                }
            }
            pendingCalls.clear();
            busy = false;
        }
    }

    /**
     * Creates the bridge thread, acquires the JS window or applet object, and
     * resolves the required methods via reflection.
     *
     * @param rpapplet owning applet
     */
    public RecordingBridgeThread(RPApplet rpapplet) {
        levelIndicator = rpapplet.getLevelIndicator();
        if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed) {
            try {
                int attempt = 0;
                do {
                    System.out.println(xorDecode(""));
                    fallbackApplet = rpapplet.getAppletContext().getApplet(xorDecode("\ff.\u0010z:j#\u0018D;u(\u0013A0g$\u001ci*l?"));
                    if (fallbackApplet == null) {
                        sleep(500L);
                    }
                    attempt++;
                } while (fallbackApplet == null && attempt < 20);
                if (fallbackApplet == null) {
                    System.out.println(xorDecode(""));
                }
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            if (fallbackApplet != null) {
                try {
                    Method methods[] = fallbackApplet.getClass()
                            .getMethods();
                    for (int i = 0; i < methods.length; i++) {
                        if (methods[i].getName().equals(xorDecode("-f96f:j.\u001e|1q\u001b\u001ed+f"))) {
                            recordLevelFallbackMethod = methods[i];
                            break;
                        }
                    }

                } catch (Exception exception) {
                    System.out.println(xorDecode("") + exception);
                }
            }
        }
        if (Config.communicationMode != 2) {
            int attempt = 0;
            do {
                window = null;
                try {
                    if (attempt > 0) {
                        sleep(500L);
                    }
                    window = JSObject.getWindow(rpapplet);
                } catch (JSException jsexception) {
                    System.out.println(xorDecode(""));
                    jsexception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                attempt++;
            } while (window == null && attempt < 20);
            if (window == null) {
                System.out.println(xorDecode(""));
            }
        } else {
            try {
                int attempt = 0;
                do {
                    System.out.println(xorDecode(""));
                    appletObject = rpapplet
                            .getAppletContext()
                            .getApplet(xorDecode("\u0019v$ Z\u000e"));
                    if (appletObject == null) {
                        sleep(500L);
                    }
                    attempt++;
                } while (appletObject == null && attempt < 20);
                if (appletObject == null) {
                    System.out
                            .println(
                                    xorDecode(""));
                }
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            if (appletObject != null) {
                try {
                    Method methods[] = appletObject.getClass()
                            .getMethods();
                    for (int i = 0; i < methods.length; i++) {
                        if (methods[i].getName().equals(
                                xorDecode("-f9,|?w8\fW\fS")))
                        {
                            statusMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode(",f=\u0010z*\\\u001f/")))
                        {
                            reportMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode("-f9-m=l?\u001bD;u(\u0013")))
                        {
                            recordLevelMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode("-f9+a3f? Z\u000e")))
                        {
                            timerMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode("?g)1i3f")))
                        {
                            addNameMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode("-f99a2f#\u001ee;")))
                        {
                            filenameMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode("=l#\u0019a,n\u0002\u000fm0")))
                        {
                            confirmOpenMethod = methods[i];
                        } else if (methods[i].getName().equals(
                                xorDecode("=l#\u0019a,n\u001f\u001ak1q)")))
                        {
                            confirmRecordMethod = methods[i];
                        }
                    }

                } catch (Exception exception) {
                    System.out.println(xorDecode("") + exception);
                }
            }
        }
        start();
    }

    public int getStatusNum() {
        return statusNum;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public synchronized void setStatus_RP(int newStatusNum, String newStatusStr) {
        statusNum = newStatusNum;
        statusStr = newStatusStr;

        if (Config.communicationMode == 2) {
            if (statusMethod == null) {
                return;
            }
            enqueue(statusMethod, new String[]{
                String.valueOf(newStatusNum),
                newStatusStr});
        } else {
            enqueue(xorDecode("-f9,|?w8\fW\fS"), new String[]{
                newStatusStr,
                String.valueOf(newStatusNum)});
        }
    }

    public void report_RP(int newStatusNum, String newStatusStr) {
        if (Config.communicationMode == 2) {
            if (reportMethod == null) {
                return;
            }
            enqueue(reportMethod, new String[]{
                String.valueOf(newStatusNum),
                newStatusStr});
        } else {
            enqueue(xorDecode(",f=\u0010z*\\\u001f/"), new String[]{
                newStatusStr,
                String.valueOf(newStatusNum)});
        }
    }

    public void setTimer_RP(String newTimerValue) {
        if (newTimerValue.equals(timerValue)) {
            return;
        }
        timerValue = newTimerValue;
        if (Config.communicationMode == 2) {
            if (timerMethod == null) {
                return;
            }
            enqueue(timerMethod, new String[]{newTimerValue});
        } else {
            enqueue(xorDecode("-f9+a3f? Z\u000e"), new String[]{newTimerValue});
        }
    }

    public void confirmRecord(int newStatusNum, String newStatusStr) {
        if (Config.communicationMode == 2) {
            if (confirmRecordMethod == null) {
                return;
            }
            enqueue(confirmRecordMethod, new String[]{
                String.valueOf(newStatusNum),
                newStatusStr});
        } else {
            enqueue(xorDecode("=l#\u0019a,n\u001f\u001ak1q)"), new String[]{
                newStatusStr,
                String.valueOf(newStatusNum)});
        }
    }

    public void confirmOpen(int newStatusNum, String newStatusStr) {
        if (Config.communicationMode == 2) {
            if (confirmOpenMethod == null) {
                return;
            }
            enqueue(confirmOpenMethod, new String[]{
                String.valueOf(newStatusNum),
                newStatusStr});
        } else {
            enqueue(xorDecode("=l#\u0019a,n\u0002\u000fm0"), new String[]{
                newStatusStr,
                String.valueOf(newStatusNum)});
        }
    }

    public void setFilename(String filename) {
        if (Config.communicationMode == 2) {
            if (filenameMethod == null) {
                return;
            }
            enqueue(filenameMethod, new String[]{filename});
        } else {
            enqueue(xorDecode("-f99a2f#\u001ee;"), new String[]{filename});
        }
    }

    public void addName(String name) {
        if (Config.communicationMode == 2) {
            if (addNameMethod == null) {
                return;
            }
            enqueue(addNameMethod, new String[]{name});
        } else {
            enqueue(xorDecode("?g)1i3f"), new String[]{name});
        }
    }

    /**
     * Sends a recording level value.
     * Uses the {@link RecordingLevelIndicatorVimas} directly when enabled;
     * otherwise uses the applet method when mode 2 is active, else the
     * JavaScript eval path, and also notifies the fallback applet if it is in use.
     *
     * @param level level value
     */
    public void setRecordLevel(int level) {
        if (Config.useLevelIndicator) {
            levelIndicator.setIndicatorValue(level);
        } else {
            if (Config.communicationMode == 2) {
                if (recordLevelMethod == null) {
                    return;
                }
                enqueue(recordLevelMethod, new Object[]{
                    String.valueOf(level)});
            } else {
                enqueue(xorDecode("-f9-m=l?\u001bD;u(\u0013"), new String[] {
                    String.valueOf(level)});
            }
            if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed) {
                if (recordLevelFallbackMethod == null) {
                    return;
                }
                enqueue(recordLevelFallbackMethod, new Object[]{
                    new Integer(level)});
            }
        }
    }

    public boolean isInterfaceAlive() {
        if (appletObject == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds a call to {@link #pendingCalls} when the run loop is idle.
     * While the run loop is busy it waits in 170 ms steps, then adds the
     * call once the loop is idle. Calls are dispatched in the order made.
     *
     * @param function Method object (mode 2) or String (JavaScript)
     * @param args argument array
     */
    private void enqueue(Object function, Object args) {
        while (true) {
            if (!busy) {
                pendingCalls.addElement(new Object[]{function, args});
                return;
            }
            try {
                sleep(170L);
            } catch (InterruptedException interruptedexception) {
            }
        }
    }

    public void shutdown() {
        running = false;
    }

    static JSObject getWindow(RecordingBridgeThread bridge) {
        return bridge.window;
    }

    /**
     * Encodes a value for use inside a JavaScript string literal: letters,
     * digits, space, '.', '-' and '_' are kept, every other character is
     * written as a \\uXXXX escape.
     */
    private static String escapeScriptString(String value) {
        if (value == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == ' ' || c == '.'
                    || c == '-' || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    private static String xorDecode(String paramString) {
        char[] paramArr = paramString.toCharArray();
        int n = paramArr.length;
        int i = 0;
        while (i < n) {
            char c = paramArr[i];
            paramArr[i] = ((char) (c ^ "^\u0003M\u007f\b".charAt(i % 5)));
            i++;
        }
        return new String(paramArr);
    }
}
