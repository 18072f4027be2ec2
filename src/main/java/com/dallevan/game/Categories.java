/*
 * names and ids are filled in step, so a list position indexes both. The adapter shows names, and
 * the click handler reads the same position from both lists to send the "Category" and
 * "Category_id" extras. The database is opened before the query, and the cursor is closed once it
 * has been read.
 */
package com.dallevan.game;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists random categories (id 0) and the database's categories in the current language; a tap
 * opens the instructions for that category.
 */
public class Categories extends Activity {

	ListView lv;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Integer> ids = new ArrayList<Integer>();
	/**
	 * Created along with the activity; the openDataBase call in onCreate has to run before any
	 * query.
	 */
	DataBaseHelper myDbHelper = new DataBaseHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);

		names.add(getString(R.string.randomcategories));
		ids.add(0);
		myDbHelper.openDataBase();
		Cursor cur = myDbHelper.getCategories(MainScreen.language);
		while (cur.moveToNext()) {
			// "NA" marks a category this language does not have
			if (!cur.getString(1).equals("NA")) {
				// The id and the name are added together, so skipping "NA" rows keeps the lists
				// aligned. With rows 4 Science and 8 Technology, positions are 0 random (id 0), 1
				// Science (id 4) and 2 Technology (id 8).
				ids.add(cur.getInt(0));
				names.add(cur.getString(1));
			}
		}
		cur.close();

		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MainScreen.buttonClickSound();
				Intent intent = new Intent(Categories.this, InstructionsScreen.class);
				intent.putExtra("Category", names.get(position));
				// intValue sends a plain int extra, which receivers read with getIntExtra.
				intent.putExtra("Category_id", ids.get(position).intValue());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		MainScreen.music.OnStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MainScreen.music.OnStop();
	}
}
