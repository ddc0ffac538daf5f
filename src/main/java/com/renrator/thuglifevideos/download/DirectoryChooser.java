/*
 * Shows a modal folder picker that starts at the canonical external storage root. showDialog()
 * lists the subfolders into entries and builds a dialog whose list, path title and new-folder
 * button are wired to small listener classes. Those listeners change currentPath and call
 * refresh(), which refills entries in place and redraws. refresh() needs entries, adapter and
 * pathView, so it works only after showDialog() has run. OK hands the folder being shown to
 * callback.
 */
package com.renrator.thuglifevideos.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrator.thuglifevideos.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryChooser {
    private boolean showNewFolderButton = true;
    private TextView pathView;

    /**
     * BackKeyListener stops moving up once currentPath equals this value.
     */
    String rootPath = "";
    /**
     * The folder currently listed. The listener classes read and change it.
     */
    String currentPath = "";

    private List entries = null;
    DirectorySelectedListener callback = null;
    private ArrayAdapter adapter = null;
    Context context;

    public DirectoryChooser(Context context, DirectorySelectedListener callback) {
        this.context = context;
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.callback = callback;
        try {
            // Made canonical so it compares equal to the canonical currentPath.
            rootPath = new File(rootPath).getCanonicalPath();
        } catch (IOException ignored) {}
    }

    public void setShowNewFolderButton(boolean show) {
        showNewFolderButton = show;
    }

    public void show() {
        showDialog(rootPath);
    }

    public void showDialog(String startPath) {

        File path = new File(startPath);

        // A missing path, or one that is a file, falls back to the root.
        if (!path.exists() || !path.isDirectory()) {

            startPath = rootPath;
        }

        try {

            currentPath = new File(startPath).getCanonicalPath();

        } catch (IOException ignored) {

            // If the path can't be resolved, no dialog is shown.
            return;
        }

        this.entries = listDirectories(currentPath);

        AlertDialog.Builder dialogBuilder = this.buildDialog(currentPath, this.entries, new ItemClickListener(this));

        // Cancel has no listener, so it only closes the dialog and never calls callback.
        dialogBuilder.setPositiveButton(R.string.dialog_ok, new PositiveClickListener(this)).setNegativeButton(R.string.dialog_cancel, null);

        final AlertDialog dialog = dialogBuilder.create();

        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.show();
    }

    /**
     * Creates a single level with mkdir. Returns false when the path already exists or creation
     * fails.
     */
    final boolean createDirectory(String path) {

        File file = new File(path);

        if (!file.exists()) {

            return file.mkdir();

        } else {

            return false;
        }
    }

    private List listDirectories(String startPath){

        List directories = new ArrayList();

        // An empty path means the filesystem root. ItemClickListener produces one after '..' from
        // a top-level folder.
        if (startPath.equals("")) {
            startPath = "/";
        }

        // Every folder except '/' gets a '..' entry, rootPath included.
        if (!startPath.equals("/")) {
            directories.add("..");
        }

        try {

            File path = new File(startPath);

            if (path.exists() && path.isDirectory()) {

                File[] files = path.listFiles();

                // listFiles gives null for an unreadable folder. The loop then throws, the catch
                // swallows the exception, and the list keeps only '..'.
                for (File file : files) {

                    if (file.isDirectory()) {
                        directories.add(file.getName());
                    }
                }
            }

        } catch (Exception ignored) {}

        // Case-sensitive order: '..' sorts before names starting with letters or digits, and 'Zed'
        // before 'alpha'.
        Collections.sort(directories, new NameComparator(this));

        return directories;
    }

    private AlertDialog.Builder buildDialog(String path, List directories, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder dialogBuilder;

        dialogBuilder = new AlertDialog.Builder(context);

        LinearLayout titleLayout = new LinearLayout(context);

        titleLayout.setOrientation(LinearLayout.VERTICAL);
        this.pathView = new TextView(context);
        this.pathView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.pathView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        this.pathView.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
        this.pathView.setGravity(Gravity.CENTER);
        this.pathView.setText(path);

        Button newDirButton = new Button(context);
        newDirButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        newDirButton.setText(R.string.dirchooser_newfolder);
        newDirButton.setOnClickListener(new NewFolderClickListener(this));

        if (!showNewFolderButton) {
            newDirButton.setVisibility(View.GONE);
        }

        titleLayout.addView(this.pathView);
        titleLayout.addView(newDirButton);

        dialogBuilder.setCustomTitle(titleLayout);

        this.adapter = this.createAdapter(directories);

        // No row starts checked, and tapping a row navigates rather than selecting it.
        dialogBuilder.setSingleChoiceItems(this.adapter, -1, listener);
        // Back presses and outside taps don't dismiss the dialog; leaving it takes OK or Cancel.
        dialogBuilder.setCancelable(false);

        return dialogBuilder;
    }

    final void refresh() {
        // The list is changed in place because the adapter holds this same list. Assigning a new
        // list would leave the view showing the old rows.
        this.entries.clear();
        this.entries.addAll(this.listDirectories(this.currentPath));
        this.pathView.setText(this.currentPath);
        this.adapter.notifyDataSetChanged();
    }

    private ArrayAdapter createAdapter(List directories) {

        return new DirectoryAdapter(this, context, android.R.layout.select_dialog_item, android.R.id.text1, directories);
    }
}
