/*
 * Shows each column of the statistics row with its name, its current value and the value from the
 * previous build of this screen. The two static lists carry state between visits. onCreate moves
 * the last list into oldList before building a new one. A SimpleAdapter maps the three keys onto
 * the row's text views.
 */
package ui;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import util.DBAdaptor;

import galnevel.pkg.R;

public class SqliteTableDisplayActivity extends ListActivity {

	static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	static ArrayList<HashMap<String, String>> oldList = new ArrayList<HashMap<String, String>>();

	
	/**
	 * Left-justifies s in a field at least n characters wide. E.g. padRight("ab", 4) gives "ab"
	 * followed by two spaces.
	 */
	private static String padRight(String s, int n) {
	     return String.format("%1$-" + n + "s", s);  
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlite_table);

		DBAdaptor dbAdaptor = new DBAdaptor(this);
		dbAdaptor.open();
		Cursor cursor = dbAdaptor.getStatsRow();

		oldList = list;
		list = new ArrayList<HashMap<String, String>>();
		cursor.moveToFirst();
		HashMap<String, String> temp;
	
		
	        for (int i = 0; i <cursor.getColumnCount(); i++)    
	            {    
		        	temp = new HashMap<String, String>();
		        	list.add(temp);
	        		temp.put("FieldName", padRight(cursor.getColumnName(i),30));
	        		temp.put("FieldValue",padRight(Integer.toString(cursor.getInt(i)),10));  
	        		// oldList is read by index, so the columns must keep the same order and count
	        		// between visits. The first visit shows "0".
	        		if (!(oldList.isEmpty()))
		        		temp.put("OldFieldValue", oldList.get(i).get("FieldValue"));
	        		else
	        			temp.put("OldFieldValue", "0");
	        		
	        	}
	        cursor.close();
	        dbAdaptor.close();
	        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.sqlite_table_row,
	                new String[]{"FieldName","FieldValue","OldFieldValue"}, new int[]{R.id.tvwFieldName, R.id.tvwFieldValue, R.id.tvwOldFieldValue});
	        populateList();   
	        this.setListAdapter(adapter);
	    }
		private void populateList() {
}
}
