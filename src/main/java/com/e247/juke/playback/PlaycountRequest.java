/*
 * Playcount registration request that keeps its reporter and report list so its completion can be
 * handed back to PlaycountReporter.
 */
package com.e247.juke.playback;

import com.e247.util.log.Logger;
import com.e247.juke.api.register.PlayCountRegistration;
import com.e247.juke.entities.ApiStatus;
import com.e247.juke.store.Track2;
import com.e247.juke.task.BackgroundTask;

import java.util.List;

class PlaycountRequest extends PlayCountRegistration {
	final PlaycountReporter reporter;
	final List<Track2> reports;
	PlaycountRequest(PlaycountReporter reporter, List<Track2> tracks,
			List<Track2> reports) {
		super(tracks);
		this.reporter = reporter;
		this.reports = reports;
	}

	@Override
	public void onComplete(BackgroundTask<ApiStatus> result) {
		// Errors are only logged; the reporter is called whenever a result is present.
		if (result.hasError())
			Logger.error("PlaycountReporter", "reportPlaycount failed: " + result.getError());
		
		if (result.hasResult())
			reporter.handleReportResponse(result.getResult(), reports);
	}
}
