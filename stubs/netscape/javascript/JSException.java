/*
 * Stand-in for the browser Java plug-in's (LiveConnect) netscape.javascript.JSException:
 * a failure of the page's JavaScript.
 */
package netscape.javascript;

/**
 * Only a no-argument constructor, unlike the plug-in's class, which also takes a message.
 */
public class JSException extends RuntimeException {
}
