// Stand-in for Android-BitmapCache's bitmap cache (uk.co.senab.bitmapcache.a): small working
// replacement, not the original.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.elrovex.DiskCache;
import com.elrovex.Editor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two-level bitmap cache keyed by url: decoded drawables in memory (an eighth of the heap), the
 * downloaded bytes on disk (com.elrovex.DiskCache, keyed by the url's MD5).
 */
public class a {
    private static final long DISK_SIZE = 20 * 1024 * 1024;

    private final LruCache<String, g> memory = new LruCache<String, g>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, g drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };
    // Null when the disk cache could not be opened; the cache then works from memory only.
    private DiskCache disk;

    public a(File diskCacheDir) {
        try {
            disk = DiskCache.open(diskCacheDir, 1, 1, DISK_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Memory lookup.
     */
    public g a(String url) {
        return memory.get(url);
    }

    /**
     * Disk lookup: decodes the stored image and keeps it in memory.
     */
    public g a(String url, BitmapFactory.Options options) {
        if (disk == null) {
            return null;
        }
        try {
            InputStream in = disk.get(key(url));
            if (in == null) {
                return null;
            }
            try {
                return keep(url, BitmapFactory.decodeStream(in, null, options));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stream, decodes it, and keeps a decodable image on disk and in memory.
     */
    public g a(String url, InputStream in, BitmapFactory.Options options) {
        if (in == null) {
            return null;
        }
        byte[] data;
        try {
            data = readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        g drawable = keep(url, BitmapFactory.decodeByteArray(data, 0, data.length, options));
        if (drawable != null && disk != null) {
            store(key(url), data);
        }
        return drawable;
    }

    /**
     * Empties the memory level.
     */
    public void clear() {
        memory.evictAll();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private void store(String key, byte[] data) {
        try {
            // Null while another thread stores the same url.
            Editor editor = disk.edit(key);
            if (editor != null) {
                OutputStream out = editor.newOutputStream(0);
                out.write(data);
                out.close();
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private g keep(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        g drawable = new g(Resources.getSystem(), bitmap);
        memory.put(url, drawable);
        return drawable;
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
