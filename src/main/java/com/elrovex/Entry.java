/*
 * Holds one key's per-value lengths and edit state, and maps the key to files in the cache
 * directory. Value i is stored in key.i, and its in-progress copy is key.i.tmp.
 */
package com.elrovex;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
    final DiskCache cache;
    final String key;
    final long[] lengths;

    boolean readable;
    Editor currentEditor;
    long sequenceNumber;

    Entry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Each length is preceded by a space, so lengths 3 and 10 give " 3 10".
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Rejects the input if the count differs from valueCount or if any element fails
     * Long.parseLong. Values parsed before a bad element are already stored when the exception is
     * thrown.
     */
    void setLengths(String[] strings) throws IOException {
        if (strings.length != cache.valueCount) {
            throw invalidLengths(strings);
        }
        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            throw invalidLengths(strings);
        }
    }

    private IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }

    public File getCleanFile(int i) {
        return new File(cache.directory, key + "." + i);
    }

    public File getDirtyFile(int i) {
        return new File(cache.directory, key + "." + i + ".tmp");
    }
}
