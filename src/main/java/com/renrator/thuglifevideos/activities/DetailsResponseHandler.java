package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;

import com.renrator.thuglifevideos.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

/**
 * Response handler for post HTTP request. Handles request success and failure and
 * cancellation
 */
class DetailsResponseHandler extends TextHttpResponseHandler {

    final DetailsActivity activity;
    private final DetailsActivity activityRef;


    /**
     * Class constructor
     *
     * @param activity Calling activity
     */
    DetailsResponseHandler(DetailsActivity activity, DetailsActivity activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }


    /**
     * Handler method on succesful HTTP request
     *
     * @param response Returned response data
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        //Check if loading was not cancelled
        if (!activity.loadingCancelled) {
            // Stays Unknown on a null body, so that case is reported as a parse error.
            String status = "Unknown";
            if (response != null) {
                // Any exception becomes the status, and its message is shown in the dialog; a null
                // message falls back to Unknown.
                try {
                    //Parse retrieved XML
                    status = activity.parsePostXml(new ByteArrayInputStream(response.getBytes("UTF-8")));
                } catch (Exception e) {
                    //Display parsing exception message
                    status = e.getLocalizedMessage();
                    e.printStackTrace();
                }
            }
            //Prevent null error
            if (status == null) status = "Unknown";
            // Only the exact string OK counts as success.
            if (!status.equals("OK")) {
                //On parse error show alert dialog
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(activityRef);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle(R.string.dialog_xmlerror_title);
                alert.setMessage(String.format(activity.getString(R.string.dialog_xmlerror_msg), status));
                alert.setCancelable(true);
                // Both OK and cancel close the screen only while post is null; with a post already
                // shown the screen stays open.
                alert.setNeutralButton(R.string.dialog_ok, new DetailsXmlOkListener(this));
                alert.setOnCancelListener(new DetailsXmlCancelListener(this));
                //Check if the calling activity is already finishing (e.g. by back button)
                if (!activity.isFinishing()) alert.show();
            } else {
                //On parse success load post
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // Runs only after parsePostXml returned OK.
                activity.loadPost();
            }
        } else {
            // The fetch was cancelled, so the response is dropped; the screen closes only if post
            // is still null.
            if (activity.post == null) activity.finish();
        }
    }


    /**
     * Handler method on HTTP request failure
     *
     * @param t Error or exception object
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {
        //Check if loading was not cancelled
        if (!activity.loadingCancelled) {
            //Hide progress dialog
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            //Show unsuccessful loading confirmation dialog
            AlertDialog.Builder alert2 = new AlertDialog.Builder(activityRef);
            alert2.setIcon(android.R.drawable.ic_dialog_alert);
            alert2.setTitle(R.string.dialog_randomerror_title);
            alert2.setMessage(String.format(activity.getString(R.string.dialog_randomerror_msg), t.getLocalizedMessage()));
            alert2.setCancelable(true);
            // Failure uses the random-error title and message; its buttons again close the screen
            // only when post is null.
            alert2.setNeutralButton(R.string.dialog_ok, new DetailsRandomOkListener(this));
            alert2.setOnCancelListener(new DetailsRandomCancelListener(this));
            //Check if the calling activity is already finishing (e.g. by back button)
            if (!activity.isFinishing()) alert2.show();
        } else {
            if (activity.post == null) activity.finish();
        }
    }

}
