package com.e247.juke.storage;

/**
 * No current job, starts nothing and never calls listeners, so the queue never advances.
 */
class DownloadManagerImpl implements DownloadManager {

    /**
     * Stored, but no job is created from it.
     */
    private DownloadJobFactory factory;

    DownloadManagerImpl( DownloadJobFactory factory) {
        this.factory = factory;
    }

    @Override
    public DownloadJob getCurrent()
    {
        return null;
    }

    @Override
    public void startDownload( TrackFile downloadItem, boolean isStream, int[] streamQueue,
            int quality )
    {
        
    }

    @Override
    public void addListener( DownloadListener listener )
    {
        
    }

    @Override
    public void checkTimeout( int id )
    {
        
    }

    @Override
    public void cancel()
    {
        
    }

}
