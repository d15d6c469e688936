/*
 * Timer job that reloads pending playcount reports and sends them in batches of at most 20, e.g.
 * 45 pending become batches of 20, 20 and 5.
 */
package com.e247.juke.playback;

import com.e247.util.log.Logger;
import com.e247.juke.store.Track2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

class PlaycountReportTask extends TimerTask {
	final PlaycountReporter reporter;
	PlaycountReportTask(PlaycountReporter reporter) { this.reporter = reporter; }
	
	@Override
	public void run() {
		try {
			reporter.loadPendingReports();
			if (reporter.pendingReports.size() >= 1) {
				while (!reporter.pendingReports.isEmpty()) {
					List<Track2> batch = new ArrayList<Track2>(20);
					int i = 0;
					while (!reporter.pendingReports.isEmpty() && i++ < 20) {
						batch.add(reporter.pendingReports.poll());
					}
					reporter.reportPlaycounts(batch);
				}
			}
		} catch (Exception e) {
			// Exceptions are logged rather than thrown, since an uncaught exception would end the
			// Timer's thread and stop later runs.
			Logger.error("PlaycountReporter", "PlaycountReporter checker task failed: " + e);
		}
	}
}
