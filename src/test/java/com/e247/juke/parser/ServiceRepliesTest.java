/*
 * Parses account, device, download, status, sync and result replies with SaxContentParser and
 * checks the entity each root element becomes, the fields it fills and how error codes turn into
 * success flags. Here parse adds only the ms247 root, with no XML declaration. The last test feeds
 * input that is not a well-formed reply at all: an HTML page, mismatched tags, blank text and
 * plain text. Expected dates come from STAMP parsing the same 14-digit stamps, so both sides use
 * the JVM's default time zone.
 */
package com.e247.juke.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.e247.juke.api.ServerState;
import com.e247.juke.api.ServerStatus;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.AccountType;
import com.e247.juke.entities.ApiResponse;
import com.e247.juke.entities.ApiStatus;
import com.e247.juke.entities.DateRange;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.ErrorResponse;
import com.e247.juke.entities.Identifier;
import com.e247.juke.entities.LoginCredentials;
import com.e247.juke.entities.MyJukeEntry;
import com.e247.juke.entities.ResultCode;
import com.e247.juke.entities.ServerConfig;
import com.e247.juke.entities.ServiceResult;
import com.e247.juke.entities.SyncState;
import com.e247.juke.entities.UserAccount;
import com.e247.juke.entities.UserProfile;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account, device, sync, status and error replies parsed the way NetworkUtils parses them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRepliesTest {
    /**
     * Matches the 14-digit stamps in the replies; 20120403101010 reads as 2012-04-03 10:10:10.
     */
    static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyyMMddHHmmss");

    static Object parse(String payload) {
        return new SaxContentParser().parse("<ms247>" + payload + "</ms247>");
    }

    @Test
    public void loginReplyFillsTheProfileFieldsTheSessionReads() throws Exception {
        // The mblExp stamp becomes the expiration date and the userType text utTrial becomes the
        // AccountType constant of that name; the nested playStatus is parsed along but not
        // asserted.
        UserProfile login = (UserProfile) parse("<login><uid>1234</uid><active>true</active><mblExp>20301231235959</mblExp>"
                + "<firstName>Ann</firstName><lastName>Lee</lastName><userType>utTrial</userType><extId>SID</extId>"
                + "<baseUrl>http://localhost/a?m=</baseUrl><baseUrlSecure>https://localhost/a?m=</baseUrlSecure>"
                + "<custom_error>msg</custom_error><playStatus><payment><source><type>card</type><active>false</active>"
                + "</source></payment></playStatus></login>");
        assertEquals("1234", login.getUserId());
        assertTrue(login.isActive());
        assertEquals(STAMP.parse("20301231235959"), login.getExpiration());
        assertEquals("Ann", login.getFirstName());
        assertEquals("Lee", login.getLastName());
        assertEquals(AccountType.utTrial, login.getAccountType());
        assertEquals("SID", login.getExtId());
        assertEquals("http://localhost/a?m=", login.getBaseUrl());
        assertEquals("https://localhost/a?m=", login.getSecureBaseUrl());
        assertEquals("msg", login.getCustomError());
    }

    @Test
    public void portalDeviceAndDownloadReplies() {
        // A reply carrying both base URLs counts as complete.
        LoginCredentials portal = (LoginCredentials) parse("<stub><baseUrl>http://localhost/a?m=</baseUrl>"
                + "<baseUrlSecure>https://localhost/a?m=</baseUrlSecure></stub>");
        assertFalse(portal.isIncomplete());
        assertEquals("https://localhost/a?m=", portal.getSecureBaseUrl());
        // With only baseUrl present, the credentials report themselves incomplete.
        assertTrue(((LoginCredentials) parse("<stub><baseUrl>http://localhost/</baseUrl></stub>")).isIncomplete());

        // The device reply's token attribute comes back through getLastName, active through
        // isVerified and the err attribute 1 through getUserId.
        UserAccount device = (UserAccount) parse("<device token=\"TOKEN\" type=\"Android\" errText=\"\" active=\"true\" err=\"1\"/>");
        assertEquals("TOKEN", device.getLastName());
        assertTrue(device.isVerified());
        assertEquals(1, device.getUserId());

        // The test expects the quality code 1 to come back as 192 from getQuality, while the key,
        // URL and datafile id are kept as text.
        ServerConfig download = (ServerConfig) parse("<download><key>IV</key><url>http://localhost/t.mp3</url>"
                + "<lm_datafile_id>123</lm_datafile_id><quality>1</quality></download>");
        assertEquals("http://localhost/t.mp3", download.getUrl());
        assertEquals("IV", download.getKey());
        assertEquals("123", download.getDatafileId());
        assertEquals(192, download.getQuality());
    }

    @Test
    public void serverStatusReplyGivesStateLinkAndTexts() {
        // The status reply is several sibling elements under the root, not one wrapper: droidLink
        // becomes message, and each localized text keeps language elements such as da in values,
        // with default in defaultValue.
        ServerStatus status = (ServerStatus) parse("<serverStatus>deprecated</serverStatus><droidLink>market://app</droidLink>"
                + "<deprecatedMessage><default>Update</default><da>Opdater</da></deprecatedMessage>"
                + "<deprecatedOkButton><default>OK</default></deprecatedOkButton>");
        assertEquals(ServerState.DEPRECATED, status.state);
        assertEquals("market://app", status.message);
        assertEquals("Opdater", status.help.values.get("da"));
        assertEquals("OK", status.strings.defaultValue);
    }

    @Test
    public void myJukePageAndUpdateReplies() throws Exception {
        // The items attributes give the modified stamp, current page 1 and page count 2; the
        // entry's day/month/year date becomes midnight of that day, 20120201000000.
        SyncState page = (SyncState) parse("<myjuke><items modified=\"20120403101010\" currentpage=\"1\" pages=\"2\" count=\"1\">"
                + "<track id=\"101\"><title>Song</title><artist id=\"7\" mid=\"77\">Band</artist><position>3</position>"
                + "<length>215</length><created_date><day>1</day><month>2</month><year>2012</year></created_date>"
                + "<cover><medium>m.jpg</medium></cover><album id=\"55\"><title>Album</title></album></track></items></myjuke>");
        assertTrue(page.isEnabled());
        assertEquals(STAMP.parse("20120403101010"), page.getModified());
        assertEquals(1, page.getCurrentPage());
        assertEquals(2, page.getPageCount());
        MyJukeEntry entry = page.getEntries().get(0);
        assertEquals("Song", entry.getSubtitle());
        assertEquals("3", entry.getTrackPosition());
        assertEquals("m.jpg", entry.getMediumCoverUrl());
        assertEquals("77", entry.getArtist().getMasterId());
        assertEquals("55", entry.getAlbumId());
        assertEquals(STAMP.parse("20120201000000"), entry.getDate());

        // With error 0 the update reply yields both stamps as dates.
        DateRange update = (DateRange) parse("<updateMyJuke><error>0</error><modified>20120403101010</modified>"
                + "<old_modified>20120101000000</old_modified></updateMyJuke>");
        assertEquals(STAMP.parse("20120403101010"), update.getModified());
        assertEquals(STAMP.parse("20120101000000"), update.getOldModified());
    }

    @Test
    public void registrationPlaycountAndPlaylistChangeReplies() {
        // The text 0 maps to ResultCode.SUCCESS and the errtext attribute becomes the message.
        ApiResponse registered = (ApiResponse) parse("<registeruser errtext=\"Welcome\">0</registeruser>");
        assertEquals(ResultCode.SUCCESS, registered.getStatus());
        assertEquals("Welcome", registered.getMessage());

        // A playcount reply without an error element is a success; an error element with 5 makes
        // it a failure.
        assertTrue(((ApiStatus) parse("<regPlaycount/>")).isSuccess());
        assertFalse(((ApiStatus) parse("<regPlaycount><error>5</error></regPlaycount>")).isSuccess());
        // The id attribute of a created playlist is returned as the message.
        ErrorResponse created = (ErrorResponse) parse("<createPlaylist id=\"42\"/>");
        assertTrue(created.isSuccess());
        assertEquals("42", created.getMessage());
        // Written with its full name because the imported ServerStatus is the api class of the
        // same simple name.
        assertFalse(((com.e247.juke.entities.ServerStatus) parse("<updatePlaylist><error>3</error></updatePlaylist>")).isSuccess());
        assertTrue(((ServiceResult) parse("<deletePlaylist id=\"5\"/>")).isSuccess());
    }

    @Test
    public void errorAndNoChangeReplies() {
        // An error element yields an Identifier whose text becomes the ResponseException message.
        Identifier error = (Identifier) parse("<error>Invalid uid</error>");
        assertEquals("Invalid uid", new ResponseException(error).getMessage());
        // A comment of nochange marks the entity unchanged.
        assertTrue(((Entity) parse("<comment>nochange</comment>")).isUnchanged());
        // Any other comment text yields no entity.
        assertNull(parse("<comment>hello</comment>"));
    }

    @Test
    public void maintenancePageAndMalformedRepliesGiveNoEntity() {
        // Parsed without the ms247 wrapper, an HTML page gives null rather than an entity.
        assertNull(new SaxContentParser().parse("<!--Maintenance--><html><body>Back soon</body></html>"));
        // Mismatched tags give null instead of throwing.
        assertNull(parse("<track id=\"1\"><title>x</track>"));
        // Blank input gives an Identifier carrying this message.
        assertEquals("String to be parsed is empty.", ((Identifier) new SaxContentParser().parse(" ")).getValue());
        // Plain text that is not XML also gives an Identifier.
        assertTrue(new SaxContentParser().parse("Bad gateway") instanceof Identifier);
    }
}
