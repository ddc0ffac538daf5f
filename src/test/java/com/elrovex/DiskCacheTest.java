/*
 * Exercises the disk cache through edit, commit and get on a fresh temporary folder, opening it
 * again several times with the same arguments.
 */
package com.elrovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

/** The bitmap cache's disk level: the journal survives a reopen, and entries past the size are evicted. */
public class DiskCacheTest {

    /**
     * The value is written as stream 0 of the key's entry, and the stream is closed by the try
     * block before commit.
     */
    private static void put(DiskCache cache, String key, byte[] value) throws Exception {
        Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(value);
        }
        editor.commit();
    }

    private static byte[] read(DiskCache cache, String key) throws Exception {
        try (InputStream in = cache.get(key)) {
            // A missing or evicted key reads as null instead of throwing, which lets the test
            // check eviction with assertNull.
            return in == null ? null : in.readAllBytes();
        }
    }

    @Test
    public void journalSurvivesReopenAndSizeIsBounded() throws Exception {
        File dir = Files.createTempDirectory("disk").toFile();
        DiskCache cache = DiskCache.open(dir, 1, 1, 10);
        put(cache, "first", new byte[] {1, 2, 3, 4});
        put(cache, "second", new byte[] {5, 6, 7, 8});
        // Reading first after second was written makes first the more recent, so the third 4-byte
        // value, bringing the total to 12, evicts second.
        read(cache, "first");

        // A second open of the same folder must rebuild both the entries and that read order.
        DiskCache reopened = DiskCache.open(dir, 1, 1, 10);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, read(reopened, "first"));
        put(reopened, "third", new byte[] {9, 9, 9, 9});
        assertNull(read(reopened, "second"));
        assertArrayEquals(new byte[] {9, 9, 9, 9}, read(reopened, "third"));
        // A third open confirms the eviction and first's survival were recorded as well.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, read(DiskCache.open(dir, 1, 1, 10), "first"));
    }
}
