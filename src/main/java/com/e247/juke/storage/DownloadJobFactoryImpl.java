/*
 * Builds each DownloadJobImpl with the repository given at construction, passing the item, stream
 * flag, queue array and quality on unchanged.
 */
package com.e247.juke.storage;

/**
 * Creates new download jobs.
 * 
 */
class DownloadJobFactoryImpl implements DownloadJobFactory
{

    private TrackFileRepositoryApi factory;

    public DownloadJobFactoryImpl( TrackFileRepositoryApi factory )
    {
        this.factory = factory;
    }

    @Override
    public DownloadJob createJob( TrackFile downloadItem, boolean stream, int[] queue, int quality )
    {
        return new DownloadJobImpl( factory, downloadItem, stream, queue, quality );
    }

}
