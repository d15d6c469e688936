package com.e247.juke.entities;

/**
 * A download ticket: name holds the stream URL, endpoint the IV, token the datafile id, timeout
 * the bitrate and retries the error code.
 */
public class ServerConfig {
    private String name;
    private String endpoint;
    private String token;
    private int timeout;
    private String retries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetries(String retries) {
        this.retries = retries;
    }
}
