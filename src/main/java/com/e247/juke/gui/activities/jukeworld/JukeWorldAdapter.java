/*
 * Builds each menu row by inflating a row layout, then setting the entry's title in the bold font
 * and its icon.
 */
package com.e247.juke.gui.activities.jukeworld;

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

class JukeWorldAdapter extends ArrayAdapter<JukeWorldItem> {

	final JukeWorldActivity activity;
	
	JukeWorldAdapter(JukeWorldActivity activity, Context context, int resource, List<JukeWorldItem> objects) {
		super(context, resource, objects);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With attachToRoot false the parent only supplies layout params, and the list adds the
		// row itself; a fresh row is built on every call, convertView is not reused.
		View rowView = activity.getLayoutInflater().inflate(LayoutResources.library_row, parent, false);
		JukeWorldItem entry = getItem(position);
		TextView rowTitleView = (TextView) rowView.findViewById(ViewIds.title);
		rowTitleView.setText(entry.getTitle(activity));
		FontHelper.applyFont(rowTitleView, "font/Bold.ttf");
		((ImageView) rowView.findViewById(ViewIds.icon)).setImageResource(entry.getIconRes());
		
		return rowView;
	}
}
