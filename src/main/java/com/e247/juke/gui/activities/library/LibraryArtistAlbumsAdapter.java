/*
 * Renders an artist's albums, reusing the recycled row or inflating list_item. Each row is tagged
 * with its Album and styled with a bold title and a regular artist font. It is filled with the
 * subtitle and artist name and given its medium cover through the activity's image downloader.
 * getItemId parses the album's string id so that clicks receive it as the row id.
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
import com.e247.juke.entities.Album;
import com.e247.juke.gui.FontHelper;

import java.util.List;

class LibraryArtistAlbumsAdapter extends ArrayAdapter<Album> {
   final LibraryArtistAlbumsActivity activity;

   LibraryArtistAlbumsAdapter(LibraryArtistAlbumsActivity activity, Context context, int textViewResourceId, List<Album> objects) {
      super(context, textViewResourceId, objects);
      this.activity = activity;
   }

   @Override
   public long getItemId(int position) {
      // For example, "17" yields 17L, while a non-numeric id such as "abc" throws
      // NumberFormatException.
      return Long.parseLong(getItem(position).getId());
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View inflate;
      if (convertView == null) {
         // Passing attachToRoot false lets the ListView add the inflated row itself.
         inflate = activity.layoutInflater.inflate(LayoutResources.list_item, parent, false);
      } else {
         inflate = convertView;
      }

      Album artist = getItem(position);
      inflate.setTag(artist);

      TextView name = (TextView) inflate.findViewById(ViewIds.title);
      TextView artistName = (TextView) inflate.findViewById(ViewIds.artist);

      FontHelper.applyFont(name, "font/Bold.ttf");
      FontHelper.applyFont(artistName, "font/Regular.ttf");
      name.setText(artist.getSubtitle());
      artistName.setText(artist.getArtistName());

      activity.imageDownloader.displayImage(artist.getMediumCoverUrl(), (ImageView) inflate.findViewById(ViewIds.cover));
      return inflate;
   }
}
