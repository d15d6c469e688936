/*
 * Builds library menu rows, inflating library_row afresh for every position without reusing
 * convertView. Each row gets the item's title, which may carry a count suffix, in bold, plus the
 * item's icon.
 */
package com.e247.juke.gui.activities.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.FontHelper;

import java.util.List;

class LibraryMenuAdapter extends ArrayAdapter<LibraryMenuItem> {
   final LibraryActivity activity;

   LibraryMenuAdapter(LibraryActivity activity, Context context, int textViewResourceId, List<LibraryMenuItem> objects) {
      super(context, textViewResourceId, objects);
      this.activity = activity;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Because each row is inflated anew on every call, getTitle, and so any count lookup, runs
      // each time a row is drawn.
      View inflate = activity.getLayoutInflater().inflate(LayoutResources.library_row, parent, false);
      LibraryMenuItem item = getItem(position);
      TextView title = (TextView) inflate.findViewById(ViewIds.title);
      title.setText(item.getTitle(activity));
      FontHelper.applyFont(title, "font/Bold.ttf");
      ((ImageView) inflate.findViewById(ViewIds.icon)).setImageResource(item.getIconRes());
      return inflate;
   }
}
