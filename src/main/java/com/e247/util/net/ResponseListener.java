package com.e247.util.net;

import com.e247.juke.api.ApiMethod;

import java.util.Map;

/**
 * Registered in NetworkUtils; notified with the method and parameters before each request is sent.
 */
public interface ResponseListener {

    /**
     * Called on the requesting thread, before the post is made.
     */
    void onBeforeRequest(ApiMethod method, Map<String, String> params);
}
