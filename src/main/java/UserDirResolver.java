/*
 * Runs as a privileged action that gives TempFileBuffer its write directory: AudioConfig.tempDir
 * when that is set, otherwise PathUtil.findUserDir().
 */
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class UserDirResolver implements PrivilegedExceptionAction { 
    private final TempFileBuffer buffer;
    UserDirResolver(TempFileBuffer owner) {
        this.buffer = owner;
    }
    public Object run() throws FileNotFoundException { 
        String userDir = AudioConfig.tempDir;
        if (userDir == null) userDir = PathUtil.findUserDir();
        return userDir;
    }
}
