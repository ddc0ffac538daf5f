/*
 * Loads post images for list rows through a BitmapLruCache. loadItemFromMemory tries the memory
 * cache; loadItem decodes from the disk cache or downloads into the cache; displayItem binds the
 * result to the row's ViewHolder. getItemParams supplies the adapter's Post as the params for both
 * load calls.
 */
package com.renrator.thuglifevideos.download;

import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.renrator.thuglifevideos.adapter.ViewHolder;
import com.renrator.thuglifevideos.model.Post;

import org.lucasr.smoothie.ItemLoader;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Item loader that fetches post images through the bitmap cache and binds them to list rows.
 */
public class BitmapAdapter extends ItemLoader {

    final BitmapLruCache cache;

    @Override
    public Object loadItemFromMemory(Object params) {
        return loadBitmap((Post) params);
    }

    @Override
    public void displayItem(View view, Object result, boolean fromMemory) {
        bindBitmap(view, (CacheableBitmapDrawable) result, fromMemory);
    }

    @Override
    public Object getItemParams(Adapter adapter, int position) {
        return getItem(adapter, position);
    }

    @Override
    public Object loadItem(Object params) {
        return decodeBitmap((Post) params);
    }

    public BitmapAdapter(BitmapLruCache cache) {

        this.cache = cache;
    }

    public CacheableBitmapDrawable loadBitmap(Post post) {


        // The preference defaults to true, which picks the high-quality URL. decodeBitmap applies
        // the same rule, so both lookups use the same cache key.
        String imageUrl = PreferenceManager.getDefaultSharedPreferences(AppUtils.getMainActivity().getBaseContext()).getBoolean("preferenceQualityImages", true) ? post.getHighQualityImageUrl() : post.getImageUrl();


        return this.cache.getFromMemoryCache(imageUrl);
    }

    public Post getItem(Adapter adapter, int position) {

        return (Post)adapter.getItem(position);
    }

    public CacheableBitmapDrawable decodeBitmap(Post post) {

        boolean highQualityImages = PreferenceManager.getDefaultSharedPreferences(AppUtils.getMainActivity().getBaseContext()).getBoolean("preferenceQualityImages", true);

        String imageUrl = highQualityImages ? post.getHighQualityImageUrl() : post.getImageUrl();


        LinearLayout.LayoutParams lp = AppUtils.createScaledLayoutParams(post.getImageWidth(), post.getImageHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size comes from the post's stated size and the scaled layout size, so a large
        // image can be decoded smaller for its row.
        options.inSampleSize = AppUtils.calculateInSampleSize(post.getImageWidth(), post.getImageHeight(), lp.width, lp.height);
        options.inJustDecodeBounds = false;


        // The raw URL is the cache key; only the download uses the encoded form.
        CacheableBitmapDrawable bitmap = this.cache.getFromDiskCache(imageUrl, options);

        if (bitmap == null) {

            String encodedUrl = AppUtils.encodeUrl(imageUrl);
            InputStream inputStream = openStream(encodedUrl);
            // The downloaded stream is stored under the raw URL, so later memory and disk lookups
            // find it.
            bitmap = this.cache.put(imageUrl, inputStream, options);
        }

        return bitmap;
    }

    public void bindBitmap(View view, CacheableBitmapDrawable bitmap, boolean immediate) {

        ViewHolder holder = (ViewHolder)view.getTag();

        holder.imageProgress.setVisibility(View.GONE);


        // A null drawable means nothing could be loaded, so the row shows the error icon and not
        // the play icon.
        if (bitmap == null) {

            holder.errorIcon.setVisibility(View.VISIBLE);

        } else {

            // image is hidden, so the row shows the bitmap through the container background.
            holder.image.setVisibility(View.GONE);
            holder.imageContainer.setBackgroundDrawable(bitmap);
            holder.playIcon.setVisibility(View.VISIBLE);

            if (immediate) {

                holder.image.setImageDrawable(bitmap);

            } else {

                holder.image.setImageDrawable(bitmap);

            }

        }
    }


    public static InputStream openStream(String url) {

        BufferedInputStream buffer;

        try {

            // The URL is percent-decoded, and HTML-escaped ampersands become plain ones, before it
            // is opened.
            url = URLDecoder.decode(url).replace("&amp;", "&");

            HttpURLConnection connection = (HttpURLConnection)((new URL(url)).openConnection());

            connection.setRequestProperty("User-agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.30 (KHTML, like Gecko) Chrome/26.0.1403.0 Safari/537.30");
            // The connect timeout is 15 seconds. A failure to connect or to open the stream ends
            // in the catch.
            connection.setConnectTimeout(15000);
            buffer = new BufferedInputStream(connection.getInputStream());

        } catch (IOException e) {

            e.printStackTrace();

            // When the connection fails, callers get null, not an exception.
            buffer = null;
        }

        return buffer;
    }


}
