/*
 * Renders artists as simple rows for the artists list built by LibraryArtistsLoadTask, reaching
 * the activity's inflater through that task. Recycled rows are reused, and each row is tagged with
 * its Artist and shows the name in bold. getItemId parses the artist's string id so that the click
 * listener gets it as the row id.
 */
package com.e247.juke.gui.activities.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.FontHelper;

import java.util.List;

class LibraryArtistsAdapter extends ArrayAdapter<Artist> {
   final LibraryArtistsLoadTask loadTask;

   LibraryArtistsAdapter(LibraryArtistsLoadTask loadTask, Context context, int textViewResourceId, List<Artist> list) {
      super(context, textViewResourceId, list);
      this.loadTask = loadTask;
   }

   @Override
   public long getItemId(int position) {
      // For example, id "5" becomes 5L, while a non-numeric id throws NumberFormatException.
      return Long.parseLong(getItem(position).getId());
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View inflate;
      if (convertView == null) {
         inflate = loadTask.activity.layoutInflater.inflate(LayoutResources.list_item_simple, parent, false);
      } else {
         inflate = convertView;
      }

      Artist artist = getItem(position);
      inflate.setTag(artist);

      TextView name = (TextView) inflate.findViewById(ViewIds.title);
      FontHelper.applyFont(name, "font/Bold.ttf");
      name.setText(artist.getName());
      return inflate;
   }
}
