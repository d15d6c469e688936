/*
 * Sends API calls as form-encoded POSTs and turns the XML reply into an object. request and
 * requestFrom choose the plain or secure server URL; requestAndParse notifies the listeners, posts
 * to that URL plus the method's API name, and parses the body. post builds the query with
 * buildQuery and returns the whole response as one string. Failures surface as ConnectionException
 * for transport errors, or as MaintenanceException, ParseResponseException or ResponseException
 * for the reply.
 */
package com.e247.util.net;

import android.util.Log;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.MaintenanceException;
import com.e247.juke.api.errors.ParseResponseException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.Identifier;
import com.e247.juke.parser.SaxContentParser;
import com.e247.perf.PerformanceTracker;
import com.e247.text.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkUtils
{
    private static final String COMPONENT = "NetworkUtil";

    /**
     * Shared by all requests and only ever added to; listeners run on the calling thread, in
     * registration order, before each post.
     */
    private static List<ResponseListener> listeners = new ArrayList<ResponseListener>();

    public static void addListener(ResponseListener listener) {
        listeners.add(listener);
    }


    public static Object request(ApiMethod method, Map<String, String> params) throws ConnectionException, ResponseException {
        return requestFrom(method, params, false);
    }

    public static Object requestFrom(ApiMethod method, Map<String, String> params,
                                     boolean secure) throws ConnectionException, ResponseException {

        String url = secure ? ApplicationController.getInstance().getSecureServerUrl() : ApplicationController.getInstance().getServerUrl();

        Object object = requestAndParse(url, method, params);


        return object;
    }

    private static Object requestAndParse(String url, ApiMethod method, Map<String, String> params) throws ConnectionException, ResponseException {

        PerformanceTracker tracker = null;

        if (listeners.size() > 0) {
            for (ResponseListener listener : listeners) {
                listener.onBeforeRequest(method, params);
            }
        }

        // Any transport failure leaves post as a ConnectionException, so the steps below only ever
        // see a completed body.
        String xml = post(url + method.getApiName(), params);

        Object response = null;
        if (tracker != null) {
            tracker.logElapsed(params);
        }

        // A blank body is not an error: the method returns null, and callers must allow for that.
        if (StringUtils.isBlank(xml)) {
            //Failed response
        } else {

            // The maintenance marker is checked before parsing, so a maintenance page never
            // reaches the parser.
            if (xml.contains("<!--Maintenance-->")) {
                throw new MaintenanceException();
            }

            //Server is online (and not in maintenance, we'll try to parse the answer
            final SaxContentParser parser = new SaxContentParser();
            try {
                // Anything the parser throws, Errors included, is wrapped in a
                // ParseResponseException.
                response = parser.parse(xml);
            } catch (Throwable t) {
                throw new ParseResponseException(t);
            }

            if (response instanceof Identifier) {
                //the server answered with an error
                throw new ResponseException((Identifier) response);
            }
        }

        return response;
    }

    public static boolean isOnline() {
        boolean online = ApplicationController.getInstance().getNetworkChecker().isConnected();
        return online;
    }

    /**
     * Every pair is prefixed with &, so a non-empty result starts with &. Example with uid 7 and
     * params {q: "a b"}: "&uid=7&q=a+b". Keys and the uid are appended unencoded; only values go
     * through URLEncoder.
     */
    private static String buildQuery(Map<String, String> params, String encoding) {
        StringBuffer paramBuffer = new StringBuffer(100);
        //No UID if user is logging or signin up

        if (ApplicationController.getInstance().getUid() != null) {
            if (params == null || !params.containsKey("password")) {
                paramBuffer.append("&uid=");
                paramBuffer.append(ApplicationController.getInstance().getUid());
            }
        }

        if (params != null) {
            //override encoding
            if (params.get("encoding") != null) {
                // The encoding entry changes the charset for every value and is itself sent as a
                // parameter.
                encoding = params.get("encoding");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    paramBuffer.append("&");
                    paramBuffer.append(entry.getKey());
                    paramBuffer.append("=");

                    // On an unsupported charset the key and = are already written, so that pair
                    // goes out with an empty value.
                    try {
                        paramBuffer.append(URLEncoder.encode(entry.getValue(), encoding));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("NetworkUtil", "exception " + e);
                    }
                }
            }
        }

        return paramBuffer.toString();
    }

    /**
     * Returns the body with its line breaks removed, since readLine drops them and lines are
     * appended directly; any exception, including an error status that makes getInputStream throw,
     * becomes a ConnectionException.
     */
    public static String post(String path, Map<String, String> params) throws ConnectionException {
        // write to server and get response
        StringBuffer response = new StringBuffer(256);
        BufferedReader reader = null;
        OutputStreamWriter writer = null;

        String query = buildQuery(params, "UTF-8");
        // The query, and with it the uid, is left out of the log when params contain a password.
        Logger.debug(COMPONENT, "POST: " + path + (params != null && params.containsKey("password") ? "" : query));

        try {
            URL url = new URL(path);

            // This turns off HTTP keep-alive for the whole process, not only this connection, and
            // is set again on every call.
            System.setProperty("http.keepAlive", "false");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //Timeoutsetup
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(14000);

            // Enabling output makes HttpURLConnection send the request as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=UTF-8");


            writer = new OutputStreamWriter(conn.getOutputStream());
            writer.write(query);
            writer.flush();

            // read response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

        } catch (Exception e) {
            throw new ConnectionException(e);
        } finally {
            // After a successful read, a failure to close is only logged and the response is still
            // returned.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("NetworkUtil", "Exception while closing reader or writer", e);
            }
        }

        return response.toString();
    }
}
