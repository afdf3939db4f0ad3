import java.io.File;

class PathUtil {
    /** @return the user's home folder, ending in the separator */
    static String findUserDir() {
        return System.getProperty("user.home") + File.separator;
    }
}
