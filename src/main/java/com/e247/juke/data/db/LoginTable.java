/*
 * Persists the single signed-in account as row 1 of the login table through the Table base class.
 * A session arrives as a map in loadFromMap, and createValues turns the fields into a row, passing
 * the user name, password, uid, token and Facebook id through Encryptor. loadFromCursor reads a
 * stored row back. clearCredentials, clearUid and setToken change fields in memory and store only
 * the affected columns, while createTable and upgradeTable keep the schema in step with the
 * database version.
 */
package com.e247.juke.data.db;

import android.database.Cursor;
import android.util.Log;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.IntegerResources;
import com.e247.juke.crypto.Encryptor;
import com.e247.juke.entities.AccountType;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class LoginTable extends Table<LoginTable> {

	/**
	 * Each name carries the login. prefix, so any query built from this list uses table-qualified
	 * columns.
	 */
	public static String[] COLUMNS =  { "login._id", "login.timestamp", "login.username", "login.password", "login.uid", "login.checksum", "login.base_url", "login.secure_base_url", 
			"login.expiration", "login.first_name", "login.last_name", "login.token", "login.user_type", "login.facebook_id" };
	
	private String username;
	private String password;
	private String facebookId;
	private String uid;
	private String baseUrl;
	private String secureBaseUrl;
	private String checksum;
	private Date expiration;
	private String firstName;
	private String lastName;
	private String token;
	private AccountType userType;
	
	public LoginTable(Map<String, Object> data) {
		super(data);
	}
	
	public LoginTable() {
		// Id 1 matches the _id default in createTable, whose UNIQUE constraint allows only one row
		// with that id.
		super(1);
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public Date getExpiration() {
		return expiration;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getFacebookId() {
		return facebookId;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getUid() {
		return uid;
	}

	protected String getTableName() {
		return "login";
	}
	
	protected String[] getColumns() {
		return COLUMNS;
	}
	
	public AccountType getUserType() {
		return userType;
	}
	
	protected int getExpirySeconds() {
		// The lifetime is the configured offline-mode day count in seconds: a value of 7 gives
		// 604800.
		return ApplicationController.getInstance().getResources().getInteger(IntegerResources.config_offline_mode_days) * 24 * 60 * 60;
	}

	@Override
	protected void loadFromCursor(Cursor cursor) {
		super.loadFromCursor(cursor);
		try {
			this.username = Encryptor.encrypt(cursor.getString(cursor.getColumnIndex("username")) , ApplicationController.getInstance().getEncryptionKey());
			this.password = Encryptor.encrypt(cursor.getString(cursor.getColumnIndex("password")), ApplicationController.getInstance().getEncryptionKey());
			String string = cursor.getString(cursor.getColumnIndex("facebook_id"));
			if (string != null) {
				this.facebookId = Encryptor.encrypt(string, ApplicationController.getInstance().getEncryptionKey());
			} else {
				this.facebookId = null;
			}
			this.uid = Encryptor.encrypt(cursor.getString(cursor.getColumnIndex("uid")), ApplicationController.getInstance().getEncryptionKey());
			string = cursor.getString(cursor.getColumnIndex("token"));
			if (string != null) {
				this.token = Encryptor.encrypt(string, ApplicationController.getInstance().getEncryptionKey());
			} else {
				this.token = null;
			}
			// The checksum and both URLs are read as stored, without passing through Encryptor.
			this.checksum = cursor.getString(cursor.getColumnIndex("checksum"));
			this.baseUrl = cursor.getString(cursor.getColumnIndex("base_url"));
			this.secureBaseUrl = cursor.getString(cursor.getColumnIndex("secure_base_url"));
			string = cursor.getString(cursor.getColumnIndex("expiration"));
			// A missing or unparsable expiration becomes null instead of stopping the load.
			try {
				if (string == null) {
					this.expiration = null;
				} else {
					this.expiration = dateFormat.parse(string);
				}
			} catch (ParseException ex) {
				this.expiration = null;
			}
			
			this.firstName = cursor.getString(cursor.getColumnIndex("first_name"));
			this.lastName = cursor.getString(cursor.getColumnIndex("last_name"));
			
			// An unknown user_type name makes valueOf throw; the outer catch logs it, and since
			// this is the last step, the other fields are already set.
			this.userType = AccountType.valueOf(cursor.getString(cursor.getColumnIndex("user_type")));
		} catch (Exception e) {
			Logger.error("LoginTable", "Exception while parsing cursor data: " + e);
		}
		
		
	}

	@Override
	protected void loadFromMap(Map<String, Object> values) {
		
		Logger.debug("LoginTable", "Calling setDataFromMap...");
		
		// The casts expect Strings, a Date and an AccountType; a wrong type throws
		// ClassCastException, which is logged and leaves the remaining fields unchanged.
		super.loadFromMap(values);
		try {
			this.username = (String) values.get("username");
			this.password = (String) values.get("password"); 
			this.facebookId = (String) values.get("facebook_id"); 
			this.uid = (String) values.get("uid");
			// The token is copied only when the key is present, so a map without it keeps the
			// current token.
			if (values.containsKey("token")) {
				this.token = (String) values.get("token");
			}
			// The checksum is computed here as the hex-encrypted concatenation of user name and
			// password, and createValues stores it as is.
			this.checksum = encrypt(username + password);
			this.baseUrl = (String) values.get("base_url");
			this.secureBaseUrl = (String) values.get("secure_base_url");
			this.expiration = (Date) values.get("expiration");
			this.firstName = (String) values.get("first_name");
			this.lastName = (String) values.get("last_name");
			this.userType = (AccountType) values.get("user_type");
			
			timestamp = (Date) values.get("timestamp");
		} catch (Exception e) {
			Log.e("LoginTable", "Exception while parsing map data: " + e);
		}
		
	}

	private String encrypt(String clear) {
		if (clear == null) {
			return null;
		}
		return  Encryptor.encryptToHex(clear, ApplicationController.getInstance().getEncryptionKey());
	}
	
	@Override
	protected RowValues createValues() {
		RowValues values = super.createValues();
		
		// Sensitive fields are stored as Encryptor hex output; a null facebook_id or token becomes
		// an explicit NULL.
		values.putString("username", encrypt(username));
		values.putString("password", encrypt(password));
		if (facebookId == null) {
			values.putNull("facebook_id");
		} else {
			values.putString("facebook_id", encrypt(facebookId));
		}
		values.putString("uid", encrypt(uid));
		
		if (token == null) {
			values.putNull("token");
		} else {
			values.putString("token", encrypt(token));
		}
		
		values.putString("checksum", checksum);
		values.putString("base_url", baseUrl);
		values.putString("secure_base_url", secureBaseUrl);
		if (expiration == null) {
			values.putNull("expiration");
		} else {
			// Uses the same dateFormat that loadFromCursor parses with, so a stored date reads
			// back.
			values.putString("expiration", dateFormat.format(expiration));
		}
		
		values.putString("first_name", firstName);
		values.putString("last_name", lastName);
		// userType must be set before a row is built; a null here throws NullPointerException.
		values.putString("user_type", userType.name());
		
		return values;
	}

	public static void createTable(Database db) {
	
		// The base URL defaults are built into the schema from ApplicationController's values when
		// the table is created.
		String sql = "create table " + "login ("
				+ "_id INTEGER UNIQUE"
				+ " DEFAULT 1"
				+ ", timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP"
				+ ",username TEXT NOT NULL"
				+ ",password TEXT NOT NULL"
				+ ",uid TEXT NOT NULL"
				+ ",base_url TEXT NOT NULL DEFAULT '" + ApplicationController.getInstance().getBaseUrl() + "'"
				+ ",secure_base_url TEXT NOT NULL DEFAULT '" + ApplicationController.getInstance().getSecureBaseUrl() + "'"
				+ ",checksum TEXT NOT NULL"
				+ ",expiration DATETIME NULL"
				+ ",first_name TEXT NULL"
				+ ",last_name TEXT NULL"
				+ ",token TEXT NULL"
				+ ",user_type TEXT NOT NULL DEFAULT 'utUnknown'"
				+ ",facebook_id TEXT NULL"
				+ ");";
		
		Logger.debug("LoginTable", "Creating login table: " + sql);

		execSql(sql, db);
		
		Logger.debug("LoginTable", "Table login successfully created.");
	}
	
	

	public static void upgradeTable(Database db, int oldVersion, int newVersion) {
		
		// Each block adds the columns introduced at one version, and only when the upgrade crosses
		// it: going from 25 to 34 adds just user_type (28) and facebook_id (30).
		if (newVersion >= 12 && oldVersion < 12) {
			
			String sql = "ALTER TABLE login ADD base_url TEXT NOT NULL DEFAULT '" + ApplicationController.getInstance().getBaseUrl() + "'";
			Logger.debug("LoginTable", "Upgrading table login: " + sql);
			execSql(sql, db);
			
			sql = "ALTER TABLE login ADD secure_base_url TEXT NOT NULL DEFAULT '" + ApplicationController.getInstance().getSecureBaseUrl() + "'";
			Logger.debug("LoginTable", "Upgrading table login: " + sql);
			execSql(sql, db);
			
		}
		
		if (newVersion >= 20 && oldVersion < 20) {
			String sql = "ALTER TABLE login ADD expiration DATETIME NULL";
			execSql(sql, db);
			
			sql = "ALTER TABLE login ADD first_name TEXT NULL";
			execSql(sql, db);
			
			sql = "ALTER TABLE login ADD last_name TEXT NULL";
			execSql(sql, db);
		}
			
		if (newVersion >= 23 && oldVersion < 23) {
			
			execSql("ALTER TABLE login ADD token TEXT NULL",db);
		}
		
		if (newVersion >= 28 && oldVersion < 28) {
			
			// SQLite needs a default to add a NOT NULL column, and existing rows get 'utUnknown'.
			execSql("ALTER TABLE login ADD user_type TEXT NOT NULL DEFAULT 'utUnknown'", db);
		}
			
		if (newVersion >= 30 && oldVersion < 30) {
			
			execSql("ALTER TABLE login ADD facebook_id TEXT NULL", db);
		}
		
	}

	@Override
	protected boolean isTesting() {
		return false;
	}

	public void clearCredentials() {
		// Credentials become empty strings rather than NULL, which keeps the NOT NULL password and
		// checksum columns valid; only these three columns go to store.
		this.password = "";
		this.facebookId = "";
		this.checksum = "";
		
		RowValues values = RowValuesFactory.create();
		values.putString("password", password);
		values.putString("facebook_id", facebookId);
		values.putString("checksum", checksum);
		store(values);
	}

	public void clearUid() {
		// The uid becomes an empty string, written without encryption, and only that column is
		// stored.
		this.uid = "";
		
		RowValues values = RowValuesFactory.create();
		values.putString("uid", uid);
		store(values);
	}

	public void setToken(String token) {
		this.token = token;
		
		RowValues values = RowValuesFactory.create();

		// A null token is written as NULL; any other value is encrypted the same way as in
		// createValues.
		if (this.token == null) {
			values.putNull("token");
		} else {
			values.putString("token", encrypt(this.token));	
		}
		
		store(values);
	}

	public String getSecureBaseUrl() {
		return secureBaseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	
	@Override
	public boolean saveToAppDatabase() {
		return super.saveToAppDatabase();
	}
}
