package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.parser.SaxContentParser;
import com.e247.juke.entities.Identifier;
import com.e247.juke.entities.SessionInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * Represents the pattern for getting a entity via the cache or the network.
 * The pattern includes saving it to the cache and returning the item
 * back to the caller.
 */
public abstract class CachedApiCall
{
    /**
     * The cache store
     */
    protected EntityStore cache;

    /**
     * The network settings
     */
    protected NetworkChecker settings;

    /**
     * Constructor for caller control of the cache
     *
     * @param cache
     *            The cache to use.
     * @param settings
     *            The network settings to use.
     */
    public CachedApiCall(EntityStore cache, NetworkChecker settings)
    {
        this.cache = cache;
        this.settings = settings;
    }

    /**
     * Loads the entity from the cache or, when the cached copy is stale and the
     * network is available, from the server.
     *
     * @param method
     *            The API method to attempt.
     * @param pack
     *            The optional argument pack.
     * @param ageMinutes
     *            The number of minutes before cached items become invalid, -1 for never.
     * @return The data packet that was found.
     * @throws ConnectionException
     *             On problem with remote call.
     * @throws ResponseException
     *             On problem with data packet.
     */
    protected Object fetch(ApiMethod method, String pack, int ageMinutes) throws ConnectionException, ResponseException
    {
        return fetchCached(method, pack, null, false, ageMinutes);
    }

    /**
     * Loads the entity from the cache or, when the cached copy is stale and the
     * network is available, from the server. A valid entity fetched from the
     * server is saved to the cache.
     *
     * @param method
     *            The API method to attempt.
     * @param pack
     *            The optional argument pack.
     * @param formData
     *            Optional form data posted to the server; also part of the cache key.
     * @param secure
     *            True if we should use the secure server address.
     * @param ageMinutes
     *            The number of minutes before cached items become invalid, -1 for never.
     * @return The data packet that was found.
     * @throws ConnectionException
     *             On problem with remote call.
     * @throws ResponseException
     *             On problem with data packet.
     */
    protected Object fetchCached(ApiMethod method, String pack, String formData, boolean secure, int ageMinutes)
            throws ConnectionException, ResponseException
    {
        // Firstly build the cache lookup key
        Object data = null;
        // The flag is set only when the server returned a packet, so entries read back from the
        // cache are never saved again.
        boolean remote = false;
        // The cache key is the method name followed by the pack and the form data, so two calls
        // share an entry only when all three match.
        String source = method.getApiName();
        if (pack != null)
        {
            source += pack;
        }
        if (formData != null)
        {
            source += formData;
        }

        // Next try to retrieve any cached response from the store - use it if it exists and is
        // valid
        SessionInfo info = cache.getEntity(source);
        String json = info != null ? info.getResponse() : null;
        // A stale entry is still used when the device is offline; it is replaced only if the
        // server returns a packet.
        if (isFresh(info, ageMinutes) == false && settings.isConnected())
        {
            // Then read the packet from the server - if there is one it replaces the cached version
            String fetched = requestRemote(method, pack, formData, secure);
            // A null here leaves the cached response, possibly stale, in place as the result.
            if (fetched != null)
            {
                json = fetched;
                remote = true;
            }
        }

        // Last convert the string version of the entity to a real entity
        if (json != null)
        {
            data = parseResponse(json);
            // Only remote packets that parse and pass isValid are cached, so error packets and
            // wrong types never reach the store.
            if (remote && data != null && isValid(data))
            {
                // The save runs on its own thread, so the caller returns before the cache write
                // finishes and a quick repeat call may still miss the entry.
                saveAsync(source, json);
            }
        }
        return data;
    }

    /**
     * Lets the inheriting classes save the parsed object with the question of whether it is valid
     *
     * @param entity
     *            The parsed entity from the result's packet
     * @return True to indicate an entity is valid and thus should be cached.
     */
    public abstract boolean isValid(Object entity);

    /**
     * Parses the entity from the packet.
     *
     * @param signal
     *            The packet string.
     * @return The entity retrieved from the packet
     * @throws ResponseException
     *             Thrown if the packet holds an error from the server.
     */
    protected Object parseResponse(String signal) throws ResponseException
    {
        // Extract the contents of the form from the packet.
        Object data = new SaxContentParser().parse(signal);
        // Now check to see if the packet from the server has mentioned an error.
        if (data instanceof Identifier)
        {
            // An Identifier from the parser means the server reported an error; it surfaces as an
            // exception instead of being returned as data.
            throw new ResponseException((Identifier) data);
        }
        return data;
    }

    /**
     * Requests the packet for the method from the server.
     *
     * @param method
     *            The method to use to retrieve.
     * @param pack
     *            The argument pack to pass along.
     * @param formData
     *            The optional form data to post.
     * @param https
     *            True to use the secure server address.
     * @return The retrieved data packet.
     * @throws ConnectionException
     *             Thrown if the connection fails.
     */
    protected static String requestRemote(final ApiMethod method, String pack, String formData, boolean https)
            throws ConnectionException
    {
        String target = https ? ApplicationController.getInstance().getSecureServerUrl()
                : ApplicationController.getInstance().getServerUrl();
        // The pack must not be null here, since the StringBuilder constructor throws on null;
        // fetchCached passes a null pack straight through.
        StringBuilder packString = new StringBuilder(pack);
        // Every call but the login identifies the user
        if (ApplicationController.getInstance().getUid() != null && method != ApiMethod.LOGIN)
        {
            packString.append("&uid=");
            packString.append(ApplicationController.getInstance().getUid());
        }
        // The pack is appended directly after the method name, so it must already carry its own
        // leading separator, as in "&lmId=...".
        return httpRequest(target + method.getApiName() + packString.toString(), formData);
    }


    /**
     * Attempt to perform a http request on the specified parameters
     *
     * @param url
     *            The url of the server request.
     * @param formData
     *            The form data to post, if any.
     * @return The retrieved data packet.
     * @throws ConnectionException
     *             Thrown if the connection fails.
     */
    private static String httpRequest(String url, String formData) throws ConnectionException
    {
        OutputStreamWriter out = null;
        BufferedReader inFromServer = null;
        try
        {

            URL u = new URL(url);
            // This sets a JVM-wide property, so it affects every later HttpURLConnection in the
            // process, not just this request.
            System.setProperty("http.keepAlive", "false");
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            // The connect timeout is 4 seconds and the read timeout 14 seconds, so one request can
            // block for about 18 seconds at most.
            con.setConnectTimeout(4000);
            con.setReadTimeout(14000);
            // A blank or whitespace-only form data sends no body; the request then stays a GET.
            if (formData != null && formData.trim().length() > 0)
            {
                con.setDoOutput(true);
                con.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=UTF-8");
                out = new OutputStreamWriter(con.getOutputStream());
                out.write(formData);
                out.flush();
            }

            inFromServer = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer returnBody = new StringBuffer(256);
            String line;
            while ((line = inFromServer.readLine()) != null)
            {
                // Every line, including the last, gains a trailing newline, so the body differs
                // from the raw response in its line endings.
                returnBody.append(line + "\n");
            }
            return returnBody.toString();
        }
        catch (Exception e)
        {
            // Any failure, including HTTP error statuses thrown by getInputStream, becomes a
            // ConnectionException.
            throw new ConnectionException(e);
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
                if (inFromServer != null)
                {
                    inFromServer.close();
                }
            }
            catch (Exception e)
            {
                // Nothing to do - giving up anyway and can't be horrified if we can't do this.
            }
        }
    }

    /**
     * Writes the cache entity on a background thread
     *
     * @param key
     *            The key string for the entry.
     * @param content
     *            The string representation of the object to save
     */
    protected void saveAsync(String key, String content)
    {
        new CacheSaveThread(this, key, content).start();
    }

    /*
     * Checks the cached entry and the time it was cached
     *
     * @param info
     *            The session information.
     *
     * @param ageMinutes
     *            The expiry in minutes, -1 for never
     *
     * @return True if the session information is fresh and valid
     */
    private boolean isFresh(SessionInfo info, int ageMinutes)
    {
        boolean fresh = true;
        // With -1 an entry counts as fresh even when info is null, so with no cached entry no
        // network call is made.
        if (ageMinutes == -1)
        {
            // Cached entries never expire
        }
        else if (info == null || info.getTimestamp() == null)
        {
            fresh = false;
        }
        else
        {
            Calendar current = Calendar.getInstance();
            // Stale means the timestamp lies before now minus ageMinutes; for 7200 minutes, an
            // entry cached more than 5 days ago is stale.
            current.add(Calendar.MINUTE, -ageMinutes);
            if (current.getTime().after(info.getTimestamp()))
            {
                fresh = false;
            }
        }
        return fresh;
    }

}
