/*
 * Base for the titled grid screens. onCreate inflates the grid layout and finds its views; each
 * onResume that passes the prerequisite check lets the subclass attach a new adapter and click
 * listener. Adapters receive handler2 to post grid updates and progressListener to toggle the
 * progress bar.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.view.ProgressableGridView;
import com.e247.juke.store.DialogListener;

/**
 * Activity that displays a titled grid of genres, mixtapes or radios.
 */
@SuppressLint("HandlerLeak")
public abstract class JukeWorldGridActivity extends BaseActivity {

	protected BaseAdapter adapter;
	protected ProgressableGridView gridView;
	protected Handler handler2;
	/**
	 * Created with the instance, but it uses progressBar, which is set only in findViews, so it
	 * must not fire before onCreate.
	 */
	DialogListener progressListener = new GridProgressListener(this);
	
	private int titleRes;
	private TextView titleView; 
	private View emptyView;  
	View progressBar;
	
	public JukeWorldGridActivity(int titleRes) {
		this.titleRes = titleRes;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutResources.grid_with_title);
		// Must follow setContentView; before it, the lookups in findViews would return null.
		findViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each passing resume replaces the adapter and click listener.
		if (checkPrerequisites(getIntent().getExtras())) {
			setUpGridAdapter();
			setGridItemClickListener();
		}
	}

	/**
	 * Sets the item click listener of the grid.
	 */
	protected abstract void setGridItemClickListener();

	private void findViews() {
		gridView = (ProgressableGridView) findViewById(ViewIds.gridProgressable);
		titleView = (TextView) findViewById(ViewIds.title);
		titleView.setText(getString(titleRes));	
		this.progressBar = findViewById(ViewIds.progressBar);
		this.emptyView = findViewById(ViewIds.empty);
		// Hidden at first; as the grid's empty view, the grid shows it only while the adapter has
		// no items.
		emptyView.setVisibility(View.GONE);
		gridView.getGridView().setEmptyView(emptyView);
		// Built here so it exists before onResume calls setUpGridAdapter.
		handler2 = new GridMessageHandler(this, gridView);
	}
	
	/**
	 * Requests a new layout pass of the grid.
	 */
	final void requestGridLayout() {
		gridView.getGridView().requestLayout();
	}

	/**
	 * Creates the grid's adapter and attaches it to the grid.
	 */
	protected abstract void setUpGridAdapter();
}
