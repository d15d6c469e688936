/*
 * Holds per-key translated strings and a fallback value.
 */
package com.e247.juke.api;

import com.e247.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Translations {

    public String defaultValue;
    public Map<String, String> values = new HashMap<String, String>();

    /**
     * Looks up the key and trims the result. If it is missing or blank, the trimmed defaultValue
     * is returned instead, so defaultValue must be set.
     */
    public String getOrDefault(String key) {
        String result = values.get(key);
        result = result != null ? result.trim() : "";

        if (StringUtils.isBlank(result)) {
            result = defaultValue.trim();
        }

        return result;
    }
}
