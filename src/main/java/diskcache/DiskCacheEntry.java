/*
 * Per-key record for a disk cache. For each value slot it keeps a length, a clean file named key.i
 * and a dirty file named key.i.tmp in the cache directory.
 */
package diskcache;

import com.google.firebase.messaging.o_2;

import java.io.File;

public final class DiskCacheEntry {

    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public boolean readable;
    public o_2 currentEditor;
    public final DiskCacheJournal cache;
    public final String key;
    public DiskCacheEntry(DiskCacheJournal cache, String key) {
        this.cache = cache;
        this.key = key;
        int count = this.cache.valueCount;

        File directory = cache.directory;
        this.lengths = new long[count];
        this.cleanFiles = new File[count];
        this.dirtyFiles = new File[count];

        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        // Length of "key." so the loop can trim back the index and suffix each pass; for key "a"
        // and i = 1 it builds a.1 and then a.1.tmp.
        int length = sb.length();

        for (int i = 0; i < count; i++) {
            sb.append(i);
            this.cleanFiles[i] = new File(directory, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i] = new File(directory, sb.toString());
            sb.setLength(length);
        }
    }

    /**
     * Prefixes each length with a space: lengths {3, 10} give " 3 10", and no lengths give "".
     */
    public final String getLengths() {
        StringBuilder sb = new StringBuilder();
        for (long value : this.lengths) {
            sb.append(' ');
            sb.append(value);
        }
        return sb.toString();
    }

}
