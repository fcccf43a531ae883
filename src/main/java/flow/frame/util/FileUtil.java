package flow.frame.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Deletes the file, or the directory with everything in it. A missing file counts as deleted.
     *
     * @return whether the file is gone
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file, so only directories recurse. A child that fails
        // to delete shows up as this delete returning false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Makes sure the directory exists.
     */
    public static void confirmDir(File dir) throws IOException {
        // A path that exists as a plain file fails here, because it is not a directory and mkdirs
        // cannot create it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create dir: " + dir);
        }
    }

    /**
     * Makes sure the file exists, creating its parent directories and an empty file.
     */
    public static void ensureFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            confirmDir(parent);
        }
        // A directory at this path is not a file. createNewFile then returns false, and this
        // throws.
        if (!file.isFile() && !file.createNewFile()) {
            throw new IOException("Unable to create file: " + file);
        }
    }
}
