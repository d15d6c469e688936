package com.e247.juke.api.register;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.text.TimestampProvider;
import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.ApiStatus;
import com.e247.juke.store.Track2;
import com.e247.juke.task.BackgroundTask;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the play counts of one or more tracks with the server.
 * The server call runs in the background; the checksums that validate
 * the counts are computed here.
 */
public abstract class PlayCountRegistration extends BackgroundTask<ApiStatus>
{
    /**
     * The array of tracks
     */
    private List<Track2> tracks;

    /**
     * Constructor for constructing a track packet for passing into the API preform method.
     *
     * @param tracks
     *            The array of tracks to register.
     */
    public PlayCountRegistration(List<Track2> tracks)
    {
        this.tracks = tracks;
    }

    /**
     * Carries out the background task.
     *
     * @see BackgroundTask#runInBackground()
     */
    @Override
    protected void runInBackground() throws ConnectionException, ResponseException
    {
        // Nothing to register when there are no tracks.
        if (tracks.size() < 1)
        {
            // An empty list produces a null result, so callers must handle null as well as a
            // status.
            setResult((ApiStatus) null);
        }
        else
        {
            StringBuffer countList = new StringBuffer(180);
            for (Track2 track : tracks)
            {
                String id = "" + track.getId();
                int played = track.getPlaycount();

                // track1_id:<play_count>:track1_checksum,
                // checksum = md5(track1_id + <play_count> + udid)
                String checksum = md5Hex(id, "" + played, ApplicationController.getInstance().getUdid());
                if (countList.length() > 0)
                {
                    countList.append(",");
                }
                // The md5Hex output is uppercase, so it is lowercased here for the server format
                // "id:count:checksum".
                countList.append(id).append(":").append(played).append(":").append(checksum.toLowerCase());
            }

            // The same timestamp feeds both regMd5 and sinceDate, so both must come from this
            // single call.
            String timestamp = TimestampProvider.timestamp();

            // regMd5 = md5(msisdn + sinceDate + udid)
            String regMd5 = md5Hex(ApplicationController.getInstance().getUid(), timestamp,
                    ApplicationController.getInstance().getUdid());

            Map<String, String> credentials = new HashMap<String, String>();
            credentials.put("msisdn", ApplicationController.getInstance().getUid());
            credentials.put("udid", ApplicationController.getInstance().getUdid());
            credentials.put("sinceDate", timestamp);
            credentials.put("regMd5", regMd5.toLowerCase());
            credentials.put("countList", countList.toString());
            LoginTable login = new LoginTable();
            // The token is sent only when one is stored and non-empty.
            if (hasToken(login))
            {
                credentials.put("token", login.getToken());
            }
            ApiStatus status = (ApiStatus) NetworkUtils.request(ApiMethod.REGISTERPLAYCOUNT, credentials);
            setResult(status);
        }
    }

    /**
     * Generates the uppercase hex MD5 digest of the three strings joined together.
     *
     * @return The hex string or the empty string on error.
     */
    private static String md5Hex(String first, String second, String third)
    {
        String md5Hex = "";
        String md5String = first + second + third;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            byte[] md5 = digest.digest(md5String.getBytes());
            StringBuffer hexString = new StringBuffer(64);
            for (byte b256 : md5)
            {
                // Each byte gives two uppercase hex digits, so a successful digest is 32
                // characters.
                hexString.append(String.format("%02X", b256));
            }
            md5Hex = hexString.toString();
        }
        catch (Exception e)
        {
            // Ignoring exceptions and not worried, not throwing here
        }
        // An empty string here means the digest failed, and an empty checksum would then be sent.
        return md5Hex;
    }

    /**
     * Determines if there is a stored token.
     *
     * @param login
     *            The login dbase.
     * @return True if a valid token exists.
     */
    protected boolean hasToken(LoginTable login)
    {
        return StringUtils.isEmpty(login.getToken()) == false;
    }
}
