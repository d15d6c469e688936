/*
 * Keeps one row per downloaded track in the trackdownload table and maps it to and from an object
 * that inherits its loading and storing from Table. An instance is filled from a Cursor through
 * loadFromCursor or from a key/value map through loadFromMap, and is written back through store,
 * using either the full row from createValues or a partial row built by markPlayed and
 * setPriorities. Static helpers create the table, migrate it between schema versions and run the
 * list queries (download queue, downloadable tracks, missing ids, recently and most played). They
 * share the columns array for every select. createTable serves fresh databases, and upgradeTable
 * applies its steps in ascending version order.
 */
package com.e247.juke.data.db;

import android.database.Cursor;

import com.e247.juke.ApplicationController;
import com.e247.juke.store.Track2;
import com.e247.juke.store.TrackData;
import com.e247.util.log.Logger;
import com.e247.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackDownload extends Table<TrackDownload> implements TrackData {
    /**
     * Every select in this class uses this array, while loadFromCursor reads columns by their bare
     * name, so adding a column needs a matching read there and a matching write in createValues.
     */
    public static String[] columns = new String[]{"trackdownload._id", "trackdownload.lm_datafile_id", "trackdownload.timestamp", "trackdownload.currently_downloading", "trackdownload.download_time", "trackdownload.filepath", "trackdownload.key", "trackdownload.last_played", "trackdownload.playcount", "trackdownload.secret", "trackdownload.total_playcount", "trackdownload.order_priority", "trackdownload.category_priority", "trackdownload.quality"};
    private String lmDatafileId;
    private boolean downloading;
    private Date downloadTime;
    private String filepath;
    private String key;
    private Date lastPlayed;
    /**
     * playcount can be zeroed by reset, while totalPlaycount only grows through increment, so the
     * two diverge after the first reset.
     */
    private int playcount;
    private int totalPlaycount;
    private String secret;
    /**
     * The download queue sorts by categoryPriority first and orderPriority second, so
     * orderPriority only ranks rows within one category.
     */
    private float orderPriority;
    private long categoryPriority;
    /**
     * Compared against a requested quality in getDownloadQueue and getMissingTrackIds; the schema
     * default is 48.
     */
    private int quality;

    public TrackDownload() {
    }

    public TrackDownload(int itemId) {
        super(itemId);
    }

    public TrackDownload(Cursor c) {
        super(c);
    }

    public TrackDownload(Map<String, Object> values) {
        super(values);
    }

    @Override
    public String getFilePath() {
        return this.filepath;
    }

    @Override
    public void setFilePath(String t) {
        this.filepath = t;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public void setKey(String a) {
        this.key = a;
    }

    @Override
    public Date getLastPlayed() {
        return this.lastPlayed;
    }

    @Override
    public int getTotalPlaycount() {
        return this.totalPlaycount;
    }

    @Override
    public int getPlaycount() {
        return this.playcount;
    }

    /**
     * Both counters are raised together and saved at once, so each play is persisted without a
     * separate save call.
     */
    @Override
    public void increment() {
        // getPlaycount reads playcount and getTotalPlaycount reads total_playcount.
        ++this.playcount;
        ++this.totalPlaycount;
        this.save();
    }

    @Override
    public void reset() {
        // Only the resettable counter is cleared; total_playcount keeps its value, which
        // getMostPlayed relies on for ranking.
        this.playcount = 0;
        this.save();
    }

    @Override
    public String getDatafileId() {
        return this.lmDatafileId;
    }

    @Override
    public void setDatafileId(String a) {
        this.lmDatafileId = a;
    }

    @Override
    public String getSecret() {
        return this.secret;
    }

    @Override
    public void setSecret(String u) {
        this.secret = u;
    }

    @Override
    public void setOrderPriority(float r) {
        this.orderPriority = r;
    }

    @Override
    public long getCategoryPriority() {
        return this.categoryPriority;
    }

    @Override
    public void setCategoryPriority(long l) {
        this.categoryPriority = l;
    }

    @Override
    public int getQuality() {
        return this.quality;
    }

    @Override
    public void setQuality(int q) {
        this.quality = q;
    }

    @Override
    protected String getTableName() {
        return "trackdownload";
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    @Override
    protected int getExpirySeconds() {
        return 0;
    }

    @Override
    protected void loadFromCursor(Cursor c) {
        super.loadFromCursor(c);

        try {
            this.lmDatafileId = c.getString(c.getColumnIndex("lm_datafile_id"));
            // Stored as an integer flag; only the value 1 counts as true, so 2 or a null read as 0
            // give false.
            this.downloading = c.getInt(c.getColumnIndex("currently_downloading")) == 1;
            String dateValue = c.getString(c.getColumnIndex("download_time"));
            // A null date leaves the field unchanged instead of clearing it.
            if (dateValue != null) {
                this.downloadTime = dateFormat.parse(dateValue);
            }

            this.filepath = c.getString(c.getColumnIndex("filepath"));
            this.key = c.getString(c.getColumnIndex("key"));
            dateValue = c.getString(c.getColumnIndex("last_played"));
            if (dateValue != null) {
                this.lastPlayed = dateFormat.parse(dateValue);
            }

            this.playcount = c.getInt(c.getColumnIndex("playcount"));
            this.totalPlaycount = c.getInt(c.getColumnIndex("total_playcount"));
            this.secret = c.getString(c.getColumnIndex("secret"));
            this.orderPriority = c.getFloat(c.getColumnIndex("order_priority"));
            this.categoryPriority = c.getLong(c.getColumnIndex("category_priority"));
            this.quality = c.getInt(c.getColumnIndex("quality"));
        } catch (Exception e) {
            Logger.error("TrackDownloadDatabase", "Exception while parsing cursor data: " + e);
        }

    }

    @Override
    protected void loadFromMap(Map<String, Object> values) {
        Logger.debug("TrackDownloadDatabase", "Calling setDataFromMap...");
        super.loadFromMap(values);

        try {
            if (values.get("lm_datafile_id") != null) {
                this.lmDatafileId = values.get("lm_datafile_id").toString();
            }

            // This is the only key read without a presence check. A missing value gives false, and
            // only the text "true" in any letter case gives true: "1" yields false.
            this.downloading = Boolean.parseBoolean((String) values.get("currently_downloading"));
            if (values.get("download_time") != null) {
                this.downloadTime = dateFormat.parse((String) values.get("download_time"));
            }

            if (values.get("filepath") != null) {
                this.filepath = (String) values.get("filepath");
            }

            if (values.get("key") != null) {
                this.key = (String) values.get("key");
            }

            if (values.get("last_played") != null) {
                this.lastPlayed = dateFormat.parse((String) values.get("last_played"));
            }

            if (values.get("playcount") != null) {
                // Accepts "5" through parseInt or an Integer 5 directly; any other number type
                // fails the cast, and the catch then skips every key after this one.
                this.playcount = values.get("playcount") instanceof String ? Integer.parseInt((String) values.get("playcount")) : ((Integer) values.get("playcount")).intValue();
            }

            if (values.get("total_playcount") != null) {
                this.totalPlaycount = values.get("total_playcount") instanceof String ? Integer.parseInt((String) values.get("total_playcount")) : ((Integer) values.get("total_playcount")).intValue();
            }

            if (values.get("secret") != null) {
                this.secret = (String) values.get("secret");
            }

            if (values.get("order_priority") != null) {
                // A Double here fails the Float cast, so map producers must supply a Float or a
                // String.
                this.orderPriority = values.get("order_priority") instanceof String ? Float.parseFloat((String) values.get("order_priority")) : ((Float) values.get("order_priority")).floatValue();
            }

            if (values.get("category_priority") != null) {
                this.categoryPriority = values.get("category_priority") instanceof String ? Long.parseLong((String) values.get("category_priority")) : ((Long) values.get("category_priority")).longValue();
            }

            if (values.get("quality") != null) {
                this.quality = values.get("quality") instanceof String ? Integer.parseInt((String) values.get("quality")) : ((Integer) values.get("quality")).intValue();
            }
        } catch (Exception e) {
            Logger.error("TrackDownloadDatabase", "Exception while parsing map data: " + e);
        }

    }

    @Override
    protected RowValues createValues() {
        RowValues values = super.createValues();
        values.putInt("_id", Integer.valueOf(this.itemId));
        if (this.lmDatafileId != null) {
            values.putString("lm_datafile_id", this.lmDatafileId);
        }

        if (this.downloadTime != null) {
            values.putString("download_time", dateFormat.format(this.downloadTime));
        }

        if (this.key != null) {
            values.putString("key", this.key);
        }

        if (this.lastPlayed != null) {
            values.putString("last_played", dateFormat.format(this.lastPlayed));
        }

        if (this.playcount > -1) {
            values.putInt("playcount", Integer.valueOf(this.playcount));
        }

        if (this.totalPlaycount > -1) {
            values.putInt("total_playcount", Integer.valueOf(this.totalPlaycount));
        }

        values.putString("secret", this.secret);
        values.putString("filepath", this.filepath);
        values.putFloat("order_priority", Float.valueOf(this.orderPriority));
        values.putLong("category_priority", Long.valueOf(this.categoryPriority));
        values.putInt("quality", Integer.valueOf(this.quality));
        return values;
    }

    public static void createTable(Database d) {
        // timestamp defaults to the insert time and quality to 48, so a row inserted without them
        // still satisfies the not null rules.
        String sql = "create table trackdownload (_id integer primary key not null, lm_datafile_id VARCHAR(20),timestamp timestamp not null DEFAULT CURRENT_TIMESTAMP,currently_downloading integer,download_time timestamp,filepath VARCHAR(255),key VARCHAR(100),last_played timestamp,playcount integer not null default 0,total_playcount integer not null default 0,secret VARCHAR(100), order_priority real not null default 0,category_priority integer not null default 0,quality integer not null default 48);";
        Logger.debug("TrackDownloadDatabase", "Creating trackdownload table: " + sql);
        execSql(sql, d);
        // upgradeTable also calls createTable, so this index name must not exist when it runs.
        String indexSql = "CREATE INDEX 'trackdownloadtimestamp_index' on trackdownload (timestamp DESC)";
        Logger.debug("TrackDownloadDatabase", "Creating trackdownload table index: " + indexSql);
        execSql(indexSql, d);
        Logger.debug("TrackDownloadDatabase", "Table trackdownload successfully created.");
    }

    /**
     * Each step runs when oldVersion < N <= newVersion. Example: going from 30 to 34 runs all four
     * steps in order, while going from 33 to 34 runs only the rebuild.
     */
    public static void upgradeTable(Database d, int oldVersion, int newVersion) {
        String sql;
        if(newVersion >= 31 && oldVersion < 31) {
            sql = "ALTER TABLE trackdownload ADD total_playcount integer not null default 0";
            Logger.debug("TrackDownloadDatabase", "Upgrading table trackdownload: " + sql);
            execSql(sql, d);
            // Seeds the new lifetime counter with the existing counts so that existing rows keep
            // their rankings in getMostPlayed.
            sql = "UPDATE trackdownload SET total_playcount = playcount";
            Logger.debug("TrackDownloadDatabase", "Upgrading table trackdownload: " + sql);
            execSql(sql, d);
        }

        if(newVersion >= 32 && oldVersion < 32) {
            sql = "ALTER TABLE trackdownload ADD order_priority real not null default 0";
            Logger.debug("TrackDownloadDatabase", "Upgrading table trackdownload: " + sql);
            execSql(sql, d);
            sql = "ALTER TABLE trackdownload ADD category_priority integer not null default 0";
            Logger.debug("TrackDownloadDatabase", "Upgrading table trackdownload: " + sql);
            execSql(sql, d);
        }

        if(newVersion >= 33 && oldVersion < 33) {
            sql = "ALTER TABLE trackdownload ADD quality integer not null default 48";
            Logger.debug("TrackDownloadDatabase", "Upgrading table trackdownload: " + sql);
            execSql(sql, d);
        }

        if(newVersion >= 34 && oldVersion < 34) {
            // Rebuild the table: move it aside, recreate it and copy the rows back
            d.beginTransaction();

            String structure;
            try {
                // Renaming keeps every row; the index travels with the renamed table.
                structure = "ALTER TABLE " + "trackdownload" + " RENAME TO tmp_" + "trackdownload";
                d.execSql(structure);
                // SQLite index names are schema-wide, so the old index is dropped before
                // createTable tries to create one with the same name.
                structure = "DROP INDEX IF EXISTS \'trackdownloadtimestamp_index\'";
                d.execSql(structure);
                createTable(d);
                // Both column lists name the same fourteen columns in the same order, so each
                // value lands in its own column of the new table.
                String sql1 = "INSERT INTO " + "trackdownload" + " (" + "_id" + "," + "lm_datafile_id" + "," + "timestamp" + "," + "currently_downloading" + "," + "download_time" + "," + "filepath" + "," + "key" + "," + "last_played" + "," + "playcount" + "," + "total_playcount" + "," + "secret" + "," + "order_priority" + "," + "category_priority" + "," + "quality" + ") " + "SELECT " + "_id" + "," + "lm_datafile_id" + "," + "timestamp" + "," + "currently_downloading" + "," + "download_time" + "," + "filepath" + "," + "key" + "," + "last_played" + "," + "playcount" + "," + "total_playcount" + "," + "secret" + "," + "order_priority" + "," + "category_priority" + "," + "quality" + " FROM " + "tmp_" + "trackdownload";
                d.execSql(sql1);
                sql1 = "DROP TABLE tmp_" + "trackdownload";
                d.execSql(sql1);
                d.setTransactionSuccessful();
            } catch (Exception e) {
                structure = e.toString();
                Logger.error("TrackDownloadDatabase", structure);
                return;
            } finally {
                d.endTransaction();
            }

        }

    }

    public static Cursor getRecentlyPlayed() {
        // Up to 50 rows that have ever been marked played, newest first.
        return query("trackdownload", columns, "last_played IS NOT NULL", (String[]) null, (String) null, (String) null, "last_played DESC", "50");
    }

    public static Cursor getMostPlayed() {
        // Up to 100 played rows with a lifetime count above zero, highest count first.
        return query("trackdownload", columns, "last_played IS NOT NULL AND total_playcount > 0", (String[]) null, (String) null, (String) null, "total_playcount DESC", "100");
    }

    @Override
    public void save() {
        this.store();
    }

    @Override
    public Cursor getCursor() {
        // Selects only rows played since the last reset, because playcount is the counter that
        // reset zeroes.
        String sql = "select " + StringUtils.join(columns, ",") + " from " + "trackdownload" + " where playcount > 0";
        Logger.debug("TrackDownloadDatabase", "Query SQL: " + sql);
        return this.rawQuery(sql, new String[0]);
    }

    /**
     * Concatenates three batches, each limited to elements rows, so up to three times elements
     * tracks come back. Example with flags category 3, order 0.5 and quality 48: the row (2, 0.9,
     * 48) falls in batch 0, (3, 0.2, 48) in batch 1 and (3, 0.5, 32) in batch 2, while (3, 0.5,
     * 48) and any category 4 row match no batch. Only rows with a filepath are considered.
     */
    public static List<Track2> getDownloadQueue(int elements, long categoryPriorityFlag, float orderPriorityFlag, int qualityFlag) {
        String sqlBatch0 = "SELECT\t{columns} FROM\t{trackdownload} WHERE\t{filepath} NOT NULL AND {category_priority} < {category_priority_flag} ORDER BY {category_priority}, {order_priority} asc LIMIT {limit};";
        // Both sides are rounded to five decimals so that a float written through its text form
        // still compares equal to the stored real.
        String sqlBatch1 = "SELECT\t{columns} FROM\t{trackdownload} WHERE\t{filepath} NOT NULL AND {category_priority} = {category_priority_flag} AND ROUND({order_priority},5) < ROUND({order_priority_flag},5) ORDER BY {category_priority}, {order_priority} asc LIMIT {limit};";
        String sqlBatch2 = "SELECT\t{columns} FROM\t{trackdownload} WHERE\t{filepath} NOT NULL AND {category_priority} = {category_priority_flag} AND ROUND({order_priority},5) = ROUND({order_priority_flag},5) AND {quality} <> {quality_flag} ORDER BY {category_priority}, {order_priority} asc LIMIT {limit};";
        HashMap params = new HashMap();
        params.put("trackdownload", "trackdownload");
        params.put("columns", StringUtils.join(columns, ","));
        params.put("filepath", "filepath");
        params.put("category_priority", "category_priority");
        params.put("order_priority", "order_priority");
        // The flags are placed into the SQL text as plain strings rather than bound as arguments.
        params.put("category_priority_flag", categoryPriorityFlag + "");
        params.put("order_priority_flag", orderPriorityFlag + "");
        params.put("quality", "quality");
        params.put("quality_flag", qualityFlag + "");
        params.put("limit", elements + "");
        ArrayList list = new ArrayList();
        addTracksFromQuery(list, sqlBatch0, params);
        addTracksFromQuery(list, sqlBatch1, params);
        addTracksFromQuery(list, sqlBatch2, params);
        return list;
    }

    /**
     * Fills the braced names in sql from params, runs the query and appends one Track2 per row in
     * cursor order. The finally closes the cursor even when building a track throws.
     */
    private static void addTracksFromQuery(List<Track2> list, String sql, HashMap<String, Object> params) {
        String sqlFromParams = StringUtils.replacePlaceholders(sql, params);
        Cursor c = ApplicationController.getInstance().getDatabase().query(sqlFromParams, (String[]) null);

        try {
            while (c.moveToNext()) {
                Track2 tack = new Track2(new TrackDownload(c));
                list.add(tack);
            }
        } finally {
            c.close();
        }

    }

    public static List<Track2> getDownloadableTracks() {
        // Matches rows that have a path as well as a non-empty key and secret.
        String sql = "SELECT " + StringUtils.join(columns, ",") + " FROM trackdownload WHERE trackdownload.filepath NOT NULL AND trackdownload.key NOT NULL AND trackdownload.key <> \'\' AND trackdownload.secret NOT NULL AND trackdownload.secret <> \'\'";
        ArrayList list = new ArrayList();
        Cursor c = rawQuery(sql, new String[0]);

        try {
            // The early return still passes through the finally, so the cursor is closed.
            if (c.getCount() == 0) {
                return list;
            }

            while (c.moveToNext()) {
                Track2 tack = new Track2(new TrackDownload(c));
                list.add(tack);
            }
        } finally {
            c.close();
        }

        return list;
    }

    /**
     * Works in two passes. The first joins every myjuke row with its download; the second checks
     * the caller's tracklist ids. The ids that no pass accepts make up the result. An id can
     * appear twice when it fails both passes.
     */
    public static List<Integer> getMissingTrackIds(List<String> tracklist, int quality) {
        ArrayList missingTracks = new ArrayList();
        HashMap params = new HashMap();
        params.put("myjuke", "myjuke");
        params.put("myjuke.track_id", "track_id");
        params.put("trackdownload", "trackdownload");
        params.put("filepath", "filepath");
        params.put("trackdownload.track_id", "_id");
        params.put("quality", "quality");
        params.put("order_priority", "order_priority");
        params.put("timestamp", "timestamp");
        // The LEFT JOIN keeps myjuke tracks that have no download row; their path comes back null,
        // so they count as missing.
        String query = "SELECT CAST({myjuke}.{myjuke.track_id} AS INTEGER), {trackdownload}.{filepath}, {trackdownload}.{quality} FROM {myjuke} LEFT JOIN {trackdownload} ON {myjuke}.{myjuke.track_id} = {trackdownload}.{trackdownload.track_id} ORDER BY {myjuke}.{timestamp} desc, {trackdownload}.{order_priority} desc";
        query = StringUtils.replacePlaceholders(query, params);
        Cursor c = rawQuery(query, new String[0]);

        try {
            while (c.moveToNext()) {
                int trackdownloadId = c.getInt(0);
                String filepath = c.getString(1);
                int trackquality = c.getInt(2);
                // Missing when the stored quality differs from the requested one, the path is
                // empty, or the file is gone from disk.
                if (trackquality != quality || StringUtils.isEmpty(filepath) || !(new File(filepath)).exists()) {
                    missingTracks.add(Integer.valueOf(trackdownloadId));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }

        }

        // tracklist is changed in place: ids confirmed present are removed from the caller's list.
        if (tracklist.size() > 0) {
            params.put("tracklist", StringUtils.join(tracklist, ","));
            // The ids are joined straight into the IN clause, so each must be a numeric string;
            // quality is the only bound argument.
            String trackSql = "SELECT {trackdownload}.{trackdownload.track_id}, {trackdownload}.{filepath} FROM {trackdownload} WHERE {trackdownload}.{trackdownload.track_id} IN ({tracklist})AND {trackdownload}.{filepath} IS NOT NULL AND {trackdownload}.{quality} = ?";
            trackSql = StringUtils.replacePlaceholders(trackSql, params);
            c = rawQuery(trackSql, new String[]{quality + ""});

            try {
                while (c.moveToNext()) {
                    // The id is compared as text built from an int, so a list entry "12" is
                    // removed but "012" is not.
                    String trackId = c.getInt(0) + "";
                    String filepath1 = c.getString(1);
                    if (!StringUtils.isBlank(filepath1) && (new File(filepath1)).exists()) {
                        tracklist.remove(trackId);
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            for (String mId : tracklist) {
                // Whatever is left in the list is missing; a non-numeric entry makes parseInt
                // throw here.
                missingTracks.add(Integer.valueOf(Integer.parseInt(mId)));
            }
        }

        return missingTracks;
    }

    @Override
    public void markPlayed() {
        // Writes only last_played to the row; the in-memory lastPlayed field is not changed, so
        // getLastPlayed returns the old value until the object is reloaded.
        RowValues values = RowValuesFactory.create();
        values.putString("last_played", dateFormat.format(new Date()));
        this.store(values);
    }

    @Override
    public void setPriorities(Float order, Long category) {
        // Updates the fields and the row for just the non-null arguments; with both null nothing
        // is written.
        if (order != null || category != null) {
            RowValues values = RowValuesFactory.create();
            if (order != null) {
                this.orderPriority = order.floatValue();
                values.putFloat("order_priority", order);
            }

            if (category != null) {
                this.categoryPriority = category.longValue();
                values.putLong("category_priority", category);
            }

            this.store(values);
        }

    }

    // Sets or clears a flag bit inside the category priority
    @Override
    public void setCurrentTrack(boolean current) {
        // Example: with categoryPriority 5, true gives 5 | 134217728 = 134217733. False ANDs with
        // -134217729, the bitwise complement of 134217728, which gives back 5 and leaves the other
        // bits untouched.
        long categoryPriority = this.categoryPriority;
        this.setPriorities((Float) null, Long.valueOf(current?categoryPriority | 134217728L:categoryPriority & -134217729L));
    }

    // Sets or clears a flag bit inside the category priority
    @Override
    public void setQueued(boolean queued) {
        // Example: with categoryPriority 5, true gives 67108869. Because the queue sorts by
        // category_priority, a set bit places the row after rows that share the same lower bits
        // but have the bit clear.
        long categoryPriority = this.categoryPriority;
        this.setPriorities((Float)null, Long.valueOf(queued?categoryPriority | 67108864L:categoryPriority & -67108865L));
    }
}
