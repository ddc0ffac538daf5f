// Stand-in for Android-BitmapCache's bitmap cache (uk.co.senab.bitmapcache.BitmapLruCache): small
// working replacement, not the original.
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
public class BitmapLruCache {
    private static final long DISK_SIZE = 20 * 1024 * 1024;

    private final LruCache<String, CacheableBitmapDrawable> memory = new LruCache<String, CacheableBitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, CacheableBitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };
    // Null when the disk cache could not be opened; the cache then works from memory only.
    private DiskCache disk;

    public BitmapLruCache(File diskCacheDir) {
        try {
            disk = DiskCache.open(diskCacheDir, 1, 1, DISK_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Memory lookup.
     */
    public CacheableBitmapDrawable getFromMemoryCache(String url) {
        return memory.get(url);
    }

    /**
     * Disk lookup: decodes the stored image and keeps it in memory.
     */
    public CacheableBitmapDrawable getFromDiskCache(String url, BitmapFactory.Options options) {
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
    public CacheableBitmapDrawable put(String url, InputStream in, BitmapFactory.Options options) {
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
        CacheableBitmapDrawable drawable = keep(url, BitmapFactory.decodeByteArray(data, 0, data.length, options));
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

    private CacheableBitmapDrawable keep(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        CacheableBitmapDrawable drawable = new CacheableBitmapDrawable(Resources.getSystem(), bitmap);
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
