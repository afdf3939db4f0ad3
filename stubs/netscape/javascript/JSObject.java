/*
 * Stand-in for the browser Java plug-in's (LiveConnect) netscape.javascript.JSObject:
 * the window of the page that holds an applet. There is no browser here, so the
 * window prints each script it is handed on standard output.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

    public static JSObject getWindow(Applet applet) throws JSException {
        return new JSObject();
    }

    public Object eval(String script) throws JSException {
        System.out.println(script);
        return null;
    }
}
