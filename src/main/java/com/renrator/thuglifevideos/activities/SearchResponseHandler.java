package com.renrator.thuglifevideos.activities;

import android.app.AlertDialog;
import android.view.View;

import com.renrator.thuglifevideos.R;
import com.renrator.thuglifevideos.download.AppUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

/**
 * Response handler for search HTTP request. Handles request success and failure and
 * cancellation
 */
class SearchResponseHandler extends TextHttpResponseHandler {

    final SearchActivity activity;
    /**
     * 0 means no progress dialog. Any positive value dismisses the dialog, but only 1 also
     * finishes the activity on errors, cancellation and late responses.
     */
    private final int mode;
    private final SearchActivity activityRef;


    /**
     * Class constructor
     *
     * @param activity Calling activity
     * @param mode  Mode of fetching data: 0 - without progress dialog, 1 - activity is closed
     *              on errors and cancellation
     */
    SearchResponseHandler(SearchActivity activity, int mode, SearchActivity activityRef) {
        this.activity = activity;
        this.mode = mode;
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
            // Stays Unknown when the response is null, so a null body is reported as a parse
            // error.
            String status = "Unknown";
            //Parse data
            if (response != null) {
                // Any parse exception becomes the status, so its message appears in the error
                // dialog; a null message falls back to Unknown below.
                try {
                    //Parse retrieved XML
                    status = activity.parseResults(new ByteArrayInputStream(response.getBytes("UTF-8")), mode);
                } catch (Exception e) {
                    //Display parsing exception message
                    status = e.getLocalizedMessage();
                    e.printStackTrace();
                }
            }
            //Prevent null error
            if (status == null) status = "Unknown";
            // Only the exact string OK counts as success; anything else, including a parser
            // message, is shown as an error.
            if (!status.equals("OK")) {
                //On parse error show alert dialog
                if (mode > 0 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // On error the load-more button is shown again so the user can retry, and the
                // spinner is hidden.
                if (AppUtils.getActionButton() != null)
                    AppUtils.getActionButton().setVisibility(View.VISIBLE);
                if (AppUtils.getProgressBar() != null)
                    AppUtils.getProgressBar().setVisibility(View.GONE);
                AlertDialog.Builder alert = new AlertDialog.Builder(activityRef);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle(R.string.dialog_xmlerror_title);
                alert.setMessage(String.format(activity.getString(R.string.dialog_xmlerror_msg), status));
                alert.setCancelable(true);
                // Both pressing OK and dismissing the dialog finish the activity only in mode 1.
                alert.setNeutralButton(R.string.dialog_ok, new SearchXmlErrorOkListener(this, mode));
                alert.setOnCancelListener(new SearchXmlErrorCancelListener(this, mode));
                //Check if the calling activity is already finishing (e.g. by back button)
                if (!activity.isFinishing()) alert.show();
            } else {
                //On parse success update data and view
                if (mode > 0 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (AppUtils.getActionButton() != null)
                    AppUtils.getActionButton().setVisibility(View.GONE);
                if (AppUtils.getProgressBar() != null)
                    AppUtils.getProgressBar().setVisibility(View.GONE);
                // The page counter advances only after a successful parse, so a failed load leaves
                // it unchanged.
                activity.page++;
            }
        } else {
            // Loading was cancelled, so the response is dropped; in mode 1 the activity is closed.
            if (mode == 1) activity.finish();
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
            if (mode > 0 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // The failure path resets the button and spinner the same way as a parse error.
            if (AppUtils.getActionButton() != null)
                AppUtils.getActionButton().setVisibility(View.VISIBLE);
            if (AppUtils.getProgressBar() != null)
                AppUtils.getProgressBar().setVisibility(View.GONE);
            //Show unsuccessful loading confirmation dialog
            AlertDialog.Builder alert = new AlertDialog.Builder(activityRef);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(R.string.dialog_postserror_title);
            alert.setMessage(String.format(activity.getString(R.string.dialog_postserror_msg), t.getLocalizedMessage()));
            alert.setCancelable(true);
            alert.setNeutralButton(R.string.dialog_ok, new SearchPostErrorOkListener(this, mode));
            alert.setOnCancelListener(new SearchPostErrorCancelListener(this, mode));
            //Check if the calling activity is already finishing (e.g. by back button)
            if (!activity.isFinishing()) alert.show();
        } else {
            if (mode == 1) activity.finish();
        }
    }

}
