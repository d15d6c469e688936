/*
 * Stores the app's user settings, session data and front-page genre slots in one private
 * SharedPreferences file, and passes changes in that file on to registered SettingsListener
 * objects. Each setter writes with commit(), so the value is on disk when the call returns, and
 * the change then reaches listeners through onSharedPreferenceChanged. Front-page genres are kept
 * under numbered keys frontpage_genre_0, frontpage_genre_1 and so on, up to a limit that starts at
 * 2 and doubles whenever every slot is full. Typed reads go through helpers that fall back to the
 * default instead of throwing. Construction needs ApplicationController.getInstance() to be ready,
 * since the default genres come from its resources.
 */
package com.e247.juke;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Settings backed by the shared preferences file "JukePrefsFile". isNotificationsEnabled reads the
 * offline-mode key and isDownloadEnabled checks the offline-mode timestamp, so go by the key
 * constant when tracing a value.
 */
public class AppPreferences implements SharedPreferences.OnSharedPreferenceChangeListener, AppSettings
{
    /**
     * Handed out by getPreferences, so writes made through that reference also reach
     * onSharedPreferenceChanged and the listeners.
     */
    private SharedPreferences prefs;
	/**
	 * Listeners are held weakly, so one that nothing else references stops getting callbacks once
	 * it is collected; cleared entries are pruned only in removeSettingsListener.
	 */
	private ArrayList<WeakReference<SettingsListener>> listeners;

    /**
     * The offline-mode flag; clearSession removes it, and NetworkMonitor matches this same literal
     * key when it reacts to changes.
     */
    private static final String IS_OFF_LINE_MODE_ALWAYS_AVAILABLE = "offlineMode";
    private static final String IS_ROAMING_ALLOWED = "allowedRoaming";

	private static final String ACCESS_TOKEN = "access_token";

    private static final String IS_AUTO_DOWNLOAD = "automaticDownload";
	private static final String IS_BUGSENSE_ALLOWED = "allowedBugsense";

	private static final String MAX_STORAGE_USAGE = "maxStorageUsage";

    private static final String PREF_FRONTPAGE_GENRES_SET = "frontpage_genres_set";
    /**
     * Slot keys are this prefix plus an index from 0 up to the current limit minus one; the two
     * constants below are slots 0 and 1.
     */
    private static final String PREF_FRONTPAGE_GENRE_PREFIX = "frontpage_genre_";
    private static final String PREF_FRONTPAGE_GENRE_0 = "frontpage_genre_0";
    private static final String PREF_FRONTPAGE_GENRE_1 = "frontpage_genre_1";

    /**
     * Missing until getFrontpageGenresLimit first runs, which seeds it with 2; clearSession keeps
     * it.
     */
    private static final String PREF_MAX_GENRES_NUMBER = "frontpage_max_genres_number";

    private static final String PREF_SOUND_QUALITY_WIFI = "sound_quality_wifi";
    private static final String PREF_SOUND_QUALITY_MOBILE = "sound_quality_mobile";
    private static final String PREF_STORAGE_LIMIT_REACHED_USER_NOTIFIED = "storage_limit_reached_user_notified";

    private static final String PREF_OFFLINE_MODE_TIMESTAMP = "offlineModeTimestamp"; // время включения офлайн-режима в миллисекундах
    private static final String PREF_LAST_USER = "lastUID";
    private static final String PREF_LAST_EXT_ID = "lastExtId";

    public AppPreferences(Context context) {
        // The file is private to this app and shared by every instance of this class.
        prefs = context.getSharedPreferences("JukePrefsFile", Context.MODE_PRIVATE);
        listeners = new ArrayList<WeakReference<SettingsListener>>();
        // Registration must follow the list's creation, because initFrontpageGenres on the next
        // line may commit and so fire onSharedPreferenceChanged, which iterates listeners.
        prefs.registerOnSharedPreferenceChangeListener(this);
        initFrontpageGenres();
    }

	@Override
	public String getLastUserId() {
		// The value is stored under the last-user key, which clearSession does not remove.
		return getString(PREF_LAST_USER, null);
	}

	@Override
	public void setLastUserId(String userId) {
		// hasStoredLogin turns true once a non-null id is stored here.
		prefs.edit().putString(PREF_LAST_USER, userId).commit();
	}

	@Override
	public boolean hasStoredLogin() {
		return getLastUserId() != null;
	}

	@Override
	public boolean isAutoLoginEnabled() {
		// Read under a literal key that no setter in this class writes, so here it falls back to
		// true.
		return getBoolean("autoLogin", true);
	}

    // Offline mode
    @Override
    public boolean isNotificationsEnabled() {
        return getBoolean(IS_OFF_LINE_MODE_ALWAYS_AVAILABLE, false);
    }

    @Override
    public void setOfflineMode(boolean enabled) {
        // The flag is committed before the timestamp, so listeners hear about the flag first;
        // turning offline mode off leaves the old timestamp in place.
        prefs.edit().putBoolean(IS_OFF_LINE_MODE_ALWAYS_AVAILABLE, enabled).commit();
        if (enabled) {
            saveOfflineModeTimestamp();
        }
    }

    @Override
    public boolean isRoamingAllowed() {
        return getBoolean(IS_ROAMING_ALLOWED, false);
    }

    @Override
    public void setRoamingAllowed(boolean enabled) {
        prefs.edit().putBoolean(IS_ROAMING_ALLOWED, enabled).commit();
    }

    @Override
    public boolean isBugsenseAllowed() {
        return getBoolean(IS_BUGSENSE_ALLOWED, true);
    }

    @Override
    public void setBugsenseAllowed(boolean enabled) {
        prefs.edit().putBoolean(IS_BUGSENSE_ALLOWED, enabled).commit();
    }


    @Override
    public boolean isAutomaticDownload() {
        return getBoolean(IS_AUTO_DOWNLOAD, true);
    }

    @Override
    public void setAutomaticDownload(boolean automatic) {
        prefs.edit().putBoolean(IS_AUTO_DOWNLOAD, automatic).commit();
    }

    @Override
    public int getMaxStorageUsage() {
        // Falls back to 1024 when the key is missing or holds a non-int value.
        return getInt(MAX_STORAGE_USAGE, 1024);
    }

    @Override
    public void setMaxStorageUsage(int value) {
        prefs.edit().putInt(MAX_STORAGE_USAGE, value).commit();
    }

    @Override
    public List<String> getSelectedGenres() {
        List<String> genres;
        // Reads slots 0 to limit-1 in order and skips empty ones, so a slot freed by
        // removeFrontpageGenre adds no null; with limit 4 and slots 0 and 2 filled, the result has
        // two entries in slot order.
        int maxGenres = getFrontpageGenresLimit();
        genres = new ArrayList<String>(maxGenres);
        for (int i = 0; i < maxGenres; i++) {
            String key = PREF_FRONTPAGE_GENRE_PREFIX + i;
            String genre = prefs.getString(key, (String) null);
            if (genre != null) {
                genres.add(genre);
            }
        }

        return genres;
    }

    private void initFrontpageGenres() {
        // Seeding runs once: the flag is set in the same commit as the two default slots, and only
        // clearSession removes it, after which the next construction seeds again.
        boolean genresSet = prefs.getBoolean(PREF_FRONTPAGE_GENRES_SET, false);
        if (!genresSet) {
            String[] array = ApplicationController.getInstance().getResources().getStringArray(ArrayRes.default_frontpage_genres);
            // With fewer than two default genres nothing is written and the flag stays unset, so
            // the attempt repeats on each construction.
            if (array != null && array.length >= 2) {
                prefs.edit().putBoolean(PREF_FRONTPAGE_GENRES_SET, true).putString(PREF_FRONTPAGE_GENRE_0, array[0])
                         .putString(PREF_FRONTPAGE_GENRE_1, array[1]).commit();
            }
        }
    }

    /**
     * Doubles the slot limit when every slot from 0 to limit-1 holds a genre; anyFound turns false
     * at the first empty slot and stays false. Example: limit 2 with both slots filled becomes 4,
     * while limit 4 with slot 3 empty stays 4.
     */
    public void ensureFrontpageGenres() {
        boolean anyFound = true;
        for (int i = 0; i < getFrontpageGenresLimit(); i++) {
            String key = PREF_FRONTPAGE_GENRE_PREFIX + i;
            String genre = prefs.getString(key, null);
            if (anyFound && genre != null) {
                anyFound = true;
            } else {
                anyFound = false;
            }
        }

        if (anyFound) {
            increaseFrontpageGenresLimit();
        }
    }

    /**
     * Adds a genre to the first free front-page slot.
     */
    @Override
    public void addFrontpageGenre(String genreId) {
        // Growing the limit first means the loop below finds a free key; the genre goes into the
        // lowest empty slot, filling gaps left by removals, and nothing stops the same id being
        // added twice.
        ensureFrontpageGenres();

        for (int i = 0; i < getFrontpageGenresLimit(); i++) {
            String key = PREF_FRONTPAGE_GENRE_PREFIX + i;
            if (!prefs.contains(key)) {
                prefs.edit().putString(key, genreId).commit();
                // Stored; stop here.
                break;
            }
        }
    }

    /**
     * Removes a genre from the front page.
     */
    @Override
    public void removeFrontpageGenre(String genreId) {
        // Only the first slot holding the id is cleared; the limit never shrinks and the other
        // slots keep their indexes.
        for (int i = 0; i < getFrontpageGenresLimit(); i++) {
            String key = PREF_FRONTPAGE_GENRE_PREFIX + i;
            String curGenreId = prefs.getString(key, null);
            if (curGenreId != null && curGenreId.equals(genreId)) {
                prefs.edit().remove(key).commit();
                // Found and removed; stop here.
                break;
            }
        }
    }

    public void increaseFrontpageGenresLimit() {
        // Starts from 2 when unset, so the first call stores 4, then 8, 16 and so on.
        int max = prefs.getInt(PREF_MAX_GENRES_NUMBER, 2);
        max *= 2;

        prefs.edit().putInt(PREF_MAX_GENRES_NUMBER, max).commit();
    }

    @Override
    public int getFrontpageGenresLimit() {
        // Seeds the stored limit with 2 on first read, so this method and
        // increaseFrontpageGenresLimit work from the same value.
        if (!prefs.contains(PREF_MAX_GENRES_NUMBER)) {
            prefs.edit().putInt(PREF_MAX_GENRES_NUMBER, 2).commit();
        }

        return prefs.getInt(PREF_MAX_GENRES_NUMBER, -1);
    }

    /**
     * Records whether the user has been notified that the storage limit was reached.
     *
     */
    @Override
    public void setStorageLimitNotified(boolean notified) {
        prefs.edit().putBoolean(PREF_STORAGE_LIMIT_REACHED_USER_NOTIFIED, notified).commit();
    }

    @Override
    public boolean isStorageLimitNotified() {
        return getBoolean(PREF_STORAGE_LIMIT_REACHED_USER_NOTIFIED, false);
    }

    @Override
    public int getWifiSoundQuality() {
        int max = 48;
        // The stored value is used only when the config flag in isSoundQualitySettingsEnabled is
        // on. Otherwise 48 is always returned.
        if (isSoundQualitySettingsEnabled()) {
            max = getInt(PREF_SOUND_QUALITY_WIFI, 48);
        }
        return max;
    }

    @Override
    public void setWifiSoundQuality(int value) {
        prefs.edit().putInt(PREF_SOUND_QUALITY_WIFI, value).commit();
    }

    @Override
    public int getMobileSoundQuality() {
        // Unlike getWifiSoundQuality, this ignores the config flag and always reads the stored
        // value, defaulting to 48.
        return getInt(PREF_SOUND_QUALITY_MOBILE, 48);
    }

    @Override
    public void setMobileSoundQuality(int value) {
        prefs.edit().putInt(PREF_SOUND_QUALITY_MOBILE, value).commit();
    }

    @Override
    public boolean isDownloadEnabled() {
        long timestamp = getOfflineModeTimestamp();
        Date today = new Date();
        long todayMillis = today.getTime();
        long diff = todayMillis - timestamp;
        if (diff < 0 && Math.abs(diff) > 1000 * 60 * 60 * 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Получить время включения офлайн-режима в миллисекундах.
     *
     */
    private long getOfflineModeTimestamp() {
        return getLong(PREF_OFFLINE_MODE_TIMESTAMP, 0);
    }

    /**
     * Сохранить текущее время как время включения офлайн-режима.
     *
     */
    private void saveOfflineModeTimestamp() {
        Date today = new Date();
        long millis = today.getTime();
        prefs.edit().putLong(PREF_OFFLINE_MODE_TIMESTAMP, millis).commit();
    }


    @Override
    public boolean isQualityIndicatorVisible() {
        // Read from app resources rather than the preferences file, so no setter or listener
        // covers this or the other two config flags.
        return ApplicationController.getInstance().getResources().getBoolean(ConfigRes.config_quality_indicator_visible);
    }

    @Override
    public boolean isSoundQualitySettingsEnabled() {
        return ApplicationController.getInstance().getResources().getBoolean(ConfigRes.config_sound_quality_settings_enabled);
    }

    @Override
    public void setLastExtId(String extId) {
        prefs.edit().putString(PREF_LAST_EXT_ID, extId).commit();
    }

    @Override
    public boolean isSetActivePlaybackDevice() {
        return ApplicationController.getInstance().getResources().getBoolean(ConfigRes.config_set_active_playback_device);
    }

	@Override
	public SharedPreferences getPreferences() {
		return prefs;
	}

	@Override
	public void clearSession() {
		// Removes account-specific keys in one commit; the last user id, bugsense flag, sound
		// qualities, storage-notified flag, offline timestamp, genre limit and slots from 2 upward
		// all survive. Dropping the genres-set flag makes the next construction reseed slots 0 and
		// 1.
		prefs
			.edit()
			.remove(IS_ROAMING_ALLOWED)
			.remove(IS_AUTO_DOWNLOAD)
			.remove(MAX_STORAGE_USAGE)
			.remove(IS_OFF_LINE_MODE_ALWAYS_AVAILABLE)
			.remove("access_expires")
			.remove(ACCESS_TOKEN)
            .remove(PREF_FRONTPAGE_GENRES_SET)
            .remove(PREF_FRONTPAGE_GENRE_0)
            .remove(PREF_FRONTPAGE_GENRE_1)
            .remove(PREF_LAST_EXT_ID)
			.commit();
	}

	@Override
	public synchronized void addSettingsListener(SettingsListener listener)
	{
		// There is no duplicate check: a listener added twice receives each change twice until it
		// is removed.
		WeakReference<SettingsListener> ref = new WeakReference<SettingsListener>(listener);
		listeners.add(ref);
	}

	@Override
	public synchronized void removeSettingsListener(SettingsListener listener)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			WeakReference<SettingsListener> ref = listeners.get(i);
			SettingsListener item = ref.get();
			// Also prunes references whose listener has been collected; the i-- keeps the loop
			// from skipping the element that shifts into the removed index.
			if (item == null || item == listener)
			{
				listeners.remove(i--);
			}
		}
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// Called by SharedPreferences after each committed change, including ones made through
		// getPreferences; key is the changed preference name, and cleared references are skipped.
		for (WeakReference<SettingsListener> ref : listeners)
		{
			SettingsListener item = ref.get();
			if (item != null)
			{
				item.onSettingChanged(this, key);
			}
		}
	}


	/**
	 * Each typed getter returns the default instead of passing on the exception SharedPreferences
	 * throws when a key holds a value of another type.
	 */
	protected String getString(String key, String defValue)
	{
		try
		{
			return prefs.getString(key, defValue);
		}
		catch (Exception e)
		{
			return defValue;
		}
	}

	protected boolean getBoolean(String key, boolean defValue)
	{
		try
		{
			return prefs.getBoolean(key, defValue);
		}
		catch (Exception e)
		{
			return defValue;
		}
	}

	protected int getInt(String key, int defValue)
	{
		try
		{
			return prefs.getInt(key, defValue);
		}
		catch (Exception e)
		{
			return defValue;
		}
	}

	protected long getLong(String key, long defValue)
	{
		try
		{
			return prefs.getLong(key, defValue);
		}
		catch (Exception e)
		{
			return defValue;
		}
	}


}
