/*
 * Stores cached values as files in one directory and rebuilds its in-memory index at open by
 * replaying an append-only journal. open either restores the index and total size from the
 * journal, or deletes the directory's files and writes a fresh header. edit journals DIRTY and
 * hands out an Editor. completeEdit moves dirty files over clean ones, adjusts size, journals
 * CLEAN or REMOVE and evicts least recently used entries. get and remove journal READ and REMOVE,
 * and all of these synchronize on the cache.
 */
package com.elrovex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * A size-bounded disk cache. Each entry has valueCount files "key.i"; a journal records every
 * change ("CLEAN key lengths", "DIRTY key", "REMOVE key", "READ key") so the cache survives a
 * restart. Entries are evicted least recently used first.
 */
public final class DiskCache {
    static final String JOURNAL_FILE = "journal";
    /**
     * Together with VERSION, appVersion and valueCount, this forms the journal header that
     * readJournal checks.
     */
    static final String MAGIC = "com.elrovex.DiskCache";
    static final String VERSION = "1";
    /**
     * edit rejects keys that do not match; get and remove do not check them.
     */
    static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,64}");

    /**
     * Discards everything written to it; used when a dirty file cannot be opened.
     */
    static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    final File directory;
    final int valueCount;
    private final int appVersion;
    private final long maxSize;
    private final File journalFile;
    /**
     * Sum of stored value lengths: rebuilt by readJournal, changed by completeEdit and remove, and
     * compared with maxSize by trimToSize.
     */
    private long size;
    private Writer journalWriter;
    // Access order, so iteration starts at the least recently used entry.
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
    }

    /**
     * Returns a cache restored from an existing journal, or an empty one with a new journal.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        DiskCache cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                // Opened in append mode, so new lines follow the replayed ones.
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), "US-ASCII"));
                return cache;
            } catch (IOException e) {
                // A damaged or foreign journal drops the whole cache.
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
        directory.mkdirs();
        // A new instance replaces the failed one, which may already hold entries and size from
        // lines read before the error.
        cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        cache.newJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), "US-ASCII"));
        try {
            // For example, appVersion 3 and valueCount 2 require MAGIC, "1", "3", "2" and an empty
            // line; a short file yields null, which matches nothing and throws.
            String[] header = {MAGIC, VERSION, Integer.toString(appVersion), Integer.toString(valueCount), ""};
            for (String expected : header) {
                if (!expected.equals(reader.readLine())) {
                    throw new IOException("unexpected journal header");
                }
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            reader.close();
        }
        // An edit that never finished leaves its entry unknown: its files are deleted.
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                // Only entries left without an editor count towards size.
                for (long length : entry.lengths) {
                    size += length;
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Lines are replayed in order, so the last line for a key decides its state; "CLEAN k 10 20"
     * hands ["10", "20"] to setLengths.
     */
    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        if (parts[0].equals("REMOVE") && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        // In the access-ordered map this lookup also moves the key to the most recent end, which
        // is how a READ line replays recency.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        }
        if (parts[0].equals("CLEAN")) {
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(Arrays.copyOfRange(parts, 2, parts.length));
        } else if (parts[0].equals("DIRTY") && parts.length == 2) {
            // The editor only marks the entry as mid-edit, so that readJournal drops it when no
            // CLEAN follows.
            entry.currentEditor = new Editor(this, entry);
        } else if (!parts[0].equals("READ") || parts.length != 2) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Starts an empty journal with its header, then appends to it.
     */
    private void newJournal() throws IOException {
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile), "US-ASCII"));
        // The four header lines get the newline that journal appends, which gives the empty fifth
        // line readJournal expects.
        journal(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n");
    }

    private void journal(String line) throws IOException {
        journalWriter.write(line + "\n");
        journalWriter.flush();
    }

    /**
     * Returns an editor for the entry, or null while another edit of it is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        if (!KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,64}: \"" + key + "\"");
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            // A new entry stays unreadable, so get returns null for it until a successful
            // completeEdit.
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(this, entry);
        entry.currentEditor = editor;
        // DIRTY is written before the editor is returned; without a later CLEAN or REMOVE, the
        // next open deletes the entry.
        journal("DIRTY " + key);
        return editor;
    }

    /**
     * Returns the entry's value 0, or null if there is no readable entry.
     */
    public synchronized InputStream get(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream in;
        try {
            in = new FileInputStream(entry.getCleanFile(0));
        } catch (FileNotFoundException e) {
            // The file was deleted behind the cache's back.
            return null;
        }
        // Journaled only once the file is open; the caller must close the stream.
        journal("READ " + key);
        return in;
    }

    /**
     * Commits or aborts the editor's changes; an editor that is no longer the entry's current one
     * is rejected.
     */
    synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // A new entry is only stored when every value was written.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                // With valueCount 2 and only value 0 written, success turns false, both dirty
                // files are deleted and the entry is removed.
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    success = false;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                dirty.renameTo(clean);
                // Size moves by the difference, so replacing a 100-byte value with a 150-byte one
                // adds 50.
                size = size - entry.lengths[i] + clean.length();
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        // An entry that was readable before stays readable even when the edit failed.
        if (entry.readable || success) {
            entry.readable = true;
            journal("CLEAN " + entry.key + entry.getLengths());
        } else {
            lruEntries.remove(entry.key);
            journal("REMOVE " + entry.key);
        }
        // Runs after every commit, since the commit may have pushed size past maxSize.
        trimToSize();
    }

    /**
     * Deletes the entry's files; false if there is no such entry or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        lruEntries.remove(key);
        journal("REMOVE " + key);
        return true;
    }

    private void trimToSize() throws IOException {
        // Entries being edited are skipped by remove.
        for (String key : new ArrayList<String>(lruEntries.keySet())) {
            if (size <= maxSize) {
                break;
            }
            remove(key);
        }
    }
}
