package com.e247.juke;

import android.content.SharedPreferences;

import java.util.List;

public interface AppSettings {

    void addSettingsListener(SettingsListener listener);

    void removeSettingsListener(SettingsListener listener);

    SharedPreferences getPreferences();

    boolean isRegistered();

    boolean isFirstRun();

    boolean isSubscribed();

    void setSubscribed(boolean subscribed);

    boolean isDownloadEnabled();

    void setSyncEnabled(boolean enabled);

    boolean isDownloadOnWifi();

    void setDownloadOnWifi(boolean wifi);

    int getSoundQuality();

    void setSoundQuality(int quality);

    int getDownloadQuality();

    void setDownloadQuality(int quality);

    int getMaxCacheSize();

    boolean isStorageFull();

    int getStorageLimitMb();

    void setStorageLimit(int value);

    void setOfflineMode(boolean active);

    boolean isPlaybackAllowed();

    void setNotificationsEnabled(boolean enabled);

    boolean isNotificationsEnabled();

    void setUserName(String userName);

    void setSessionId(String sessionId);

    void setAccessToken(String accessToken);

    void setUserId(String userId);

    String getAccessToken();

    List<String> getSelectedGenres();

    void clearSession();

    boolean isLoggedIn();

    boolean hasStoredLogin();

    boolean isAutoLoginEnabled();


}
