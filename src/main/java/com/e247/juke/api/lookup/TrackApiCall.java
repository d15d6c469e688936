package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Track;

/**
 * Represents the API call to search for a track on the server.
 */
public class TrackApiCall extends CachedApiCall
{
    /**
     * Constructor for a track API call with caller specified parameters
     *
     * @param cache
     *            The entity cache.
     * @param settings
     *            The NetworkChecker settings.
     */
    public TrackApiCall(EntityStore cache, NetworkChecker settings)
    {
        super(cache, settings);
    }

    /**
     * @see TrackApiCall#TrackApiCall(EntityStore, NetworkChecker)
     */
    public TrackApiCall()
    {
        // Uses a fresh ServiceCacheDao and the application's shared network checker.
        this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
    }

    /**
     * @see CachedApiCall#isValid(Object)
     */
    @Override
    public boolean isValid(Object entity)
    {
        // Only Track results are cached; any other parsed type is returned but not stored.
        return (entity instanceof Track);
    }

    /**
     * Requests the track for the id specified.
     *
     * @param lmId
     *            The lmId that identifies the track.
     * @return The track found or null if none found.
     */
    public Track findTrack(String lmId) throws ConnectionException, ResponseException
    {
        // 7200 minutes equals 5 days of cache validity; a null lmId becomes the literal text
        // "null" in the pack.
        return (Track) super.fetch(ApiMethod.TRACK, "&lmId=" + lmId, 7200);
    }
}
