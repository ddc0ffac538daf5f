/*
 * Handles OK in the new-folder dialog. It tries to create the typed name under the chooser's
 * current path; on success it moves into the folder and refreshes, and otherwise shows a toast
 * naming it.
 */
package com.renrator.thuglifevideos.download;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.renrator.thuglifevideos.R;

class CreateFolderListener implements DialogInterface.OnClickListener {

    final NewFolderClickListener parent;
    private final EditText input;

    CreateFolderListener(NewFolderClickListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String folderName = input.getText().toString();

        // createDirectory refuses existing paths. An empty name resolves to the current folder
        // itself, so it gets the toast, as does a name already taken.
        if (this.parent.chooser.createDirectory(this.parent.chooser.currentPath + "/" + folderName)) {

            this.parent.chooser.currentPath += "/" + folderName;
            this.parent.chooser.refresh();

        } else {

            Toast.makeText(this.parent.chooser.context, String.format(this.parent.chooser.context.getString(R.string.toast_createfolder_error), folderName), Toast.LENGTH_SHORT).show();
        }
    }
}
