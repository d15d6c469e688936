/*
 * Names the server API calls the client can make and the name each goes by on the wire. Constants
 * given no name use their own name in lower case, and one constructor also records a secure flag.
 */
package com.e247.juke.api;

import java.util.Locale;

public enum ApiMethod {

    LOGIN,
    FRONTPAGE,
    /**
     * The wire name here is unrelated to the constant name, so it must be given explicitly.
     */
    TRACK("lm"),
    ALBUM,
    ARTIST,
    ARTISTTOPTRACKS("artistTopTracks"),
    ARTISTTOPALBUMS("artistTopAlbums"),
    ARTISTSIMILARARTISTS("artistSimilarArtists"),
    SEARCH,
    GENRELIST("genreList", true),
    DOWNLOAD,
    PLAYLIST("playlist", true),
    MYPLAYLISTS("myPlaylists", true),
    MIXTAPES("mixtapes", true),
    CREATEPLAYLIST("createPlaylist"),
    UPDATEPLAYLIST("updatePlaylist"),
    DELETEPLAYLIST("deletePlaylist"),
    REGISTERPLAYCOUNT("regPlaycount"),
    REGISTER,
    CATEGORY,
    GETPORTAL,
    REGISTERDEVICE("registerDevice"),
    ISACTIVEDEVICE("isActiveDevice"),
    SETACTIVEDEVICE("setActiveDevice"),
    /**
     * An explicit name is needed because lower-casing the constant would give "update_myjuke", not
     * "updateMyJuke".
     */
    UPDATE_MYJUKE("updateMyJuke"),
    GET_MYJUKE("getMyJuke"),
    AUTOCOMPLETE("autocomplete"),
    GENRE_TOP_SALES("genreTopSales"),
    NEW_RELEASES("newReleases"),
    SERVER_STATUS("serverStatus"),
    RADIOS;

    private String apiName;
    private boolean secure;

    private ApiMethod(String apiName) {
        this.apiName = apiName;
        this.secure = false;
    }

    private ApiMethod(String apiName, boolean secure) {
        this.apiName = apiName;
        this.secure = secure;
    }

    /**
     * Derives the name from the constant with a fixed locale, so FRONTPAGE gives "frontpage" on
     * any device.
     */
    private ApiMethod() {
        this.apiName = this.toString().toLowerCase(Locale.US);
        this.secure = false;
    }

    public String getApiName() {
        return this.apiName;
    }
}
