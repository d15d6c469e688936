/*
 * Base for records stored one per row, keyed by an integer _id and carrying a timestamp column.
 * Subclasses supply the table name, the columns and an expiry window. Constructors load a row by
 * id, from a cursor, or from a map that is then saved at once. Saving first updates the row
 * matching itemId and falls back to insert-or-replace when no row changed. createValues stamps the
 * current time, which isExpired later measures against. The static helpers wrap the application's
 * shared database and log failures, returning null or false instead of throwing.
 */
package com.e247.juke.data.db;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.store.Countable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public abstract class Table<T> implements Countable {
    /**
     * The same pattern writes the timestamp column in createValues and parses it back in
     * loadFromCursor, so both sides must stay in step for timestamps to round-trip.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    protected Date timestamp;
    protected int itemId;
    private boolean testing;

    public Table() {
    }

    /**
     * loadById runs inside the constructor, before subclass field initializers, so overrides of
     * getTableName, getColumns and loadFromCursor must not rely on subclass fields.
     */
    public Table(int id) {
        loadById(id);
    }

    public Table(Cursor cursor) {
        if (cursor != null) {
            loadFromCursor(cursor);
        }
    }

    /**
     * Unlike the other constructors, this one writes to the database: save updates or inserts the
     * row described by the map.
     */
    public Table(Map<String, Object> map) {
        final String tag="Table";
        String tableName = getTableName();
        Logger.info(tag, "Creating " + tableName + " object from its map and storing it to the database.");

        loadFromMap(map);

        Boolean success = saveToAppDatabase();
        Logger.logWithFlag(tag, success, "Object " + tableName + " created from map");
    }

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    protected abstract int getExpirySeconds();

    @Override
    public int getId() {
        return this.itemId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * A null timestamp, from a row never loaded or one whose timestamp failed to parse, counts as
     * expired.
     */
    public boolean isExpired() {
        Date date = getTimestamp();
        if (date == null) return true;

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, getExpirySeconds());

            Date now = new Date();

            // Example: stamped 12:00:00 with 300 expiry seconds gives a limit of 12:05:00; at
            // exactly 12:05:00 compareTo returns 0, so the row expires only after that instant.
            return now.compareTo(calendar.getTime()) > 0;

        } catch (Exception ex) {
            Logger.error("Table","isExpired threw an exception - defaulting to true. " +
                    "Exception was: " + ex);
            return true;
        }
    }

    public synchronized void emptyTable() {
        String tableName = getTableName();
        Logger.info("Table", "Emptying table: " + tableName);
        Database db = ApplicationController.getInstance().getDatabase();
        try {
            // A null where clause deletes every row of the table, not just this object's row.
            db.delete(tableName, null, null);
        } catch (SQLException e) {
            Logger.error("Table", "SQLException while emptying " + tableName + " data table: " + e);
        } catch (Exception e) {
            Logger.error("Table", "Exception while emptying " + tableName + " data table: " + e);
        } catch (Error e) {
            Logger.error("Table", "Error while emptying " + tableName + " data table: " + e);
        }
    }

    /**
     * Returns true only when execSql completes without throwing; every failure is logged and
     * reported as false.
     */
    protected static boolean execSql(String sql, Database db) {
        Logger.info("Table", "Executing SQL: " + sql);
        try {
            db.execSql(sql);
            return true;
        } catch (SQLException e) {
            Logger.error("Table", "SQLException on execSQL: " + e);
        } catch (Exception e) {
            Logger.error("Table", "Exception on execSQL: " + e);
        } catch (Error e) {
            Logger.error("Table", "Error while on execSQL: " + e);
        }
        return false;
    }

    /**
     * Returns null when the query throws, so callers must check for null before use and close the
     * cursor they receive.
     */
    protected static Cursor rawQuery(String sql, String... selectionArgs) {
        Database db = ApplicationController.getInstance().getDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(sql, selectionArgs);
        } catch (Exception e) {
            Logger.error("Table", "Exception while doing a raw query: " + e);
        }

        return cursor;
    }

    protected static Cursor query(String tableName, String[] columns, String where,
                                  String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        Database db = ApplicationController.getInstance().getDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(tableName, columns, where, whereArgs, groupBy, having, orderBy, limit);

        } catch (Exception ex) {
            Logger.error("Table", String.format("Method query failed on : %s with exception %s", tableName, ex));
        }
        return cursor;
    }

    protected boolean isTesting() {
        return this.testing;
    }

    protected RowValues createValues() {
        RowValues values = RowValuesFactory.create();

        // With testing set, every write gets the same fixed timestamp, so stored rows do not
        // depend on the clock.
        if(this.isTesting()) {
            values.putString("timestamp", "2010-01-01 12:00:00");
        } else {
            values.putString("timestamp", this.dateFormat.format(new Date()));
        }

        return values;
    }

    protected void loadFromCursor(Cursor cursor) {
        final String tag = "Table";
        // The cursor must include both _id and timestamp among its columns and already be
        // positioned on a row.
        this.itemId = cursor.getInt(cursor.getColumnIndex("_id"));
        try {
            this.timestamp = this.dateFormat.parse(cursor.getString(cursor.getColumnIndex("timestamp")));
        } catch (ParseException ex) {
            // On a parse failure, timestamp keeps its previous value, null for a new object, so
            // isExpired then reports true.
            Logger.error(tag, "Exception while parsing timestamp: " + cursor.getString(cursor.getColumnIndex("timestamp")));
        }
    }

    protected void loadFromMap(Map<String, Object> map) {
        if (map.get("_id") != null) {
            // Accepts _id as either a String or an Integer, e.g. "42" becomes 42. A non-numeric
            // string throws NumberFormatException, and any other type fails the Integer cast.
            this.itemId = map.get("_id") instanceof String ? Integer.parseInt((String) map.get("_id")) : (Integer) map.get("_id");
        }
    }

    protected boolean insertRecord(Database db) {
        boolean success = false;
        String tableName = getTableName();
        try {
            RowValues values = createValues();
            long id = db.insertOrReplace(getTableName(), null, values);
            // Only a positive row id counts as success; a negative id, or an exception caught
            // below, leaves success false.
            if (id > 0) {
                success = true;
            }
        } catch (Exception e) {
            Logger.error("Table", String.format("Exception while insert on : %s with exception %s", tableName, e));
        } catch (Error e) {
            Logger.error("Table", String.format("Error while insert on : %s with exception %s", tableName, e));
        }

        return success;
    }

    protected boolean saveToAppDatabase() {
        return save(ApplicationController.getInstance().getDatabase());
    }

    protected boolean save(Database db) {
        String tableName = getTableName();
        Logger.info("Table", "Storing " + tableName + " object");
        Boolean success = false;

        try {
            // Update comes first. Zero rows changed, for instance when no row has this itemId,
            // falls through to an insert, so one call covers both new and existing records.
            success = updateRow(db);
            if(success==false) {
                success = insertRecord(db);
            }
        } catch (SQLException e) {
            Log.e("Table", String.format("SQL exception on store of %s table with exception %s", tableName, e));
        } catch (Exception e) {
            Log.e("Table", String.format("Exception on store of %s table with exception %s", tableName, e));
        } catch (Error e) {
            Log.e("Table", String.format("Error on store of %s table with exception %s", tableName, e));
        }

        // The outcome is logged even when an exception was caught above, in which case success is
        // still false.
        Logger.logWithFlag("Table", success, "Storing " + tableName + " object");

        return success;
    }

    protected boolean updateRow(Database db)
    {
        return updateRow(db, null);
    }

    /**
     * Null values means the row is rewritten with fresh createValues output, which refreshes its
     * timestamp.
     */
    protected boolean updateRow(Database db, RowValues values) {
        boolean success = false;
        String tableName = getTableName();
        try {
            if(values==null) {
                values = createValues();
            }
            // itemId is passed as a string bound to the placeholder, so the update touches only
            // the row with that _id.
            int updateCount = db.update(tableName, values, "_id=?",
                    new String[]{this.itemId + ""});
            if (updateCount > 0) {
                success = true;
            }
        } catch (Exception ex) {
            Logger.error("Table", String.format("Exception while update on : %s with exception %s", tableName, ex));
        } catch (Error e) {
            Logger.error("Table", String.format("Error while update on : %s with exception %s", tableName, e));
        }

        return success;
    }

    protected boolean store() {
        return store((RowValues)null);
    }

    /**
     * Unlike save, this never inserts: it returns false when no row with itemId exists.
     */
    protected boolean store(RowValues values) {
        Boolean success = false;
        Database db = ApplicationController.getInstance().getDatabase();
        try {
            success = updateRow(db, values);
        } catch (SQLException e) {
            Log.e("Table", "SQL exception on store method: " + e);
        } catch (Exception e) {
            Log.e("Table", "Exception on store method: " + e);
        } catch (Error e) {
            Log.e("Table", "Error on store method: " + e);
        }

        return success;
    }

    protected void loadById(int id) {
        String tableName = getTableName();
        Logger.info("Table", "Calling readItemById with on " + tableName + ", id: " + id);
        Database db = ApplicationController.getInstance().getDatabase();

        // This query sits outside the try block, so an exception it throws reaches the caller and
        // no cursor is closed.
        Cursor cursor = db.query(tableName, getColumns(), "_id=?",
                new String[]{id + ""}, null, null, null);
        try {
            if (cursor.getCount() == 0) {
                Logger.info("Table", "Nothing returned...");
            } else {
                // Only the first matching row is loaded; since _id selects a single row, any
                // further rows are ignored.
                cursor.moveToPosition(0);
                loadFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error("Table", "Exception on readItemById: " + e);
        } finally {
            // Closing in finally releases the cursor whether loading succeeded, found nothing or
            // threw.
            cursor.close();
        }
    }
}
