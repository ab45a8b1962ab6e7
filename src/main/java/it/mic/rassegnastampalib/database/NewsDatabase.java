/*
 * Keeps a local SQLite table of news items keyed by guid, recording whether each was read or kept
 * offline. Callers must call openReadable or openWritable before any query, because the database
 * field stays null until then; markRead and trimOldRows need the writable form. Both open methods
 * share one helper and swap the connection when its mode does not match, and close releases both.
 * findByGuid turns a row back into a Headline, and trimOldRows caps the table by deleting the
 * lowest ids.
 */
package it.mic.rassegnastampalib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.mic.rassegnastampalib.news.Headline;

public class NewsDatabase {

	public static class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		    // SQLite stores the boolean columns as integers, which is why findByGuid reads them
		    // with getInt and compares with zero.
		    db.execSQL("create table listanotizie ("
                    	+ "_id integer primary key autoincrement, guid text not null, "
                    	+ "read boolean not null, offline boolean not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			    // Any version change drops the table and recreates it empty, so all stored read
			    // and offline flags are lost on upgrade.
			    db.execSQL("DROP TABLE IF EXISTS listanotizie");
			    onCreate(db);
		}
	}
	private SQLiteDatabase database = null;
	private DatabaseHelper helper = null;

	private final Context context;
	
	public NewsDatabase(Context context)
	{
		this.context = context;
	}
	
    /**
     * A null guid is rejected with -1, the same value SQLiteDatabase.insert returns on failure;
     * new rows always start with offline set to false.
     */
    private long insertNews(String guid, boolean read)
    {
    	if (guid == null)
    		return -1;
    	
    	ContentValues row = new ContentValues();
    	row.put("guid", guid);
    	row.put("read", read);
    	row.put("offline", false);
    	
        return database.insert("listanotizie", null, row);
    }

    public void close()
    {
		if (helper != null)
    	{
    		helper.close();
    		helper = null;
    	}
    	
    	if (database != null)
    	{
    		database.close();
    		database = null;
    	}    	
    }
    
	public Headline findByGuid(String guid)
	{
    	// The query is distinct and only the first row is read, so duplicate guids resolve to
    	// whichever matching row SQLite returns first.
    	Cursor cursor 
    		= database.query(true, "listanotizie", new String[] { 
    					"_id", "guid", "read", "offline" },
    					"guid= ?", new String[] { String.valueOf(guid) },
    					null, null, null, null);
    	
    	if (cursor == null) return null;
    	
    	if (cursor.getCount() > 0)
    	{
    		cursor.moveToFirst();
    		Headline f = new Headline();
    		
    		f.setGuid(cursor.getString(
        							cursor.getColumnIndex("guid")));
    		
    		f.setRead(cursor.getInt(cursor.getColumnIndex("read")) > 0);
    		f.setId(cursor.getLong(cursor.getColumnIndex("_id")));
    		f.setOffline(cursor.getInt(cursor.getColumnIndex("offline")) > 0);
    		
    		cursor.close();
    		return f;
    	}

    	cursor.close();
    	return null; 		
	}
	
    public boolean markRead(String guid)
    {
    	boolean success = false;
    	
    	ContentValues rowUpdate = new ContentValues();
    	rowUpdate.put("read", true);
    	
    	try
    	{
    		// Any exception from the update is swallowed and counts as zero rows updated, which
    		// leads into the insert below.
    		int updated = database.update("listanotizie", rowUpdate, "guid=?", new String[] { String.valueOf(guid) });
    		success = updated > 0;
    	}
    	catch (Exception ex)
    	{}
    	
    	if (success)
    		return success;

    	// Inserts the row as read, but still reports that no existing row was updated
    	this.insertNews(guid, true);
    	
    	return success;
    }
    
    public NewsDatabase openReadable()
    {   	
    	if (helper == null)
    		helper = new DatabaseHelper(
    				context, "dbnotizie", null, 1);

    	if (database == null)
    		database = helper.getReadableDatabase();
    	else
    		if (!database.isReadOnly())
    		{
    			database.close();
    			database = helper.getReadableDatabase();
    		}
    	
    	return this;
    }
    
    public NewsDatabase openWritable()
    {
    	if (helper == null)
    		helper = new DatabaseHelper(
    				context, "dbnotizie", null, 1);

    	if (database == null)
    		database = helper.getWritableDatabase();
    	else
    		if (database.isReadOnly())
    		{
    			database.close();
    			database = helper.getWritableDatabase();
    		}
    	
    	return this;
    }

    public void trimOldRows()
    {
    	long numRows = 0;
    	Cursor cursor = database.rawQuery("select count(*) from listanotizie", null);

    	if (cursor == null)
    		return;
    	
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			numRows = cursor.getLong(0);
			cursor.close();
		}
		
		// Deletion starts only when the table holds more than 400 rows, and then removes enough of
		// the lowest ids to leave 200. With 450 rows, rowsToRemove is 250, which is above 200, so
		// the 250 oldest go; with 350 rows, 150 is not above 200 and nothing is deleted.
		long rowsToRemove = numRows - 200;
		long maxLimit = 200;
		
		if (rowsToRemove > maxLimit)
		{
			String query = "delete from listanotizie where _id in (select _id from listanotizie order by _id LIMIT " + rowsToRemove + ");";
			try
			{
				database.execSQL(query);
			}
			catch (SQLException ex)
			{
			}
		}
    }
}
