/*
 * Maps the server's reported state string to a fixed set of states. Each state's wire value is its
 * lower-cased name unless one is given.
 */
package com.e247.juke.api;

import com.e247.text.StringUtils;

import java.util.Locale;

public enum ServerState {

    LIVE,
    ADVERTIZING,
    SHUTTING_DOWN("shuttingDown"),
    DEPRECATED;

    private String apiValue;

    private ServerState(String string) {
        this.apiValue = string;
    }

    private ServerState() {
        this.apiValue = this.toString().toLowerCase(Locale.US);
    }

    public String getValue() {
        return this.apiValue;
    }

    /**
     * Matching ignores case, so "SHUTTINGDOWN" gives SHUTTING_DOWN. An empty or unmatched value
     * gives LIVE.
     */
    public static ServerState fromValue(String value) {
        if (!StringUtils.isEmpty(value)) {
            ServerState[] ServerStateAry;
            int pointerArray = (ServerStateAry = values()).length;

            for (int i = 0; i < pointerArray; i++) {
                ServerState s = ServerStateAry[i];
                if (value.equalsIgnoreCase(s.getValue())) {
                    return s;
                }
            }
        }
        return LIVE;
    }
}
