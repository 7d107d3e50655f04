package com.evdavan.sleepanalyzer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evdavan.sleepanalyzer.bean.Alarm_Bean;
import com.evdavan.sleepanalyzer.bean.Graph_Bean;
import com.evdavan.sleepanalyzer.bean.Sleep_Note_Bean;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;

import java.util.LinkedList;
import java.util.List;

/**
 * Owns one SQLite file holding the Sleep_Note, Alarm_Table and Graph_Table tables. Every write
 * method opens its own connection and closes it before returning.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
Context ctx;
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "Sleep_Note_DB.db";

	// Sleep note table name
	private static final String TABLE_SLEEP_NOTE = "Sleep_Note";

	// Sleep note table column names
	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";

	/**
	 * The order matters: getSleep_Note_Bean reads index 0 as the id and index 1 as the title.
	 */
	private static final String[] COLUMNS = { KEY_ID, KEY_TITLE };
	
	
	
	/**
	 * This is the primary key column of Alarm_Table that Update_AlarmEndtime matches on.
	 */
	public static final String ID = "_id";
	private static final String Alarm_ID = "Alarm_ID";
	private static final String Accelerometer_value = "Accelerometer_value";

	private static final String Event_Time = "Event_Time";
	private static final String Event_Time_AMPM = "Event_Time_AMPM";
	private static final String Event_Time_24 = "Event_Time_24";
	
	private static final String Alarm_Date = "Alarm_Date";
	private static final String Alarm_StartTime_AMPM = "Alarm_StartTime_AMPM";
	private static final String Alarm_StartTime_24 = "Alarm_StartTime_24";
	private static final String Alarm_Start_DateTime = "Alarm_Start_DateTime";
	
	private static final String Alarm_EndTime_AMPM = "Alarm_EndTime_AMPM";
	private static final String Alarm_EndTime_24 = "Alarm_EndTime_24";
	private static final String Alarm_End_DateTime = "Alarm_End_DateTime";
	private static final String WAKEUP_MODE = "WAKEUP_MODE";
	private static final String SLEEP_NOTE = "SLEEP_NOTE";
	
	private static final String AlarmSet_AMPM = "AlarmSet_AMPM";
	private static final String AlarmSet_24 = "AlarmSet_24";
	private static final String AlarmSet_DateTime = "AlarmSet_DateTime";
	


	
	private static final String Alarm_Table = "Alarm_Table";
	private static final String Graph_Table = "Graph_Table";
	


	/**
	 * The context is kept so Update_AlarmEndtime can read the stored "ALARM_ID" preference.
	 */
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.ctx=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.e("----------->", "CREATE TABLE ");
		String CREATE_SLEEP_NOTE_TABLE = "CREATE TABLE IF NOT EXISTS Sleep_Note ( "
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TITLE
				+ " TEXT )";

		// create sleep note table
		db.execSQL(CREATE_SLEEP_NOTE_TABLE);

		// Seed rows use explicit ids 1 to 5. Because the key is AUTOINCREMENT, notes added later
		// through addSleep_Note_Bean get ids from 6 upward.
		db.execSQL("INSERT INTO Sleep_Note VALUES('1','Drank Coffee');");
		db.execSQL("INSERT INTO Sleep_Note VALUES('2','Drank Tea');");
		db.execSQL("INSERT INTO Sleep_Note VALUES('3','Late Meal');");
		db.execSQL("INSERT INTO Sleep_Note VALUES('4','Stressful Day');");
		db.execSQL("INSERT INTO Sleep_Note VALUES('5','Exercise');");
		
		
		// Column order here fixes the positional indices GetAlarm reads: 0 is _id, 1 is
		// Alarm_Date, and so on up to 12, which is AlarmSet_DateTime. Inserting or reordering a
		// column shifts every getter after it.
		db.execSQL("create table if not exists Alarm_Table ("
				+ "_id integer primary key autoincrement, "
				+ " "+Alarm_Date+"  text, "
				+ " "+Alarm_StartTime_AMPM+" text , "
				+ ""+Alarm_StartTime_24+" text, "
				+ ""+Alarm_Start_DateTime+" text,"
				+ ""+Alarm_EndTime_AMPM+" text, "
				+ ""+Alarm_EndTime_24+"  text, "
				+ ""+Alarm_End_DateTime+"  text, "
				+ ""+WAKEUP_MODE+"  text, "
				+ ""+SLEEP_NOTE+"  text, "
				+ ""+AlarmSet_AMPM+"  text, "
				+ ""+AlarmSet_24+"  text, "
				+ ""+AlarmSet_DateTime+"  text"+ ");");
		
		// Alarm_ID links a row to Alarm_Table._id and is what the delete methods match on. Because
		// it is NOT NULL, an insert with a null Alarm_ID fails and insert returns -1.
		db.execSQL("create table if not exists Graph_Table ("
				+ "_id integer primary key autoincrement, "
				+ " "+Alarm_ID+"  text not null, "
				+ " "+Accelerometer_value+"  text , "
				+ ""+Event_Time+" text, "
				+ ""+Event_Time_AMPM+" text, "
				+ ""+Event_Time_24+" text"+ ");");

		
	
	}

	/**
	 * The parameter order differs from the column order: start and end AM/PM values come before
	 * the 24-hour ones. Returns the new _id, or -1 if the insert fails.
	 */
	public long Add_Alarm(String Alarm_Date, String Alarm_StartTime_AMPM,String Alarm_EndTime_AMPM,
	String Alarm_StartTime_24, String Alarm_EndTime_24,
	String Alarm_Start_DateTime, String Alarm_End_DateTime,
	String WakeupMode,String SleepNote,
	String AlarmSet_AMPM,String AlarmSet_24,String AlarmSet_DateTime
			) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(MySQLiteHelper.Alarm_Date, Alarm_Date);
		values.put(MySQLiteHelper.Alarm_StartTime_AMPM, Alarm_StartTime_AMPM);
		values.put(MySQLiteHelper.Alarm_EndTime_AMPM, Alarm_EndTime_AMPM);
		values.put(MySQLiteHelper.Alarm_StartTime_24, Alarm_StartTime_24);
		values.put(MySQLiteHelper.Alarm_EndTime_24, Alarm_EndTime_24);
		values.put(MySQLiteHelper.Alarm_Start_DateTime, Alarm_Start_DateTime);
		values.put(MySQLiteHelper.Alarm_End_DateTime, Alarm_End_DateTime);
		values.put(WAKEUP_MODE, WakeupMode);
		values.put(MySQLiteHelper.SLEEP_NOTE, SleepNote);
		values.put(MySQLiteHelper.AlarmSet_AMPM, AlarmSet_AMPM);
		values.put(MySQLiteHelper.AlarmSet_24, AlarmSet_24);
		values.put(MySQLiteHelper.AlarmSet_DateTime, AlarmSet_DateTime);
		

		long id = db.insert(Alarm_Table, null, values);
		

		db.close(); // Closing database connection
		
		return id;
	}
	
	/**
	 * Only the alarm whose id is stored under "ALARM_ID" is updated. With no stored id (-1), the
	 * database is not touched and -1 is returned. Otherwise the result is the number of rows
	 * changed, which is 0 when no alarm has that id.
	 */
	public int Update_AlarmEndtime(String Alarm_EndTime_AMPM,
			String Alarm_EndTime_24,String Alarm_End_DateTime,
			String WakeupMode
			) {
		long ID = PreferenceConnector.readLong(ctx, "ALARM_ID", -1);
		int i=-1;
		
		if (ID!=-1){
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.Alarm_EndTime_AMPM, Alarm_EndTime_AMPM);
		values.put(MySQLiteHelper.Alarm_EndTime_24, Alarm_EndTime_24);
		values.put(MySQLiteHelper.Alarm_End_DateTime, Alarm_End_DateTime);
		values.put(MySQLiteHelper.WAKEUP_MODE, WakeupMode);
		

		 // updating row
	        i =  db.update(Alarm_Table, values, MySQLiteHelper.ID + " = ?",
	                new String[] { String.valueOf(ID) });
	        db.close();
		
	    
	            
		}
		return i;
	}
	
	
	/**
	 * The Date argument is stored in the Event_Time column.
	 */
	public long Add_SleepValue(String Alarm_ID,
			String Accelerometer_value, String Date, String Time_AMPM, String Time_24) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();	
		values.put(MySQLiteHelper.Alarm_ID, Alarm_ID);
		values.put(MySQLiteHelper.Accelerometer_value, Accelerometer_value);
		values.put(MySQLiteHelper.Event_Time, Date);
		values.put(MySQLiteHelper.Event_Time_AMPM,Time_AMPM);
		values.put(MySQLiteHelper.Event_Time_24, Time_24);


		long id = db.insert(Graph_Table, null, values);
		

		db.close(); // Closing database connection
		return id;
		
	}

	/**
	 * Reads every alarm row. The indices follow the Alarm_Table create statement, so they must
	 * change together.
	 */
	public List<Alarm_Bean> GetAlarm() {
		List<Alarm_Bean> beans = new LinkedList<Alarm_Bean>();

		 
        // 1. build the query
        String query = "SELECT  * FROM " + Alarm_Table;
 
        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
 
        // 3. go over each row, build bean and add it to list
        Alarm_Bean Bean = null;
        // On an empty table moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
        	 do {
        	Bean = new Alarm_Bean();
        	Bean.setAlarm_Id(cursor.getString(0));
        	Bean.setAlarm_Date(cursor.getString(1));
        	
        	Bean.setAlarm_starttime_ampm(cursor.getString(2));
        	Bean.setAlarm_starttime_24(cursor.getString(3));
        	
        	Bean.setAlarm_starttime_date(cursor.getString(4));
        	
        	
        	Bean.setAlarm_endtime_ampm(cursor.getString(5));
        	Bean.setAlarm_endtime_24(cursor.getString(6));
        	
        	Bean.setAlarm_endtime_date(cursor.getString(7));
        	
        	Bean.setWakeupmood(cursor.getString(8));
        	Bean.setSleepnote(cursor.getString(9));
        	
        	Bean.setAlarm_settime_ampm(cursor.getString(10));
        	Bean.setAlarm_settime_24(cursor.getString(11));
        	
        	Bean.setAlarm_settime_date(cursor.getString(12));
        	
        	
        	
			beans.add(Bean);
        	 } while (cursor.moveToNext());
        }
        cursor.close();
		Log.d("getAllSleep_Note_Beans()", beans.toString());
		return beans;

		
	}
	
	/**
	 * Index 0 (_id) is skipped. Indices 1 to 5 follow the Graph_Table create order.
	 */
	public List<Graph_Bean> GetGraphValue() {
		List<Graph_Bean> Gbeans = new LinkedList<Graph_Bean>();

		 
        // 1. build the query
        String query = "SELECT  * FROM " + Graph_Table;
 
        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
 
        // 3. go over each row, build bean and add it to list
        Graph_Bean Bean = null;
        if (cursor.moveToFirst()) {
        	 do {
        	Bean = new Graph_Bean();
        	Bean.setAlarm_ID(cursor.getString(1));
        	Bean.setAccelerometer_value(cursor.getString(2));
        	Bean.setEvent_Time(cursor.getString(3));
        	Bean.setEvent_Time_AMPM(cursor.getString(4));
        	Bean.setEvent_Time_24(cursor.getString(5));
			Gbeans.add(Bean);
        	 } while (cursor.moveToNext());
        }
        cursor.close();
		Log.d("getAllSleep_Note_Beans()", Gbeans.toString());
		return Gbeans;

		
	}

	/**
	 * Only Sleep_Note is dropped. The alarm and graph tables survive because onCreate uses "if not
	 * exists", while the five seed notes are inserted again into the fresh Sleep_Note table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS Sleep_Note");

		// recreate the tables
		this.onCreate(db);
	}

	// ------------------------ "Sleep_Note" table methods ----------------//

	/**
	 * Add Sleep_Note_Bean to database
	 */
	public void addSleep_Note_Bean(Sleep_Note_Bean Sleep_Note_Bean) {
		Log.d("addSleep_Note_Bean",
				Sleep_Note_Bean.toString());
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// The id is left out so AUTOINCREMENT assigns it.
		values.put(KEY_TITLE, Sleep_Note_Bean.getTitle()); // get title

		// 3. insert
		db.insert(TABLE_SLEEP_NOTE, // table
				null, // nullColumnHack
				values); // key/value -> keys = column names/ values = column
							// values

		// 4. close
		db.close();
	}

	/**
	 * Get Sleep_Note_Bean from database
	 */
	public Sleep_Note_Bean getSleep_Note_Bean(int id) {

		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();
Cursor cursor = null;
		// 2. build query
	 	cursor = db.query(TABLE_SLEEP_NOTE, // a. table
				COLUMNS, // b. column names
				" id = ?", // c. selections
				new String[] { String.valueOf(id) }, // d. selections args
				null, // e. group by
				null, // f. having
				null, // g. order by
				null); // h. limit

		// 3. if we got results get the first one
		if (cursor != null)
			cursor.moveToFirst();

		// 4. build Sleep_Note_Bean object
		Sleep_Note_Bean Sleep_Note_Bean = new Sleep_Note_Bean();
		// The caller must pass an existing id. With no matching row the cursor has no current row,
		// so reading it throws; the cursor is closed either way. The integer id is read as text and
		// parsed back.
		try {
			Sleep_Note_Bean.setId(Integer.parseInt(cursor.getString(0)));
			Sleep_Note_Bean.setTitle(cursor.getString(1));
		} finally {
			cursor.close();
		}

		// log
		Log.d("getSleep_Note_Bean(" + id + ")", Sleep_Note_Bean.toString());

		// 5. return Sleep_Note_Bean
		return Sleep_Note_Bean;
	}

	/**
	 * Get all sleep notes
	 */
	public List<Sleep_Note_Bean> getAllSleep_Note_Beans() {
		List<Sleep_Note_Bean> Sleep_Note_Beans = new LinkedList<Sleep_Note_Bean>();

		// 1. build the query
		String query = "SELECT  * FROM " + TABLE_SLEEP_NOTE;

		// 2. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		// 3. go over each row, build sleep note and add it to list
		Sleep_Note_Bean Sleep_Note_Bean = null;
		if (cursor.moveToFirst()) {
			do {
				Sleep_Note_Bean = new Sleep_Note_Bean();
				Sleep_Note_Bean.setId(Integer.parseInt(cursor.getString(0)));
				Sleep_Note_Bean.setTitle(cursor.getString(1));

				// Add sleep note to list
				Sleep_Note_Beans.add(Sleep_Note_Bean);
			} while (cursor.moveToNext());
		}
		cursor.close();

		Log.d("getAllSleep_Note_Beans()", Sleep_Note_Beans.toString());

		// return sleep notes
		return Sleep_Note_Beans;
	}

	/**
	 * Updating Sleep_Note_Bean
	 */
	public int updateSleep_Note_Bean(Sleep_Note_Bean Sleep_Note_Bean) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// The literal "title" is the same column as KEY_TITLE.
		values.put("title", Sleep_Note_Bean.getTitle()); // get title 

		// 3. updating row
		int i =  db.update(TABLE_SLEEP_NOTE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(Sleep_Note_Bean.getId()) });

		// 4. close
		db.close();
		// Number of rows changed; 0 when no note has that id.
		return i;
	}

	/**
	 * Clears alarms and their graph samples but keeps the sleep notes. Deleting rows does not
	 * reset the AUTOINCREMENT counter, so new alarm ids keep rising.
	 */
	public void delete_Alldatabase(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from Alarm_Table");
		db.execSQL("delete from Graph_Table");
		db.close(); 
	}

	/**
	 * Removes the alarm row and every graph sample recorded for it. Graph_Table.Alarm_ID is text,
	 * so samples match only if they were stored in the same text form as the id, for example "5"
	 * but not "05".
	 */
	public void delete_Alarm(Alarm_Bean bean) {
        SQLiteDatabase db = this.getWritableDatabase();
       
        long alarms = db.delete(Alarm_Table, "_id = ?",
                new String[]{String.valueOf(bean.getAlarm_Id())});
        
        long points = db.delete(Graph_Table, "Alarm_ID = ?",
                new String[]{String.valueOf(bean.getAlarm_Id())});
        
        db.close();
        Log.e("delete Alarm", "??"+alarms);
        Log.e("delete graph", "??"+points);
	}
	
	/**
	 * Same as delete_Alarm, but takes the id already as a string.
	 */
	public void delete_Alarm_byid(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
       
        long alarms = db.delete(Alarm_Table, "_id = ?",
                new String[]{id});
        
        long points = db.delete(Graph_Table, "Alarm_ID = ?",
                new String[]{id});
        
        db.close();
        Log.e("delete Alarm", "??"+alarms);
        Log.e("delete graph", "??"+points);
	}
	
	/**
	 * Delete Sleep_Note_Bean from database
	 */
	public void deleteSleep_Note_Bean(Sleep_Note_Bean Sleep_Note_Bean) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. delete
		db.delete(TABLE_SLEEP_NOTE, KEY_ID + " = ?",
				new String[] { String.valueOf(Sleep_Note_Bean.getId()) });

		// 3. close
		db.close();

		// log
		Log.d("delete Sleep_Note_Bean", Sleep_Note_Bean.toString());

	}

}
