/*
 * Downloads one URL to a destination file in the background, optionally under a cancelable
 * progress dialog. download() returns 'OK', 'CANCELED' or an error message, and handleResult
 * closes the dialog and picks the matching listener method. The cancelled flag, set from the
 * dialog, is the only state shared between the UI and the copy loop. setListener must be called
 * before the task finishes, because handleResult uses the listener without a null check.
 */
package com.renrator.thuglifevideos.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renrator.thuglifevideos.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private ProgressDialog progressDialog;
    private String destination;
    private DownloadListener listener;
    private boolean showProgress = false;
    /**
     * Package-private so DownloadCancelListener can set it.
     */
    boolean cancelled = false;

    @Override
    protected String doInBackground(String... args) {
        return download(args);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    public DownloadTask(Context context, String destination, boolean showProgress) {

        this.showProgress = showProgress;

        if (showProgress) {

            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage(context.getString(R.string.dialog_fetchdata_msg));
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        }

        this.destination = destination;
        this.cancelled = false;
    }

    protected String download(String... args) {

        String error;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            // Only args[0] is used.
            URL url = new URL(args[0]);

            url.openConnection().connect();

            inputStream = new BufferedInputStream(url.openStream());
            outputStream = new FileOutputStream(destination);

            byte data[] = new byte[1024];

            long total = 0;
            int count;

            // The read happens before the flag test, so after a cancel one more chunk may be read
            // but is not written. Progress counts whole kilobytes: 2500 bytes arrive as 1024, 1024
            // and 452, publishing 1, 2 and 2.
            while ((count = inputStream.read(data)) != -1 && !cancelled) {

                total += count;
                publishProgress((int) (total / 1024));
                outputStream.write(data, 0, count);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            // A cancelled copy is partial, so the file is removed.
            if (cancelled) {

                File file = new File(destination);

                if (file.exists()) file.delete();

                return "CANCELED";
            }

            return "OK";


        } catch (Exception e) {

            e.printStackTrace();

            // The message may be null; handleResult turns that into 'NULL'.
            error = e.getLocalizedMessage();
        } finally {
            // Closes whatever is still open when an exception interrupted the copy.
            try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) {}
            try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) {}
        }

        return error;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(showProgress){
            this.progressDialog.show();
        }
    }

    protected void handleResult(String result){

        if(result == null){
            result = "NULL";
        }

        super.onPostExecute(result);

        if(showProgress){
            this.progressDialog.dismiss();
        }

        // 'OK' is tested before cancelled, so a copy that finished before the flag was set still
        // counts as downloaded.
        if(result.equals("OK")) {

            this.listener.onDownloaded(result);

        } else if (cancelled) {

            this.listener.onDownloadCanceled(result);

        } else {

            this.listener.onDownloadFailed(result);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
