/*
 * Keeps one shared lock object per path string, so every caller of get() with the same string
 * shares one channel and one lock state. prepare() lazily creates the file and its parent folders
 * and opens a read-write RandomAccessFile and its channel. lock() and tryLock() take an exclusive
 * lock on the whole file through that channel. release() drops only the lock, while close() drops
 * the lock, channel and file and removes the map entry. After close(), most calls throw
 * IllegalStateException. read() and write() move the file's contents as text.
 */
package flow.frame.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

public class SimpleFileLock implements Closeable {

    public static final String TAG = SimpleFileLock.class.getSimpleName();

    private static final String MODE = "rw";

    /**
     * Keyed by the exact path string, so two different strings naming the same file get separate
     * objects; guarded by the class monitor, which get() and close() both use.
     */
    private static final Map<String, SimpleFileLock> INSTANCES = new HashMap();

    public static synchronized SimpleFileLock get(String path) {
        SimpleFileLock instance = INSTANCES.get(path);
        if (instance == null) {
            instance = new SimpleFileLock(path);
            INSTANCES.put(path, instance);
        }
        return instance;
    }

    private final String mPath;
    private final File mFile;

    /**
     * Set only by close() and never cleared; a closed object stays unusable, and get() then builds
     * a new one because close() removed the map entry.
     */
    private volatile boolean closed;

    private volatile RandomAccessFile mRandomFile;
    private volatile FileChannel mChannel;
    private volatile FileLock mFileLock;

    private SimpleFileLock(String path) {
        mPath = path;
        mFile = new File(path);
    }

    private synchronized void prepare() throws IOException {
        ensureNotClosed();
        ensureFileExists();
        // The file and channel stay open across lock and release cycles, and only close() discards
        // them.
        if (mRandomFile == null && mChannel == null) {
            mRandomFile = new RandomAccessFile(mFile, MODE);
            mChannel = mRandomFile.getChannel();
        }
    }

    /**
     * 阻塞
     */
    synchronized public boolean lock() {
        ensureNotClosed();

        // Holding a valid lock already returns true without locking again, so repeated calls do
        // not stack, and a single release() drops it.
        boolean b = isLocking();
        if (!b) {
            try {
                prepare();
                // FileChannel.lock() with no arguments blocks until an exclusive lock on the whole
                // file is granted; OverlappingFileLockException means this JVM already holds an
                // overlapping lock on the file through another channel.
                mFileLock = mChannel.lock();
                b = isLocking();
            } catch (OverlappingFileLockException e) {
                e.printStackTrace();
                release();
                FlowLog.d(TAG, "lock: 发生OverlappingFileLockException异常：", e);
            } catch (Throwable e) {
                e.printStackTrace();
                release();
                FlowLog.d(TAG, "lock: 发生Throwable异常：", e);
            }
        }
        return b;
    }

    /**
     * 非阻塞
     */
    synchronized public boolean tryLock() {
        ensureNotClosed();

        boolean b = isLocking();
        if (!b) {
            try {
                prepare();
                // tryLock() returns null when another program holds the lock, so isLocking() is
                // false and the thrown IOException takes the same release path, giving false.
                mFileLock = mChannel.tryLock();
                b = isLocking();
                if (!b)
                    throw new IOException("Unable to lock");
            } catch (Throwable e) {
                e.printStackTrace();
                release();
            }
        }
        return b;
    }

    public synchronized boolean testLock() {
        ensureNotClosed();
        ensureNotLocking();

        // Succeeds only if the lock is free right now, then drops it at once, so the call reports
        // availability without keeping the lock; ensureNotLocking() above throws first because an
        // already-held lock would make tryLock() report true.
        boolean b = tryLock();
        if (b) {
            release();
            return true;
        }
        return false;
    }


    /**
     * Leaves the channel open so the next lock() or tryLock() reuses it.
     */
    synchronized public void release() {
        if (mFileLock != null) {
            close(mFileLock);
            mFileLock = null;
        }
    }

    public boolean isLocking() {
        // Read once into a local, so a concurrent release() cannot null the field between the
        // check and isValid().
        FileLock fileLock = mFileLock;
        return fileLock != null && fileLock.isValid();
    }

    private void ensureNotLocking() {
        if (isLocking())
            throw new IllegalStateException();
    }

    public boolean isClosed() {
        return closed;
    }

    private void ensureNotClosed() {
        if (isClosed())
            throw new IllegalStateException();
    }

    @Override
    synchronized public void close() throws IOException {
        // Marked first so any call that comes after this one fails in ensureNotClosed().
        closed = true;
        release();
        if (mChannel != null) {
            close(mChannel);
            mChannel = null;
        }
        if (mRandomFile != null) {
            close(mRandomFile);
            mRandomFile = null;
        }
        synchronized (SimpleFileLock.class) {
            INSTANCES.remove(mPath);
        }
    }

    /**
     * FileLock is AutoCloseable but not Closeable, so it reaches the second branch; null matches
     * neither and is ignored; errors are printed and swallowed so cleanup in close() goes on.
     */
    private static void close(Object obj) {
        if (obj instanceof Closeable) {
            Closeable c = (Closeable) obj;
            try {
                c.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (obj instanceof FileLock) {
            FileLock fl = (FileLock) obj;
            try {
                fl.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void ensureFileExists() throws IOException {
        File parent = mFile.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            if (!parent.mkdirs())
                throw new FileNotFoundException("Could not create parent dir:" + parent);
        }

        // For "a/b/c.txt", folder "a/b" is made first, then the empty file.
        if (!mFile.isFile()) {
            if (!mFile.createNewFile())
                throw new IOException("Could not create file:" + mPath);
        }
    }

    public boolean isFileExists() {
        return mFile.isFile();
    }

    public String read() throws IOException {
        // A missing or empty file gives ""; reading opens its own stream and needs neither the
        // lock nor prepare().
        if (mFile.isFile() && mFile.length() != 0) {
            StringBuilder sb = new StringBuilder();
            FileInputStream input = null;
            InputStreamReader reader = null;
            BufferedReader bReader = null;
            try {
                input = new FileInputStream(mFile);
                reader = new InputStreamReader(input);
                bReader = new BufferedReader(reader);
                for (String line; (line = bReader.readLine()) != null; ) {
                    sb.append(line).append("\n");
                }
                // Lines are rejoined with "\n" and the last added newline dropped, so a file
                // holding "a\r\nb\n" reads as "a\nb".
                if (sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            } finally {
                close(bReader);
                close(reader);
                close(input);
            }
        } else {
            return "";
        }
    }

    public synchronized void write(String config) throws IOException {
        prepare();
        ensureNotClosed();
        // Writes from the start and sets the length to the new byte count, so writing "ab" over
        // "abcdef" leaves "ab"; bytes use the platform default charset, as read() does.
        mRandomFile.seek(0);
        byte[] bytes = config.getBytes();
        mRandomFile.setLength(bytes.length);
        mRandomFile.write(bytes);
    }

}
