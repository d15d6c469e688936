package com.e247.juke.data.db;

import android.database.Cursor;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.data.EntityStore;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.entities.SessionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Caches service responses by url.
 */
public class ServiceCacheDao implements EntityStore {
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
	 * threads at once.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Database database;

	public ServiceCacheDao() {
		this.database = ApplicationController.getInstance().getDatabase();
	}

    /**
     * Cache a response under its url.
     *
     * @param key Request url
     * @param response Response from API
     */
	@Override
	public void putEntity(String key, String response) {
		RowValues entry = RowValuesFactory.create();
		entry.putString("url", key);
		entry.putString("timestamp",
				this.dateFormat.format(new Date()));

		entry.putString("response", response);
		this.database.insertOrReplace("service_cache", null, entry);
	}

    /**
     * Delete cached responses whose url starts with the method's name followed by '&'.
     *
     * @param method API method with cached entries
     */
    public void deleteByRequest(ApiMethod method) {
        String whereClause = "url LIKE ?";
        // "&%" matches only urls that start with the method name followed by '&'; the name itself
        // is not escaped for LIKE wildcards.
        database.delete("service_cache", whereClause, new String[] { method.getApiName() + "&%" });
    }

    /**
     * Get a cached response by its url.
     *
     * @param key Request url
     * @return Cached entity, or null if none is cached
     */
	@Override
	public SessionInfo getEntity(String key) {
		// The url is stored as the key, the cached response as the response and the cache time as
		// the timestamp.
		SessionInfo entity = new SessionInfo();
		entity.setKey(key);

		String[] selectionArgs = new String[] { key };
		Cursor cursor = this.database.query(
				"service_cache",
				new String[] { "response", "timestamp" },
				"url=?",
				selectionArgs,
				null,
				null,
				null);

		try {
			if (!cursor.moveToFirst()) {
				// Null only when nothing is cached; a timestamp that fails to parse still returns
				// the entity without a timestamp.
				return null;
			}
			entity.setResponse(cursor.getString(cursor
					.getColumnIndex("response")));

            entity.setTimestamp(
                    dateFormat.parse(
                            cursor.getString(
                                    cursor.getColumnIndex("timestamp"))));
		} catch (ParseException e) {
			Logger.errorWithCause("ServiceCache", "Failed to parse date", e);
        } finally {
			cursor.close();
		}

		return entity;
	}

	public static void createTable(Database db) {
		db.execSql(("create table service_cache "
				+ "(url varchar(512) primary key not null, "
				+ "timestamp timestamp not null DEFAULT CURRENT_TIMESTAMP," + "response TEXT NOT NULL"
                + ");"));
		db.execSql("CREATE INDEX " + "'service_cachetimestamp_index' "
				+ "on service_cache (timestamp DESC)");
	}

	public static void onUpgrade(Database db, int oldVersion, int newVersion) {
		if (newVersion >= 16 && oldVersion < 16) {
			ServiceCacheDao.createTable(db);
		}
	}
}
