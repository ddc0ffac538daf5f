/*
 * Opens a second dialog with a text field when the new-folder button is pressed. OK hands the
 * field to CreateFolderListener; Cancel closes only this dialog and leaves the chooser open.
 */
package com.renrator.thuglifevideos.download;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.renrator.thuglifevideos.R;

class NewFolderClickListener implements View.OnClickListener {

    final DirectoryChooser chooser;

    NewFolderClickListener(DirectoryChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {

        final EditText editText = new EditText(this.chooser.context);
        new AlertDialog.Builder(this.chooser.context).setTitle(R.string.dirchooser_newfolder_title).setView(editText).setPositiveButton(R.string.dialog_ok,
                new CreateFolderListener(this, editText)).setNegativeButton(R.string.dialog_cancel, null).show();
    }
}
