import netscape.javascript.JSException;

/**
 * One-shot thread that evaluates a single JavaScript expression in the browser
 * context via {@code JSObject.eval()}, trying up to 20 times on failure.
 *
 * <p>Used by {@link RecordingBridgeThread} when communicating via JavaScript.</p>
 */
class ScriptEvalThread extends Thread {

    private final RecordingBridgeThread owner;
    private final String script;

    ScriptEvalThread(RecordingBridgeThread owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void run() {
        int i = 0;
        boolean success = false;

        do {
            try {
                if (++i > 1) {
                    sleep(400L);
                }
                RecordingBridgeThread.getWindow(owner).eval(script);
                success = true;
            } catch (JSException e) {
                System.out.println(xorDecode("") + e);
                System.out.println(xorDecode(""));
            } catch (Exception e) {
                System.out.println(xorDecode("") + e);
                System.out.println(xorDecode(""));
            }
        } while (!success && i < 20);

        if (i == 20 && !success) {
            System.out.println(xorDecode("") + script);
        }
    }

    private static String xorDecode(String paramString) {
        char[] paramArr = paramString.toCharArray();
        int n = paramArr.length;
        int i = 0;
        while (i < n) {
            char c = paramArr[i];
            paramArr[i] = ((char) (c ^ "\u0005&^gN".charAt(i % 5)));
            i++;
        }
        return new String(paramArr);
    }
}
