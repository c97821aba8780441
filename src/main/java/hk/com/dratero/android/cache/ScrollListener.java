/*
 * Keeps a directory's files under a byte limit. open rejects a limit of zero or less and creates
 * the directory if it is missing. flush, which throws once close has run, sorts the files oldest
 * first by modification time and deletes from the front until the total length fits. delete closes
 * first and then deletes each entry the directory lists.
 */
package hk.com.dratero.android.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The icons' disk cache directory: open makes it, flush keeps it under its size limit by deleting
 * the oldest files, delete empties and closes it.
 */
class ScrollListener
{
    private final File directory;
    private final long maxSize;
    private boolean closed = false;

    private ScrollListener(File directory, long maxSize)
    {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    static ScrollListener open(File directory, int appVersion, int valueCount, long maxSize) throws IOException
    {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new ScrollListener(directory, maxSize);
    }

    boolean isClosed()
    {
        return closed;
    }

    private long size(File[] files)
    {
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        return total;
    }

    /**
     * Deletes the oldest files until the directory fits its limit.
     */
    synchronized void flush() throws IOException
    {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        // Returns -1, 0 or 1 instead of casting a difference of longs to int, which could overflow
        // and put files in the wrong order.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object a, Object b)
            {
                long la = ((File) a).lastModified();
                long lb = ((File) b).lastModified();
                return la < lb ? -1 : (la == lb ? 0 : 1);
            }
        });
        long total = size(files);
        // Example: files of 40, 30 and 50 bytes, oldest first, with a limit of 80 give a total of
        // 120; deleting the 40 byte file leaves 80, which ends the loop.
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    synchronized void close() throws IOException
    {
        closed = true;
    }

    synchronized void delete() throws IOException
    {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
