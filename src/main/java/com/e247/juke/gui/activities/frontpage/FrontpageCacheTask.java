/*
 * Runs the cache-only front page load in the background and, once its result has been shown,
 * starts a FrontpageLoadTask for the network pass, so the network genres render after the cached
 * page.
 */
package com.e247.juke.gui.activities.frontpage;

import com.e247.juke.entities.SectionList;

class FrontpageCacheTask extends FrontpageLoadTask {
    final FrontpageActivity activity3;

    FrontpageCacheTask(FrontpageActivity activity) {
        super(activity);
        this.activity3 = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((SectionList) result);
    }

    @Override
    protected void showResult(SectionList sectionList) {
        super.showResult(sectionList);
        new FrontpageLoadTask(activity3).execute(new String[]{"false"});
    }
}
