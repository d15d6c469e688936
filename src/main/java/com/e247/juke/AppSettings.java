package com.e247.juke;

import android.content.SharedPreferences;

import java.util.List;

public interface AppSettings {

    void addSettingsListener(SettingsListener listener);

    void removeSettingsListener(SettingsListener listener);

    SharedPreferences getPreferences();

    boolean isQualityIndicatorVisible();

    boolean isStorageLimitNotified();

    boolean isBugsenseAllowed();

    void setStorageLimitNotified(boolean subscribed);

    boolean isDownloadEnabled();

    void setBugsenseAllowed(boolean enabled);

    boolean isRoamingAllowed();

    void setAutomaticDownload(boolean wifi);

    int getMaxStorageUsage();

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

    void addFrontpageGenre(String userName);

    void setLastExtId(String sessionId);

    void setLastUserId(String accessToken);

    void removeFrontpageGenre(String userId);

    String getLastUserId();

    List<String> getSelectedGenres();

    void clearSession();

    boolean isAutomaticDownload();

    boolean hasStoredLogin();

    boolean isAutoLoginEnabled();


}
