// Stand-in for Android-BitmapCache's cacheable drawable
// (uk.co.senab.bitmapcache.CacheableBitmapDrawable): small working replacement, not the original.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap held by the cache.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
