/*
 * Loads a section list off the UI thread and renders it into FrontpageActivity when done. The
 * single string argument chooses the pass: "true" fetches the front page from FrontPageService,
 * replaces what is shown and hides the spinner; any other value loads genre sections from the
 * network, appends them and hides the footer. An ApiException yields null, which shows a network
 * error toast only if the activity has rendered nothing yet.
 */
package com.e247.juke.gui.activities.frontpage;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;

import java.util.List;

class FrontpageLoadTask extends AsyncTask {
    final FrontpageActivity activity;
    SectionList result = null;
    /**
     * Written by loadData on the background thread and read by showResult on the UI thread
     * afterwards.
     */
    private boolean cacheOnly;

    FrontpageLoadTask(FrontpageActivity activity) {
        this.activity = activity;
    }


    protected SectionList loadData(String... useCache) {
        SectionList sectionList = null;
        try {
            // parseBoolean treats anything other than a case-insensitive "true" as false; an empty
            // argument array throws here, and that exception is not caught.
            cacheOnly = Boolean.parseBoolean(useCache[0]);
            if (cacheOnly) {
                result = activity.cache.getFrontPage();
            } else {
                result = new SectionList();
                List<Section> sections = activity.loadFrontpageItems(false);
                activity.addSections(result, sections);
            }
            sectionList = result;
        } catch (ApiException e) {
            // nothing loaded
        }
        return sectionList;
    }

    protected void showResult(SectionList result) {
        try {
            if (cacheOnly) {
                activity.mainScrollView.removeAllViews();
            }
            if (result != null) {
                activity.renderSections(activity.mainScrollView, result);
                activity.loaded = true;
            } else {
                // nothing has been shown yet, so report the error
                if (!activity.loaded) {
                    activity.toaster.showToast(JukeResources.network_error);
                }
            }
        } finally {
            // The finally block hides the spinner or the footer even if rendering throws.
            if (cacheOnly) {
                activity.mainScrollView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.footerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadData((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((SectionList) result);
    }
}
