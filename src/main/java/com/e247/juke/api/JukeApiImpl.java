package com.e247.juke.api;

import com.e247.util.net.NetworkUtils;
import com.e247.perf.PerformanceTracker;
import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.errors.OfflineException;
import com.e247.juke.data.db.EntityType;
import com.e247.juke.entities.ApiResponse;
import com.e247.juke.entities.DateRange;
import com.e247.juke.entities.LoginCredentials;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.entities.ServerConfig;
import com.e247.juke.entities.SyncState;
import com.e247.juke.entities.UserAccount;
import com.e247.juke.entities.UserProfile;
import com.e247.juke.storage.SizedStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Each call builds a fresh parameter map and returns null when the server reply is not the
 * expected type. Login and network errors are thrown unchecked.
 */
public class JukeApiImpl implements JukeApi {
    @Override
    public ServerConfig getDownload(long id, String clientSecretKey, String token, int requestedBitrate) throws ConnectionException, ResponseException {
        requireLogin();
        HashMap<String, String> data = new HashMap<>();
        data.put("lmId", id + "");
        data.put("clientSecret", clientSecretKey);
        data.put("token", token);
        // Only 48 and 192 map to a quality flag; any other bitrate sends no quality, so the server
        // default applies.
        if (requestedBitrate == 48) {
            data.put("quality", "0");
        } else if (requestedBitrate == 192) {
            data.put("quality", "1");
        }
        Object response = NetworkUtils.request(ApiMethod.DOWNLOAD, data);
        return response instanceof ServerConfig ? (ServerConfig) response : null;
    }

    @Override
    public SizedStream openStream(URI uri) {
        try {
            requireLogin();

            HttpResponse response = null;
            HttpGet httpget = new HttpGet(uri);

            BasicHttpParams httpParameters = new BasicHttpParams();
            // Read timeout 14 s, connect timeout 4 s.
            HttpConnectionParams.setSoTimeout(httpParameters, 14000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            // never assigned, so no timing is logged
            PerformanceTracker tracker = null;

            try {
                // This sets a process-wide system property, so it affects every connection opened
                // afterwards, not just this one.
                System.setProperty("http.keepAlive", "false");
                response = httpclient.execute(httpget);

                if (response == null || response.getStatusLine().getStatusCode() != 200) {
                    return null;
                }

                InputStream inputStream = response.getEntity().getContent();
                long contentLength = getContentLength(response);

                return new SizedStream(inputStream, contentLength);

            } catch (IOException e) {
                // I/O failures are wrapped; the outer catch rethrows everything unchecked,
                // including checked exceptions from requireLogin.
                throw new ConnectionException(e);
            } finally {
                if (tracker != null) {
                    tracker.logElapsed(uri);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public DateRange updateMyJuke(String addList, String removeList) throws ConnectionException, ResponseException {
        requireLogin();
        HashMap<String, String> data = new HashMap<>();

        // Empty lists are left out of the request rather than sent blank.
        if (!StringUtils.isEmpty(addList)) {
            data.put("addList", addList);
        }

        if (!StringUtils.isEmpty(removeList)) {
            data.put("removeList", removeList);
        }

        Object response = NetworkUtils.requestFrom(ApiMethod.UPDATE_MYJUKE, data, false);
        return response instanceof DateRange ? (DateRange) response : null;
    }

    @Override
    public SyncState getMyJuke(Date lastModified, int page) throws ConnectionException, ResponseException {
        requireLogin();

        HashMap<String, String> data = new HashMap<String, String>();
        // The page size is fixed at 50; page selects which block of 50 comes back.
        data.put("itemsOnPage", String.valueOf(50));
        data.put("currentPage", page + "");

        if (lastModified != null) {
            // The timestamp is sent as 14 digits formatted in the device default time zone, e.g.
            // 2:05:09 pm on 3 Jan 2020 becomes 20200103140509. A null date omits it.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            data.put("modified", format.format(lastModified));
        }
        Object result = NetworkUtils.request(ApiMethod.GET_MYJUKE, data);
        return result instanceof SyncState ? (SyncState) result : null;
    }

    /**
     * Only the first Content-Length header is used; a non-numeric value throws
     * NumberFormatException.
     */
    private long getContentLength(HttpResponse response) {
        Header[] headers = response.getHeaders("Content-Length");
        if (headers.length > 0 && headers[0] != null) {
            return Long.parseLong(headers[0].getValue());
        }
        return 0L;
    }

    /**
     * Set a device as active
     *
     * @param token : the device token of the device to activate
     * @return the user account object if successful, null otherwise
     */
    public static UserAccount setActiveDevice(String token) throws ConnectionException, ResponseException {
        requireLogin();
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("token", token);
        Object response = NetworkUtils.request(ApiMethod.SETACTIVEDEVICE, data);

        return response instanceof UserAccount ? (UserAccount) response : null;
    }

    /**
     * Check if a device is active
     *
     * @param token : the device token of the device to check
     * @return the user account object if successful, null otherwise
     */
    public static UserAccount isActiveDevice(String token) throws ConnectionException, ResponseException {
        requireLogin();
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("token", token);
        Object response = NetworkUtils.request(ApiMethod.ISACTIVEDEVICE, data);

        return response instanceof UserAccount ? (UserAccount) response : null;
    }

    /**
     * Register a device to a user
     *
     * @param udid : The udid of the device to register
     * @return the user account if successful, null otherwise
     */
    public static UserAccount registerDevice(String udid) throws ConnectionException, ResponseException {
        requireLogin();
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("udid", udid);
        // The device type is always sent as "Android".
        data.put("type", "Android");
        Object response = NetworkUtils.requestFrom(ApiMethod.REGISTERDEVICE, data, true);

        return response instanceof UserAccount ? (UserAccount) response : null;
    }

    /**
     * Get a portal configuration from the server for a specific language. The language is not sent when empty
     *
     * @param language : the language to use, null for none
     * @return the portal configuration on success, null otherwise
     * @throws OfflineException
     */
    public static LoginCredentials getPortal(String language) throws ConnectionException, ResponseException {
        // This only needs a connection, not a login, so it can run before signing in.
        checkNetwork();

        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("platform", "android");

        // A null or empty language is omitted, but a blank brand below is also omitted because it
        // uses the blank check.
        if (!StringUtils.isEmpty(language)) {
            data.put("language", language);
        }

        Object response = NetworkUtils.request(ApiMethod.GETPORTAL, data);
        return response instanceof LoginCredentials ? (LoginCredentials) response : null;
    }

    /**
     * Get a portal status from the server for a specific brand.
     *
     * @param brand : the portal to get the status from
     * @return the status object if successful, null otherwise
     * @throws OfflineException
     */
    public static ServerStatus getServerStatus(String brand) throws ConnectionException, ResponseException {
        checkNetwork();
        final HashMap<String, String> data = new HashMap<String, String>();

        if (!StringUtils.isBlank(brand)) {
            data.put("brand", brand);
        }

        Object response = NetworkUtils.request(ApiMethod.SERVER_STATUS, data);
        return response instanceof ServerStatus ? (ServerStatus) response : null;
    }

    /**
     * Register a new user
     *
     * @return the API response if successful, null otherwise
     * @throws OfflineException
     */
    public static ApiResponse register(String udid, String email, String name, String surname, String password,
            String password2, boolean newsletter) throws ConnectionException, ResponseException {
        checkNetwork();

        final HashMap<String, String> data = new HashMap<>();
        data.put("udid", udid);
        data.put("email", email);
        data.put("name", name);
        data.put("last", surname);
        data.put("password", password);
        data.put("password2", password2);
        data.put("newsletter", Boolean.toString(newsletter));
        // The referral string comes from app resources, so it varies with the build and locale.
        data.put("referral", ApplicationController.getInstance().getResources().getString(JukeResources.register_referral));

        Object response = NetworkUtils.requestFrom(ApiMethod.REGISTER, data, true);
        return response instanceof ApiResponse ? (ApiResponse) response : null;
    }

    /**
     * @param udid    : the device unique Id
     * @param fbToken : the user facebook token
     * @return the response of the api post
     * @throws OfflineException : throws if user is offline
     */
    public static ApiResponse registerWithFacebook(String udid, String fbToken) throws ConnectionException, ResponseException {
        checkNetwork();

        final HashMap<String, String> data = new HashMap<>();
        data.put("udid", udid);
        data.put("fbToken", fbToken);
        data.put("referral", ApplicationController.getInstance().getResources().getString(JukeResources.register_referral));

        Object response = NetworkUtils.requestFrom(ApiMethod.REGISTER, data, true);
        return response instanceof ApiResponse ? (ApiResponse) response : null;
    }

    /**
     * Log in the user into the portal
     *
     * @param username : the user account username
     * @param password : the user account password
     * @return the user profile object if login is successful, null otherwise
     * @throws OfflineException
     */
    public static UserProfile login(String username, String password) throws ConnectionException, ResponseException {
        checkNetwork();
        HashMap<String, String> data = new HashMap<>();
        data.put("udid", ApplicationController.getInstance().getUdid());
        data.put("version", "" + ApplicationController.getInstance().getVersionCode());
        data.put("username", username);
        data.put("password", password);

        UserProfile response = null;
        Object result = NetworkUtils.requestFrom(ApiMethod.LOGIN, data, true);

        // the reply names the servers to use: switch to them and log in again
        if (result instanceof UserProfile) {
            response = (UserProfile) result;
            if (!ApplicationController.getInstance().getSecureBaseUrl().equals(response.getSecureBaseUrl())) {
                ApplicationController.getInstance().setBaseUrls(response.getBaseUrl(), response.getSecureBaseUrl());
                response = login(username, password);
            }
        }

        return response;
    }

    /**
     * Log in the user into the portal via facebook
     *
     * @param fbToken :the user facebook token
     * @return the user profile object if login is successful, null otherwise
     * @throws OfflineException
     */
    public static UserProfile loginWithFacebook(String fbToken) throws ConnectionException, ResponseException {
        checkNetwork();
        final HashMap<String, String> data = new HashMap<>();
        data.put("udid", ApplicationController.getInstance().getUdid());
        data.put("version", "" + ApplicationController.getInstance().getVersionCode());
        data.put("fbToken", fbToken);

        UserProfile response = null;
        Object result = NetworkUtils.requestFrom(ApiMethod.LOGIN, data, true);

        // Same server switch as login, repeating with the same token.
        if (result instanceof UserProfile) {
            response = (UserProfile) result;
            if (!ApplicationController.getInstance().getSecureBaseUrl().equals(response.getSecureBaseUrl())) {
                ApplicationController.getInstance().setBaseUrls(response.getBaseUrl(), response.getSecureBaseUrl());
                response = loginWithFacebook(fbToken);
            }
        }
        return response;
    }

    /**
     * search for a track,album, artist...
     *
     * @param searchCrit  : the keyword to search
     * @param type        : the type of media to search
     * @param currentPage : the page of the results
     */
    public static SearchResult search(String searchCrit, EntityType type, String currentPage, String md5) throws ConnectionException, ResponseException {
        // type goes through toString, so a null type throws NullPointerException; the other values
        // may be null.
        requireLogin();
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("searchCrit", searchCrit);
        data.put("type", type.toString());
        data.put("currentPage", currentPage);
        data.put("md5", md5);

        Object response = NetworkUtils.request(ApiMethod.SEARCH, data);
        return response instanceof SearchResult ? (SearchResult) response : null;
    }

    public static Playlist getCategory(int categoryId) throws ConnectionException, ResponseException {
        return fetchCategory(categoryId, false, null);
    }

    public static Playlist getCategory(int categoryId, boolean randomTrack) throws ConnectionException, ResponseException {
        return fetchCategory(categoryId, randomTrack, null);
    }

    public static Playlist getCategory(int categoryId, String excludeTrack) throws ConnectionException, ResponseException {
        return fetchCategory(categoryId, false, excludeTrack);
    }

    /**
     * A random-track request asks for covers as usual; a normal request sends covers=none. A null
     * excludeTrack is omitted.
     */
    private static Playlist fetchCategory(int categoryId, boolean randomTrack, String excludeTrack) throws ConnectionException, ResponseException {
        checkNetwork();
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("categoryId", Integer.toString(categoryId));
        if (randomTrack) {
            data.put("randomTrack", "true");
        } else {
            data.put("covers", "none");
        }

        if (excludeTrack != null) {
            data.put("excludeTrack", excludeTrack);
        }

        Object response = NetworkUtils.requestFrom(ApiMethod.CATEGORY, data, false);
        return response instanceof Playlist ? (Playlist) response : null;
    }

    private static void checkNetwork() throws OfflineException {
        if (!NetworkUtils.isOnline()) {
            throw new OfflineException();
        }
    }

    /**
     * Fails unchecked with ApiException when the auth token is blank. The token is checked before
     * the network, so a logged-out offline user gets ApiException, not OfflineException.
     */
    private static void requireLogin() {
        try {
            if (StringUtils.isBlank(ApplicationController.getInstance().getUid())) {
                throw new ApiException("Not Logged In");
            }
            checkNetwork();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Update the playlist visibility
     *
     * @param playlistId : The playlist to update
     * @param isPublic   : true to change to public, false to change to private
     */
    public static void updatePlaylistVisibility(int playlistId, boolean isPublic) throws ConnectionException, ResponseException {
        requireLogin();
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("playlistId", playlistId + "");
        // The visibility is always sent explicitly as "true" or "false". The response is
        // discarded.
        if (isPublic) {
            data.put("public", "true");
        } else {
            data.put("public", "false");
        }

        NetworkUtils.request(ApiMethod.UPDATEPLAYLIST, data);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
