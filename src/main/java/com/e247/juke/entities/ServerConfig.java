package com.e247.juke.entities;

/**
 * A download ticket: url holds the stream URL, key the decryption key, datafileId the datafile
 * id, quality the bitrate and errorCode the error code.
 */
public class ServerConfig {
    /**
     * All text fields stay null until set. Nothing here checks that url, key and datafileId belong
     * together.
     */
    private String url;
    private String key;
    private String datafileId;
    /**
     * Zero until set, so a ticket without a bitrate reads as quality 0.
     */
    private int quality;
    private String errorCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDatafileId() {
        return datafileId;
    }

    public void setDatafileId(String datafileId) {
        this.datafileId = datafileId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
