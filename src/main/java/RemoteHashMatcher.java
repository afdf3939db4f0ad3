import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;

class RemoteHashMatcher implements PrivilegedAction
{
    private final String url;
    private final short[] expectedBytes;
    RemoteHashMatcher(String urlAddress, short[] expectedHash) {
        url = urlAddress;
        expectedBytes = expectedHash;
    }

    public Object run() {
        int matchedCount = 0;
        String resultString = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            int hashByteSize = 40;
            byte[] inputArray = new byte[hashByteSize];
                            int n = 0;
                            int polls = 0;
            long maxPolls = 20;
            while (n < hashByteSize && polls < maxPolls) {
                int available = bis.available();
                if (available > 0) {
                    int count = Math.min(available, hashByteSize - n);
                    bis.read(inputArray, n, count);
                    n += count;
                }
                polls++;
                if (n != hashByteSize) {
                    Thread.sleep(200);
                }
            }
            if (n < hashByteSize) resultString = null;
            else resultString = new String(inputArray, decode(".;Z\u0006G8!>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultString == null) return new Integer(matchedCount);
        for (int i = 0; i < resultString.length(); i += 2) {
            short hashByte = Integer.valueOf(resultString.substring(i, i + 2), 16).shortValue();
            if (hashByte == expectedBytes[i / 2]) matchedCount++;
        }
        return new Integer(matchedCount);
    }

    // Undoes the per-position XOR applied to this class's string literals
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 123; break;
                case 1: key = 104; break;
                case 2: key = 119; break;
                case 3: key = 71; break;
                default: key = 20; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
