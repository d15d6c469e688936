/*
 * Fetches the front page off the UI thread and then, back on the UI thread, fills the charts
 * activity's track and album sections from it. A failed fetch arrives as null, and the network
 * error toast appears only when no charts are already on screen.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.SectionList;

class LoadChartsTask extends AsyncTask<Void, Void, SectionList> {
    final JukeWorldChartsActivity activity;

    LoadChartsTask(JukeWorldChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SectionList doInBackground(Void... params) {
        SectionList sectionList = null;
        try {
            // An ApiException ends here, so onPostExecute receives null and reports the failure.
            sectionList = activity.repository.getFrontPage();
        } catch (ApiException e) {}
        return sectionList;
    }

    @Override
    protected void onPostExecute(SectionList sectionList) {
        applyCharts(sectionList);
    }

    protected void applyCharts(SectionList sectionList) {
        try {
            if (sectionList != null) {
                activity.showTracks(sectionList);
                activity.showAlbums(sectionList);
                activity.dataShown = true;
                activity.chartsView.setVisibility(View.VISIBLE);
            } else {
                if (!activity.dataShown) {
                    activity.toaster.showToast(JukeResources.network_error);
                }
            }
        } finally {
            // Placed in finally so the spinner is hidden on success, on failure, or if showing the
            // lists throws.
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
