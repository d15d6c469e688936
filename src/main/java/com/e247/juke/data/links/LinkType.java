package com.e247.juke.data.links;

/**
 * Content types named by the first path segment of a deep link (/type/id), in long and short form.
 */
public enum LinkType {
    ARTIST, ART, ALBUM, ALB, PLAYLIST, EDPL, PL, TRACK, TR;

    /**
     * Matches the name ignoring case, so "album" and "ALB" both resolve; unknown text gives null.
     */
    public static LinkType fromString(String text) {
        // Linear scan over the nine constants. Null text matches nothing and gives null.
        for (LinkType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }
}
