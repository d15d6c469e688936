/*
 * Feeds a ViewPager one cover page per track, taking page views from a pool of five views inflated
 * in the constructor and returning them on destroyItem. Each instantiated page gets its cover
 * loaded by a CoverLoader posted to the activity's UI thread. When the primary page changes, the
 * shared CoverHolder records the new view and derives a direction from the previous and new
 * positions, which goes to every registered DirectionListener in the order they were added.
 */
package com.e247.juke.gui.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.e247.util.log.Logger;
import com.e247.util.net.ImageDownloader;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.navigation.Direction;
import com.e247.juke.gui.navigation.DirectionListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

//pages over track covers, recycling views from a small fixed pool
public class TrackPagerAdapter extends PagerAdapter {
    /**
     * Package-visible so CoverLoader can display images through it.
     */
    ImageDownloader imageDownloader;
    private Queue<View> pendingViews = new LinkedList<View>();
    private List<Track> tracks = new ArrayList<Track>();
    private List<DirectionListener> directionListeners = new ArrayList<DirectionListener>();
    /**
     * Package-visible so CoverHolder.setView can reach it through the adapter.
     */
    CoverHolder coverHolder = new CoverHolder(this);
    private LayoutInflater layoutInflater;
    private BaseActivity activity;
    /**
     * When false, recycled covers have their drawable callback cleared.
     */
    private boolean keepDrawables = false;

    public TrackPagerAdapter(BaseActivity activity, List<Track> tracks, boolean keepDrawables) {
        // Throws IllegalArgumentException before any field is set if activity or tracks is null.
        checkNotNull(activity, tracks);
        this.activity = activity;
        imageDownloader = ImageDownloader.getInstance(activity.getBaseContext().getCacheDir());
        layoutInflater = LayoutInflater.from(activity);
        // The adapter keeps its own copy, so changes to the caller's list are not seen.
        this.tracks.addAll(tracks);

        this.keepDrawables = keepDrawables;
        fillPool();
    }

    private void fillPool() {
		for(int i = 0; i < 5; i++ ) {
			View view = createCoverView();
			pendingViews.add(view);
		}
	}

	private void checkNotNull(Object... values) {
		for (Object o : values) {
			if(o == null) {
				throw new IllegalArgumentException("PlayQueueAdapter: Arguments cant be null");
			}
		}
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // pollView returns null once all five pooled views are in use.
        View view = pollView();
        bindCover(view, position);
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page, so CoverHolder and listeners are
        // updated only when the primary view differs from the one held.
        boolean viewChanged = (coverHolder.view == null && object != null) || (coverHolder.view != object);
        if (viewChanged) {
            coverHolder.setView((View) object);
            notifyDirection(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycleView((View) object);
    }

    private void bindCover(View view, int position) {
		try {
			// Positions at or past the end of the list have no names and load nothing; any failure
			// is logged, not thrown.
			Names names = getNamesAt(position);
			if(names != null) {
				ImageView cover = (ImageView) view.findViewById(ViewIds.cover);
                CoverLoader coverLoader = new CoverLoader(this, names, cover);
                activity.postToUi(coverLoader);
			}
		} catch (Exception e) {
			Logger.errorWithCause("PlayQueueAdapter", "Could not update view", e);
		}
	}

	private Names getNamesAt(int position) {
		Track track = getTrack(position);
		return track == null ? null : track.getNames();
	}

	private Track getTrack(int position) {
		return position >= tracks.size() ? null : tracks.get(position);
	}

    private void notifyDirection(int position) {
        Direction direction = coverHolder.directionFor(position);
        for(DirectionListener listener : directionListeners) {
            listener.onDirectionChosen(direction);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison
        // suffices.
        return view == o;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    //view pool related
    protected View pollView() {
		return pendingViews.poll();
	}

	private View createCoverView() {
        // Inflated without a parent; instantiateItem attaches it to the pager.
        return layoutInflater.inflate(LayoutResources.swipe_cover_item, null);
	}

	protected void recycleView(View view) {

        ImageView imageView = (ImageView) view.findViewById(ViewIds.cover);
        Drawable drawable = imageView.getDrawable();

        if(!keepDrawables && drawable != null) {
            //dispose drawable
            drawable.setCallback(null);
        }

		// The view goes back to the pool's tail, to be polled again for a later page.
		pendingViews.add(view);
	}

    public void addDirectionListener(DirectionListener directionListener) {
        directionListeners.add(directionListener);
    }

    public CoverHolder getCoverHolder() {
        return coverHolder;
    }


}
