// Stand-in for the maker's commerce util library (com.cs.bd.commerce.util.io.FileUtil):
// plain file I/O; text is UTF-8, as StringUtils.stringToByteArray writes it.
package com.cs.bd.commerce.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean saveByteToSDFile(byte[] data, String path) {
        File file = new File(path);
        makeParent(file);
        try (OutputStream out = new FileOutputStream(file)) {
            if (data != null) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveInputStreamToSDFile(InputStream in, String path) {
        File file = new File(path);
        makeParent(file);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    public static String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
