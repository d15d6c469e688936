/*
 * Declares the settings contract the app codes against. It covers sound quality on Wi-Fi and
 * mobile, storage use, downloads, roaming, offline mode, the front-page genres, and stored user
 * and session data. Listeners can be added or removed, and the raw SharedPreferences are also
 * exposed.
 */
package com.e247.juke;

import android.content.SharedPreferences;

import java.util.List;

public interface AppSettings {

    void addSettingsListener(SettingsListener listener);

    void removeSettingsListener(SettingsListener listener);

    /**
     * Exposes the underlying SharedPreferences alongside the typed accessors.
     */
    SharedPreferences getPreferences();

    boolean isQualityIndicatorVisible();

    boolean isStorageLimitNotified();

    boolean isBugsenseAllowed();

    void setStorageLimitNotified(boolean notified);

    boolean isDownloadEnabled();

    void setBugsenseAllowed(boolean enabled);

    boolean isRoamingAllowed();

    void setAutomaticDownload(boolean automatic);

    int getMaxStorageUsage();

    /**
     * Sound quality is set separately for Wi-Fi and mobile as plain int values; the interface
     * fixes no range.
     */
    void setWifiSoundQuality(int quality);

    int getMobileSoundQuality();

    void setMobileSoundQuality(int quality);

    int getWifiSoundQuality();

    boolean isSoundQualitySettingsEnabled();

    int getFrontpageGenresLimit();

    void setMaxStorageUsage(int value);

    void setOfflineMode(boolean active);

    boolean isSetActivePlaybackDevice();

    void setRoamingAllowed(boolean enabled);

    boolean isNotificationsEnabled();

    void addFrontpageGenre(String genreId);

    void setLastExtId(String extId);

    void setLastUserId(String userId);

    void removeFrontpageGenre(String genreId);

    String getLastUserId();

    List<String> getSelectedGenres();

    void clearSession();

    boolean isAutomaticDownload();

    boolean hasStoredLogin();

    boolean isAutoLoginEnabled();


}
