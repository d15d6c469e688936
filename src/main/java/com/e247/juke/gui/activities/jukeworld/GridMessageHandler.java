/*
 * Handles messages posted to a grid screen: one code hides the grid view's footer, the other asks
 * the owning activity to run a new layout pass of its grid.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.os.Handler;
import android.os.Message;

import com.e247.juke.gui.view.ProgressableGridView;

/**
 * Handler through which the grid adapters update the grid of the activity.
 */
class GridMessageHandler extends Handler {
 
	/**
	 * Codes are matched against msg.what in handleMessage; a message with any other code is
	 * ignored.
	 */
	public static final int HANDLER_HIDE_FOOTER= 10000002;
	public static final int HANDLER_ACTIVITY_CLEANUP= 10000003;
	
	final JukeWorldGridActivity owner;
	private ProgressableGridView gridView;
	
	public GridMessageHandler(JukeWorldGridActivity jukeWorldGridActivity, ProgressableGridView gridView) {
		super();
		this.owner = jukeWorldGridActivity;
		this.gridView = gridView;
	}
		
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_HIDE_FOOTER:
			gridView.hideFooter(false);
			break;
		case HANDLER_ACTIVITY_CLEANUP:
			owner.requestGridLayout();
			break;
		}
	}
}
