package com.e247.juke.api.lookup;

/**
 * Short-lived private thread for saving a cache data packet entry.
 */
class CacheSaveThread extends Thread
{
    /**
     * The call whose cache receives the entry.
     */
    final CachedApiCall call;
    private String key;
    private String entry;

    /**
     * Constructor for a new thread with the dataSignal key for the cache entry.
     *
     * @param call
     *            The cached api call to pass along.
     * @param key
     *            The key string to assign to the entry.
     * @param dataSignal
     *            The cache entry data packet that should be cached.
     */
    public CacheSaveThread(CachedApiCall call, String key, String dataSignal)
    {
        super();
        this.call = call;
        this.key = key;
        this.entry = dataSignal;
    }

    /**
     * Carries out the 'run' method for a thread to save the data.
     *
     * @see Thread#run()
     */
    @Override
    public void run()
    {
        // Runs off the caller's thread, so the store must tolerate concurrent writes.
        call.cache.putEntity(key, entry);
    }
}
