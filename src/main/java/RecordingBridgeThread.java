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

    private String timerName = new String(); // the last timer value sent
    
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
                    Object aobj[] = (Object[]) call[1];
                    try {
                        if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed
                                && method.getName().toString().equals(xorDecode("-f96f:j.\u001e|1q\u001b\u001ed+f"))) {
                            method.invoke(fallbackApplet, aobj);
                        } else {
                            method.invoke(appletObject, aobj);
                        }
                    } catch (Exception exception) {
                        System.out.println(xorDecode("") + method.toString() + xorDecode("") + exception);
                    }
                } else {
                    Object obj = call[0];
                    String s2 = obj.getClass().toString();
                    if (s2.equals(xorDecode("=o,\f{~i,\tipo,\u0011opq(\u0019d;`9QE;w%\u0010l"))) {
                        // method keys are only delivered to the fallback applet
                        if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed) {
                            Method method = (Method) obj;
                            Object aobj[] = (Object[]) call[1];
                            if (fallbackApplet != null) {
                                try {
                                    method.invoke(fallbackApplet, aobj);
                                } catch (Exception exception) {
                                    System.out.println(xorDecode(""));
                                }
                            }
                        }
                    } else {
                        String s = (String)obj;
                        
                        // build the script call from the function name and its arguments
                        String aobj[] = (String[]) call[1];
                        String s1 = s + "(";
                        for (int i = 0; i < aobj.length; i++) {
                            if (i != 0) {
                                s1 += ",";
                            }
                            s1 = s1 + "'" + escapeScriptString(aobj[i]) + "'";
                        }
                        
                        s1 += xorDecode("w");
                        try {
                            new ScriptEvalThread(this, s1)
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
                int j = 0;
                do {
                    System.out.println(xorDecode(""));
                    fallbackApplet = rpapplet.getAppletContext().getApplet(xorDecode("\ff.\u0010z:j#\u0018D;u(\u0013A0g$\u001ci*l?"));
                    if (fallbackApplet == null) {
                        sleep(500L);
                    }
                    j++;
                } while (fallbackApplet == null && j < 20);
                if (fallbackApplet == null) {
                    System.out.println(xorDecode(""));
                }
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            if (fallbackApplet != null) {
                try {
                    Method amethod[] = fallbackApplet.getClass()
                            .getMethods();
                    for (int i = 0; i < amethod.length; i++) {
                        if (amethod[i].getName().equals(xorDecode("-f96f:j.\u001e|1q\u001b\u001ed+f"))) {
                            recordLevelFallbackMethod = amethod[i];
                            break;
                        }
                    }

                } catch (Exception exception) {
                    System.out.println(xorDecode("") + exception);
                }
            }
        }
        if (Config.communicationMode != 2) {
            int k = 0;
            do {
                window = null;
                try {
                    if (k > 0) {
                        sleep(500L);
                    }
                    window = JSObject.getWindow(rpapplet);
                } catch (JSException jsexception) {
                    System.out.println(xorDecode(""));
                    jsexception.printStackTrace();
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                k++;
            } while (window == null && k < 20);
            if (window == null) {
                System.out.println(xorDecode(""));
            }
        } else {
            try {
                int l = 0;
                do {
                    System.out.println(xorDecode(""));
                    appletObject = rpapplet
                            .getAppletContext()
                            .getApplet(xorDecode("\u0019v$ Z\u000e"));
                    if (appletObject == null) {
                        sleep(500L);
                    }
                    l++;
                } while (appletObject == null && l < 20);
                if (appletObject == null) {
                    System.out
                            .println(
                                    xorDecode(""));
                }
            } catch (InterruptedException interruptedexception1) {
                interruptedexception1.printStackTrace();
            }
            if (appletObject != null) {
                try {
                    Method amethod1[] = appletObject.getClass()
                            .getMethods();
                    for (int j1 = 0; j1 < amethod1.length; j1++) {
                        if (amethod1[j1].getName().equals(
                                xorDecode("-f9,|?w8\fW\fS")))
                        {
                            statusMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode(",f=\u0010z*\\\u001f/")))
                        {
                            reportMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode("-f9-m=l?\u001bD;u(\u0013")))
                        {
                            recordLevelMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode("-f9+a3f? Z\u000e")))
                        {
                            timerMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode("?g)1i3f")))
                        {
                            addNameMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode("-f99a2f#\u001ee;")))
                        {
                            filenameMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode("=l#\u0019a,n\u0002\u000fm0")))
                        {
                            confirmOpenMethod = amethod1[j1];
                        } else if (amethod1[j1].getName().equals(
                                xorDecode("=l#\u0019a,n\u001f\u001ak1q)")))
                        {
                            confirmRecordMethod = amethod1[j1];
                        }
                    }

                } catch (Exception exception2) {
                    System.out.println(xorDecode("") + exception2);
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

    public void setTimer_RP(String newTimerName) {
        if (newTimerName.equals(timerName)) {
            return;
        }
        timerName = newTimerName;
        if (Config.communicationMode == 2) {
            if (timerMethod == null) {
                return;
            }
            enqueue(timerMethod, new String[]{newTimerName});
        } else {
            enqueue(xorDecode("-f9+a3f? Z\u000e"), new String[]{newTimerName});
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

    public void setFilename(String s) {
        if (Config.communicationMode == 2) {
            if (filenameMethod == null) {
                return;
            }
            enqueue(filenameMethod, new String[]{s});
        } else {
            enqueue(xorDecode("-f99a2f#\u001ee;"), new String[]{s});
        }
    }

    public void addName(String s) {
        if (Config.communicationMode == 2) {
            if (addNameMethod == null) {
                return;
            }
            enqueue(addNameMethod, new String[]{s});
        } else {
            enqueue(xorDecode("?g)1i3f"), new String[]{s});
        }
    }

    /**
     * Sends a recording level value.
     * Uses the {@link RecordingLevelIndicatorVimas} directly when enabled;
     * otherwise uses the applet method when mode 2 is active, else the
     * JavaScript eval path, and also notifies the fallback applet if it is in use.
     *
     * @param i level value
     */
    public void setRecordLevel(int i) {
        if (Config.useLevelIndicator) {
            levelIndicator.setIndicatorValue(i);
        } else {
            if (Config.communicationMode == 2) {
                if (recordLevelMethod == null) {
                    return;
                }
                enqueue(recordLevelMethod, new Object[]{
                    String.valueOf(i)});
            } else {
                enqueue(xorDecode("-f9-m=l?\u001bD;u(\u0013"), new String[] {
                    String.valueOf(i)});
            }
            if (Config.fallbackAppletEnabled && !Config.fallbackAppletSuppressed) {
                if (recordLevelFallbackMethod == null) {
                    return;
                }
                enqueue(recordLevelFallbackMethod, new Object[]{
                    new Integer(i)});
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
     * @param obj1 Method object (mode 2) or String (JavaScript)
     * @param obj2 argument array
     */
    private void enqueue(Object obj1, Object obj2) {
        while (true) {
            if (!busy) {
                pendingCalls.addElement(new Object[]{obj1, obj2});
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

    static JSObject getWindow(RecordingBridgeThread lbg) {
        return lbg.window;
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
