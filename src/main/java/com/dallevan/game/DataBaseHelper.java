package com.dallevan.game;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The question database, shipped in assets and copied to the app's database path on first
 * launch. Built before onCreate, so the context is only used when a method is called.
 */
public class DataBaseHelper {

	private static final String DB_NAME = "questions.db";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	// The question last read by getQuestion
	public int _id;
	public String Question;
	public ArrayList<String> result = new ArrayList<String>();
	/** Index in result of the right answer: 0 is A, 1 is B, 2 is C, 3 is D. */
	public int Correct;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/** Copies the shipped database unless a copy already exists. */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;
		dbFile.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0)
			out.write(buffer, 0, length);
		out.close();
		in.close();
	}

	public void openDataBase() throws SQLException {
		if (myDataBase == null || !myDataBase.isOpen())
			myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
					null, SQLiteDatabase.OPEN_READONLY);
	}

	/** Rows of (id, name) for the language, "NA" where it has no such category. */
	public Cursor getCategories(String language) {
		return myDataBase.rawQuery("SELECT _id, name FROM categories WHERE language = ? ORDER BY _id",
				new String[] { language });
	}

	public Cursor getRandomCategory(String language) {
		return myDataBase.rawQuery(
				"SELECT _id, name FROM categories WHERE language = ? ORDER BY RANDOM() LIMIT 1",
				new String[] { language });
	}

	/** Reads a random question of the category, level and language into the public fields. */
	public void getQuestion(int categoryId, int level, String language) {
		Cursor cur = myDataBase.rawQuery("SELECT _id, question, a, b, c, d, correct FROM questions"
				+ " WHERE category = ? AND level = ? AND language = ? ORDER BY RANDOM() LIMIT 1",
				new String[] { Integer.toString(categoryId), Integer.toString(level), language });
		if (cur.moveToFirst()) {
			ArrayList<String> answers = new ArrayList<String>();
			for (int i = 2; i < 6; i++)
				answers.add(cur.getString(i));
			_id = cur.getInt(0);
			Question = cur.getString(1);
			result = answers;
			Correct = cur.getInt(6);
		}
		cur.close();
	}
}
