package com.renrator.thuglifevideos.download;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.model.Post;

import java.io.File;

/** Resolves a post's video URL and downloads the video. */
public class VideoDownloader {

	// Variables
	Post					video;
	Context					context;
	/**
	 * Set only by CancelListener when the progress dialog is cancelled; each later step checks it
	 * and reports onCancel instead of going on.
	 */
	boolean 				cancelled	= false;
	ProgressDialog 			progressDialog;
	DownloadCallback		callback;
	/**
	 * Empty means not resolved yet; download() fetches the page again while this or fileName is
	 * empty.
	 */
	String					videoUrl	= "";
	private String 			fileName 	= "";

	// Constructor
	public VideoDownloader(Post video, Context c) {
		this.video = video;
		this.context = c;
		this.progressDialog = new ProgressDialog(c);
        this.progressDialog.setMessage(c.getString(R.string.dialog_fetchdata_msg));
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new CancelListener(VideoDownloader.this));
		this.cancelled = false;
	}

	 // Retrieves the official video url
    public void fetchVideoPage(boolean allowDownload) {
		
    	// Display dialog
    	if(this.progressDialog!=null) {
	    	// Any exception from show() is swallowed so the page fetch still starts.
	    	try {
	    		this.progressDialog.show();
	    	} catch (Exception ex) {}
    	}
    	
		// Initialize values
		String url = AppUtils.getVideoPageUrl(video.getVideoId());
		// Runs asynchronously; PageFetchCallback either calls prepareDownload or reports through
		// callback.
		AppUtils.fetchUrl(context, url, null, new PageFetchCallback(VideoDownloader.this, allowDownload));
	}

    // Prepare download after post has been retrieved
    public void prepareDownload(boolean startDownload) { // Prepares the downloading of the video
		
		// Fetch human friendly names
		fileName = video.getTitle();
		// With no title, the name is taken from videoUrl, which must then contain "/v/" and
		// ".mp4".
		if(fileName.equals("")) {
			fileName = extractVideoId(videoUrl);
		}
		
		// Cleanup name
		fileName = fileName.replaceAll("[:\\\\/*?|<>'\"]", ""); // Removes the following characters: : \ / * ? | < > ' "
		fileName = fileName.replace(" ", "_");
		// Dots are stripped so the appended ".mp4" is the only one, e.g. "My clip: v1.2" becomes
		// "My_clip_v12.mp4".
		fileName = fileName.replace(".", "");
		fileName = (fileName) + ".mp4";

		// Download (or not)
		if(startDownload) {
			download(true);
		} else {
			if(progressDialog != null && progressDialog.isShowing()) {
	    		progressDialog.dismiss();
	    	}
			// setListener must have been called before any fetch reaches this point.
			if(cancelled) {
				callback.onCancel("");
			} else {
				callback.onSuccess("OK");
			}
		}
	}
	
    // Downloads video using the URL and filename
	public void download(boolean showProgress) { // download the video

		// Either value missing means the page was never parsed; fetchVideoPage(true) returns here
		// through prepareDownload(true).
		if(videoUrl.equals("") || fileName.equals("")) {
			fetchVideoPage(true);
		} else {
			// showProgress true means the dialog is already up from the fetch path.
			if(!showProgress && progressDialog!=null) {
				progressDialog.show();
			}
			if(cancelled) {
		    	if(progressDialog != null && progressDialog.isShowing()) {
		    		progressDialog.dismiss();
		    	}
	            callback.onCancel("");
		    } else {
		    	// Initialize values
		    	String defaultFolder = Environment.getExternalStorageDirectory() + "/" +
	                    Environment.DIRECTORY_MOVIES + "/ThugLifeVideos";
	    		// The stored folder preference wins; the default applies only when none is set.
	    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppUtils.getMainActivity().getBaseContext());
	    		String folder = sharedPref.getString("preferenceDownloadFolder", defaultFolder);
				File f = new File(folder + "/" + fileName);
				
				// Make sure download directory exists
				try {
		    		// The result of mkdirs is ignored; an existing folder is fine.
		    		new File(folder).mkdirs();
		    	} catch (Exception ex) {
		    		// do nothing
		    	}

				// Begin download
				DownloadTask downloadTask = new DownloadTask(context, f.getPath(), false);
				// The listener closes the dialog and passes the outcome to callback.
				downloadTask.setListener(new FileDownloadListener(VideoDownloader.this, f));
				downloadTask.execute(videoUrl);
		    }
        }
    }
	
	// Tells the user what happened
	void showDownloadComplete(File f) { // Displays a dialog to the user telling them about the download

		// The scan broadcast lets media apps see the file; any failure building or showing the
		// dialog falls back to a toast.
		try {
    		// Launch intent
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
    		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    		dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setTitle(R.string.dialog_downloadcomplete_title);
            dialog.setMessage(String.format(context.getString(R.string.dialog_downloadcomplete_msg), f.getName(), f.getParent()));
            dialog.setCancelable(true);
            dialog.setPositiveButton(R.string.dialog_play, new PlayClickListener(VideoDownloader.this, f));
            dialog.setNeutralButton(R.string.dialog_share, new ShareClickListener(VideoDownloader.this, f));
            dialog.setNegativeButton(R.string.dialog_ok, null);

            // Show dialog
            dialog.show();
    	} catch (Exception ex) {
    		Toast.makeText(context, String.format(context.getString(R.string.toast_download_successful), f.getName(), f.getParent()), Toast.LENGTH_LONG).show();
    	}
		
	}


    // Retrieves the part of the url after "/v/" up to and including ".mp4" (e.g., http://media.example/v/abc123.mp4)
    private String extractVideoId(String input) {
    	return input.substring(input.indexOf("/v/") + 3, input.indexOf(".mp4") + 4);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setListener(DownloadCallback callback) {
        this.callback = callback;
    }
}
