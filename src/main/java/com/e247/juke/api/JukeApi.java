/*
 * Declares the network operations for streaming, download configuration and syncing the user's
 * saved items. Each operation can fail with a ConnectionException or a ResponseException, so
 * callers must handle both.
 */
package com.e247.juke.api;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.DateRange;
import com.e247.juke.entities.ServerConfig;
import com.e247.juke.entities.SyncState;
import com.e247.juke.storage.SizedStream;

import java.net.URI;
import java.util.Date;

public interface JukeApi {

    SizedStream openStream(URI uri) throws ConnectionException, ResponseException;

    ServerConfig getDownload(long id, String clientSecretKey, String token, int requestedBitrate) throws ConnectionException, ResponseException;

    /**
     * The page number selects which page of sync results to fetch, and the date limits them to
     * changes after it.
     */
    SyncState getMyJuke(Date lastModified, int page) throws ConnectionException, ResponseException;

    DateRange updateMyJuke(String addList, String removeList) throws ConnectionException, ResponseException;
}
