/*
 * Runs each file action through AccessController.doPrivileged, the way its callers run it, against
 * files in a temporary folder. The remote hash matcher is aimed at a local HTTP server that
 * answers each request with a fixed body, so the count it returns depends only on that body.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedAction;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The file actions and the remote hash check, run as their callers run them. */
public class FileActionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Object run(PrivilegedAction action) {
        return AccessController.doPrivileged(action);
    }

    private File file(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        // The content is plain ASCII, so the file's length in bytes equals the length of the
        // string.
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        return file;
    }

    @Test
    public void mp3FilterAcceptsFoldersAndMp3Files() throws Exception {
        Mp3Filter filter = new Mp3Filter();
        assertTrue(filter.accept(folder.getRoot()));
        // The upper-case extension is accepted, so the check ignores case. A name with no dot, as
        // on the next line but one, is refused.
        assertTrue(filter.accept(file("take.MP3", "")));
        assertFalse(filter.accept(file("take.wav", "")));
        assertFalse(filter.accept(file("take", "")));
        assertEquals("MP3 files (*.mp3)", filter.getDescription());
    }

    @Test
    public void directoryListerListsTheRecordingsOfAFolder() throws Exception {
        file("one.mp3", "");
        file("two.txt", "");
        DirectoryLister lister = new DirectoryLister(folder.getRoot());
        run(lister);
        assertArrayEquals(new String[] {"one.mp3"}, lister.getList());

        DirectoryLister missing = new DirectoryLister(new File(folder.getRoot(), "missing"));
        run(missing);
        // For a folder that does not exist the lister gives null, not an empty array.
        assertNull(missing.getList());
    }

    @Test
    public void directoryCreatorMakesNestedFolders() {
        File nested = new File(folder.getRoot(), "a" + File.separator + "b");
        run(new DirectoryCreator(nested));
        assertTrue(nested.isDirectory());
    }

    @Test
    public void copyFileTaskReplacesAnOlderCopy() throws Exception {
        File source = file("take.mp3", "new take");
        // The copy starts out longer than the source, so any old bytes left past the new content
        // would make the next check fail.
        File copy = file("copy.mp3", "an older and longer take");
        assertEquals(Boolean.TRUE, run(new CopyFileTask(source.getPath(), copy.getPath())));
        assertEquals("new take", new String(Files.readAllBytes(copy.toPath()), "US-ASCII"));
    }

    private static int matches(String answer, short[] expected) throws Exception {
        final byte[] body = answer.getBytes("US-ASCII");
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hash", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hash";
            return ((Integer) run(new RemoteHashMatcher(url, expected))).intValue();
        } finally {
            // A delay of 0 stops the server at once, and the finally block stops it even when the
            // call fails.
            server.stop(0);
        }
    }

    @Test
    public void remoteHashMatcherCountsTheMatchingBytes() throws Exception {
        short[] expected = new short[20];
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < 20; i++) {
            expected[i] = (short) (i * 13);
            // Each value, at most 19 × 13 = 247, fits in one byte. OR-ing in 0x100 and then
            // dropping the first digit gives two hex digits with any leading zero kept; for
            // example, 13 becomes "10d" and then "0d".
            hash.append(Integer.toHexString(0x100 | expected[i]).substring(1));
        }
        assertEquals(20, matches(hash.toString(), expected));
        // "ffff" replaces the first two bytes, 0 and 13, so only 18 of the 20 still match.
        assertEquals(18, matches("ffff" + hash.substring(4), expected));
        // These 10 digits hold only 5 bytes, and the matcher is expected to count 0 for them
        // rather than 5.
        assertEquals(0, matches(hash.substring(0, 10), expected));
    }
}
