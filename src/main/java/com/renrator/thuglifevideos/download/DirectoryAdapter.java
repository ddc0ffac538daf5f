/*
 * Shows folder names with the stock dialog item layout. Each TextView is changed so its height
 * follows its content and names are not shortened with an ellipsis.
 */
package com.renrator.thuglifevideos.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class DirectoryAdapter extends ArrayAdapter {

    final DirectoryChooser chooser;

    DirectoryAdapter(DirectoryChooser chooser, Context context, int resource, int textViewResourceId, List objects) {
        // ArrayAdapter keeps the list it is given, which lets DirectoryChooser.refresh change
        // entries in place and then notify.
        super(context, resource, textViewResourceId, objects);
        this.chooser = chooser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        if (view instanceof TextView) {

            TextView textView = (TextView)view;

            textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setEllipsize(null);
        }
        return view;
    }
}
