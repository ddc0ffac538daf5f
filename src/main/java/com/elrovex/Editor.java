/*
 * Manages one write to a cache entry. Callers open a stream for each value index, which writes to
 * that index's dirty file, and then call commit or abort. Both of those pass the result to the
 * cache's completeEdit. Opening a stream locks the cache and fails unless this editor is still the
 * entry's current editor.
 */
package com.elrovex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Editor {
    final DiskCache cache;
    final Entry entry;

    final boolean[] written;
    boolean hasErrors;
    private boolean committed;

    Editor(DiskCache cache, Entry entry) {
        this.cache = cache;
        this.entry = entry;
        // The written-flag array exists only for an entry that is not yet readable. For a readable
        // entry it stays null, which is why newOutputStream sets a flag only when readable is
        // false.
        this.written = (entry.readable ? null : new boolean[cache.valueCount]);
    }

    public OutputStream newOutputStream(int index) {
        synchronized (cache) {
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!entry.readable) {
                written[index] = true;
            }
            File dirtyFile = entry.getDirtyFile(index);
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(dirtyFile);
            } catch (FileNotFoundException e) {
                // If the dirty file cannot be opened, the cache directory is created and the open
                // is tried once more. A second failure returns DiskCache.NULL_OUTPUT_STREAM
                // instead of throwing.
                cache.directory.mkdirs();
                try {
                    outputStream = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException e2) {
                    return DiskCache.NULL_OUTPUT_STREAM;
                }
            }
            return new EditorOutputStream(this, outputStream);
        }
    }

    public void commit() throws IOException {
        if (hasErrors) {
            cache.completeEdit(this, false);
            cache.remove(entry.key);
        } else {
            cache.completeEdit(this, true);
        }
        committed = true;
    }

    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}
