// Stand-in for Android-BitmapCache's CacheableImageView (uk.co.senab.bitmapcache): small working
// replacement, not the original.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that shows cached bitmaps in the post rows.
 */
public class CacheableImageView extends ImageView {

    public CacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
