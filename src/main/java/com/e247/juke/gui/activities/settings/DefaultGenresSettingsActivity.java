/*
 * Lets the user pick default genres: each resume reloads the saved selection into selectedGenres
 * and starts DefaultGenresLoadCallback, and the list shows the empty view when it has no items.
 * removeUnknownGenres drops selected names that the given table cannot find as a column.
 */
package com.e247.juke.gui.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Table;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DefaultGenresSettingsActivity extends BaseActivity
{
	ListView genreList;
	View genresLayout;
	View progressBar;
	private TextView emptyView;
	/**
	 * Replaced with the stored list on every resume, before loading starts.
	 */
	List<String> selectedGenres = new ArrayList<String>();
	private BannerController bannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutResources.settings_genres_selection);

		genresLayout = findViewById(ViewIds.genres_layout);

		progressBar = findViewById(ViewIds.progressBar);

		genreList = (ListView) findViewById(ViewIds.list);
		emptyView = (TextView) findViewById(android.R.id.empty);
		genreList.setEmptyView(emptyView);

		View banner = findViewById(ViewIds.banner);
		if(banner != null)
			bannerAd = new BannerController(banner);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		loadGenres();

		if(bannerAd != null)
			bannerAd.updateBanner();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Pending toasts are cancelled when the screen leaves the foreground.
		toaster.cancelToast();
	}

	private void loadGenres()
	{
		selectedGenres = settings.getSelectedGenres();

		new DefaultGenresLoadCallback(this).execute2();
	}

	static void removeUnknownGenres(List<String> selectedGenres, Table table)
	{
		// remove missing genres from selected list

		try
		{
			// Removing at i and decrementing keeps i on the next element: with [a, b, c] and b
			// unknown, b is removed at i=1, i drops to 0 and then rises to 1, and c is checked
			// next.
			int i = 0;
			while(i < selectedGenres.size())
			{
				String genre = selectedGenres.get(i);

				if(table.findColumn(genre) == null)
					selectedGenres.remove(i--);

				i++;
			}
		}
		catch(Exception e)
		{
			Logger.errorWithCause("DefaultGenresSettingsActivity", "Failed to validate selected genres", e);
		}
	}
}
