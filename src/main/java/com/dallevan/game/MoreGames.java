/*
 * Shows a list of other games to download, built from a hardcoded catalogue chosen by the
 * device_language string resource. onCreate reads that language code, then getListData builds the
 * entries for it, drops every entry whose package Utilities.appInstalled reports as installed, and
 * shuffles what remains. The result is stored in mList and given to MyAdapter, which inflates one
 * game_item row per entry. The click listener reads the same mList, so a tapped row position maps
 * straight to the entry whose packageName goes into a store link. onStart and onStop forward to
 * MainScreen.music when it is set, so the shared music follows this screen's visibility.
 */
package com.dallevan.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.educ8s.Utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity that owns the list view and the data behind it; mList is filled in onCreate before the
 * click listener is installed, so a tap always finds a built list.
 */
public class MoreGames extends Activity {

	ListView lv;
	/**
	 * Shuffled entries backing the adapter. Row positions index into it, so replacing or
	 * reordering it without giving the adapter the new list would make taps open the wrong game.
	 */
	ArrayList<Game> mList; 
	
	/**
	 * Starts as en but is overwritten in onCreate before getListData reads it. Any value other
	 * than el, in, de, es or fr falls into the English branch.
	 */
	private String language = "en";


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregames);
		
		// This must run before getListData below, since the catalogue branch chosen there reads
		// this field.
		language = getResources().getString(R.string.device_language);
		
		

		lv = (ListView)findViewById(R.id.lv);
		mList = getListData();

		// The adapter receives the very list object stored in mList, so the position given to the
		// click listener indexes both alike. If every package is reported installed, the list is
		// empty and no rows appear.
		lv.setAdapter(new MyAdapter(this, R.layout.game_item, mList));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) 
			{
				
				// opens the market page of the clicked game
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("market://details?id=" + mList.get(position).packageName);
				intent.setData(uri);
				// Without this catch, a tap on a device with no handler for market: links would
				// throw ActivityNotFoundException out of the listener and crash the activity.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app on the device takes store links, so the list stays as it is.
				}
				
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {

		// The platform's default back handling runs first, then finish() ends this activity so
		// control returns to whichever screen started it.
		super.onBackPressed();
		finish();
		
	}
	

	/**
	 * Builds the catalogue for the current language in list, keeps the entries whose packages are
	 * not installed in mylist, shuffles mylist and returns it. Entry counts before filtering: el
	 * gives 13, fr gives 9, and in, de, es and the default give 10. It calls
	 * Utilities.appInstalled once per entry on the thread that runs onCreate.
	 */
	private ArrayList<Game> getListData()
	{
		//arraylist pou periexei ola ta games
		ArrayList<Game> list = new ArrayList<Game>();
		
		// games whose app is not installed yet, shown in random order
		ArrayList<Game> mylist = new ArrayList<Game>();

		
		
		
		// Each branch compares the code with String.equals, so the match is exact and
		// case-sensitive; EL or el-GR would fall through to the English set. The el set uses ids
		// 2, 3 and 5 to 15, with no entry 1 or 4.
		if(language.equals("el"))
		{
			// Game's fields are private to the nested class, but Java lets the enclosing class
			// read and write them directly, which is how every entry here is filled without
			// setters.
			Game game2 = new Game(); 
			game2.id = 2;
			game2.Title = "Unavailable";
			game2.Subtitle = "";
			game2.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			// icon holds a drawable resource id that MyAdapter later passes to setImageResource;
			// the drawable decides the picture shown, whatever the title says.
			game2.icon = R.drawable.moregames_eureka;
			// packageName drives both the install filter and the store link; entries sharing a
			// package name are filtered together and open the same store page.
			game2.packageName = "com.dallevan.game";
			
			
			Game game3 = new Game(); 
			game3.id = 3;
			game3.Title = "Unavailable";
			game3.Subtitle = "";
			game3.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game3.icon = R.drawable.moregames_stavroleksa;
			game3.packageName = "com.dallevan.game";
			
			Game game5 = new Game(); 
			game5.id = 5;
			game5.Title = "Unavailable";
			game5.Subtitle = "";
			game5.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game5.icon = R.drawable.moregames_eortologio;
			game5.packageName = "com.dallevan.game";
			
			Game game6 = new Game(); 
			game6.id = 6;
			game6.Title = "Unavailable";
			game6.Subtitle = "";
			game6.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game6.icon = R.drawable.moregames_kremala;
			game6.packageName = "com.dallevan.game";
			
			Game game7 = new Game(); 
			game7.id = 7;
			game7.Title = "Unavailable";
			game7.Subtitle = "";
			game7.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game7.icon = R.drawable.moregames_physics;
			game7.packageName = "com.dallevan.game";
			
			
			Game game8 = new Game(); 
			game8.id = 8;
			game8.Title = "Unavailable";
			game8.Subtitle = "";
			game8.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game8.icon = R.drawable.moregames_capitals;
			game8.packageName = "com.dallevan.game";
			
			
			// Unlike its neighbours, this entry has its own package name, so its install check and
			// store link are independent of the other entries.
			Game game9 = new Game(); 
			game9.id = 9;
			game9.Title = "Fidget Spinner";
			game9.Subtitle = "New fidget spinner The most fun and relaxing challenge and stress relief.";
			game9.url = "https://play.google.com/store/apps/details?id=com.developer.fidgetspinner";
			game9.icon = R.drawable.moregames_flags;
			game9.packageName = "com.developer.fidgetspinner";
			
			Game game10 = new Game(); 
			game10.id = 10;
			game10.Title = "Unavailable";
			game10.Subtitle = "";
			game10.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game10.icon = R.drawable.moregames_ghost;
			game10.packageName = "com.dallevan.game";

			
			Game game11 = new Game(); 
			game11.id = 11;
			game11.Title = "Unavailable";
			game11.Subtitle = "";
			game11.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game11.icon = R.drawable.moregames_drift;
			game11.packageName = "com.dallevan.game";
			
			Game game12 = new Game(); 
			game12.id = 12;
			game12.Title = "Unavailable";
			game12.Subtitle = "";
			game12.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game12.icon = R.drawable.moregames_solitaire;
			game12.packageName = "com.dallevan.game";

			Game game13 = new Game(); 
			game13.id = 13;
			game13.Title = "Unavailable";
			game13.Subtitle = "";
			game13.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game13.icon = R.drawable.moregames_kryptoleksa;
			game13.packageName = "com.dallevan.game";

			
			Game game14 = new Game(); 
			game14.id = 14;
			game14.Title = "Unavailable";
			game14.Subtitle = "";
			game14.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game14.icon = R.drawable.moregames_rich;
			game14.packageName = "com.dallevan.game";

			
			Game game15 = new Game(); 
			game15.id = 15;
			game15.Title = "Unavailable";
			game15.Subtitle = "";
			game15.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game15.icon = R.drawable.moregames_truefalse;
			game15.packageName = "com.dallevan.game";
			
			// The order of these adds only sets the order before filtering; the shuffle at the end
			// discards it, so neither add order nor id decides where a row appears.
			list.add(game2);
			list.add(game3);
			list.add(game5);
			list.add(game6);
			list.add(game7);
			list.add(game8);
			list.add(game9);
			list.add(game10);
			list.add(game11);
			list.add(game12);
			list.add(game13);
			list.add(game14);
			list.add(game15);
	
		}
		
		else if(language.equals("in"))
		{
			// The in, de and default branches build the same ten entries in the same order, so a
			// change to one of them is not picked up by the others unless repeated there.
			Game game = new Game(); 
			game.id = 1;
			game.Title = "Unavailable";
			game.Subtitle = "";
			game.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game.icon = R.drawable.moregames_rich;
			game.packageName = "com.dallevan.game";
			
			Game game2 = new Game(); 
			game2.id = 2;
			game2.Title = "Unavailable";
			game2.Subtitle = "";
			game2.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game2.icon = R.drawable.moregames_kremala;
			game2.packageName = "com.dallevan.game";
			
			Game game3 = new Game(); 
			game3.id = 3;
			game3.Title = "Unavailable";
			game3.Subtitle = "";
			game3.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game3.icon = R.drawable.moregames_physics;
			game3.packageName = "com.dallevan.game";
			
			Game game4 = new Game(); 
			game4.id = 4;
			game4.Title = "Unavailable";
			game4.Subtitle = "";
			game4.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game4.icon = R.drawable.moregames_capitals;
			game4.packageName = "com.dallevan.game";
			
			Game game5 = new Game(); 
			game5.id = 5;
			game5.Title = "Fidget Spinner";
			game5.Subtitle = "New fidget spinner The most fun and relaxing challenge and stress relief.";
			game5.url = "https://play.google.com/store/apps/details?id=com.developer.fidgetspinner";
			game5.icon = R.drawable.moregames_flags;
			game5.packageName = "com.developer.fidgetspinner";
			
			Game game6 = new Game(); 
			game6.id = 6;
			game6.Title = "Unavailable";
			game6.Subtitle = "";
			game6.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game6.icon = R.drawable.moregames_ghost;
			game6.packageName = "com.dallevan.game";
			

			Game game7 = new Game(); 
			game7.id = 7;
			game7.Title = "Unavailable";
			game7.Subtitle = "";
			game7.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game7.icon = R.drawable.moregames_solitaire;
			game7.packageName = "com.dallevan.game";

			Game game8 = new Game(); 
			game8.id = 8;
			game8.Title = "Unavailable";
			game8.Subtitle = "";
			game8.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game8.icon = R.drawable.moregames_kryptoleksa;
			game8.packageName = "com.dallevan.game";

			Game game9 = new Game(); 
			game9.id = 9;
			game9.Title = "Unavailable";
			game9.Subtitle = "";
			game9.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game9.icon = R.drawable.moregames_eureka;
			game9.packageName = "com.dallevan.game";
			
			Game game10 = new Game(); 
			game10.id = 10;
			game10.Title = "Unavailable";
			game10.Subtitle = "";
			game10.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game10.icon = R.drawable.moregames_drift;
			game10.packageName = "com.dallevan.game";
			
			list.add(game);
			list.add(game2);
			list.add(game3);
			list.add(game4);
			list.add(game5);
			list.add(game6);
			list.add(game7);
			list.add(game8);
			list.add(game9);
			list.add(game10);
		}
		
		else if(language.equals("de"))
		{
			// Same ten entries as the in branch, with identical ids, icons and package names.
			Game game = new Game(); 
			game.id = 1;
			game.Title = "Unavailable";
			game.Subtitle = "";
			game.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game.icon = R.drawable.moregames_rich;
			game.packageName = "com.dallevan.game";
			
			Game game2 = new Game(); 
			game2.id = 2;
			game2.Title = "Unavailable";
			game2.Subtitle = "";
			game2.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game2.icon = R.drawable.moregames_kremala;
			game2.packageName = "com.dallevan.game";
			
			Game game3 = new Game(); 
			game3.id = 3;
			game3.Title = "Unavailable";
			game3.Subtitle = "";
			game3.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game3.icon = R.drawable.moregames_physics;
			game3.packageName = "com.dallevan.game";
			
			Game game4 = new Game(); 
			game4.id = 4;
			game4.Title = "Unavailable";
			game4.Subtitle = "";
			game4.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game4.icon = R.drawable.moregames_capitals;
			game4.packageName = "com.dallevan.game";
			
			Game game5 = new Game(); 
			game5.id = 5;
			game5.Title = "Fidget Spinner";
			game5.Subtitle = "New fidget spinner The most fun and relaxing challenge and stress relief.";
			game5.url = "https://play.google.com/store/apps/details?id=com.developer.fidgetspinner";
			game5.icon = R.drawable.moregames_flags;
			game5.packageName = "com.developer.fidgetspinner";
			
			Game game6 = new Game(); 
			game6.id = 6;
			game6.Title = "Unavailable";
			game6.Subtitle = "";
			game6.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game6.icon = R.drawable.moregames_ghost;
			game6.packageName = "com.dallevan.game";
			

			Game game7 = new Game(); 
			game7.id = 7;
			game7.Title = "Unavailable";
			game7.Subtitle = "";
			game7.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game7.icon = R.drawable.moregames_solitaire;
			game7.packageName = "com.dallevan.game";

			Game game8 = new Game(); 
			game8.id = 8;
			game8.Title = "Unavailable";
			game8.Subtitle = "";
			game8.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game8.icon = R.drawable.moregames_kryptoleksa;
			game8.packageName = "com.dallevan.game";

			Game game9 = new Game(); 
			game9.id = 9;
			game9.Title = "Unavailable";
			game9.Subtitle = "";
			game9.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game9.icon = R.drawable.moregames_eureka;
			game9.packageName = "com.dallevan.game";
			
			Game game10 = new Game(); 
			game10.id = 10;
			game10.Title = "Unavailable";
			game10.Subtitle = "";
			game10.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game10.icon = R.drawable.moregames_drift;
			game10.packageName = "com.dallevan.game";
			
			list.add(game);
			list.add(game2);
			list.add(game3);
			list.add(game4);
			list.add(game5);
			list.add(game6);
			list.add(game7);
			list.add(game8);
			list.add(game9);
			list.add(game10);			
		}
		
		else if(language.equals("es"))
		{
			// The same ten entries as the default set, with the rich icon moved from first to
			// ninth and ids renumbered from 1; after the shuffle only the contents matter.
			Game game1 = new Game(); 
			game1.id = 1;
			game1.Title = "Unavailable";
			game1.Subtitle = "";
			game1.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game1.icon = R.drawable.moregames_kremala;
			game1.packageName = "com.dallevan.game";
			
			Game game2 = new Game(); 
			game2.id = 2;
			game2.Title = "Unavailable";
			game2.Subtitle = "";
			game2.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game2.icon = R.drawable.moregames_physics;
			game2.packageName = "com.dallevan.game";
			
			Game game3 = new Game(); 
			game3.id = 3;
			game3.Title = "Unavailable";
			game3.Subtitle = "";
			game3.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game3.icon = R.drawable.moregames_capitals;
			game3.packageName = "com.dallevan.game";
			
			Game game4 = new Game(); 
			game4.id = 4;
			game4.Title = "Fidget Spinner";
			game4.Subtitle = "New fidget spinner The most fun and relaxing challenge and stress relief.";
			game4.url = "https://play.google.com/store/apps/details?id=com.developer.fidgetspinner";
			game4.icon = R.drawable.moregames_flags;
			game4.packageName = "com.developer.fidgetspinner";
			
			Game game5 = new Game(); 
			game5.id = 5;
			game5.Title = "Unavailable";
			game5.Subtitle = "";
			game5.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game5.icon = R.drawable.moregames_ghost;
			game5.packageName = "com.dallevan.game";
			

			Game game6 = new Game(); 
			game6.id = 6;
			game6.Title = "Unavailable";
			game6.Subtitle = "";
			game6.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game6.icon = R.drawable.moregames_solitaire;
			game6.packageName = "com.dallevan.game";

			Game game7 = new Game(); 
			game7.id = 7;
			game7.Title = "Unavailable";
			game7.Subtitle = "";
			game7.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game7.icon = R.drawable.moregames_kryptoleksa;
			game7.packageName = "com.dallevan.game";

			Game game8 = new Game(); 
			game8.id = 8;
			game8.Title = "Unavailable";
			game8.Subtitle = "";
			game8.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game8.icon = R.drawable.moregames_eureka;
			game8.packageName = "com.dallevan.game";
			
			Game game9 = new Game(); 
			game9.id = 9;
			game9.Title = "Unavailable";
			game9.Subtitle = "";
			game9.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game9.icon = R.drawable.moregames_rich;
			game9.packageName = "com.dallevan.game";
			
			Game game10 = new Game(); 
			game10.id = 10;
			game10.Title = "Unavailable";
			game10.Subtitle = "";
			game10.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game10.icon = R.drawable.moregames_drift;
			game10.packageName = "com.dallevan.game";
			
			list.add(game1);
			list.add(game2);
			list.add(game3);
			list.add(game4);
			list.add(game5);
			list.add(game6);
			list.add(game7);
			list.add(game8);
			list.add(game9);
			list.add(game10);			
		}
		
		else if(language.equals("fr"))
		{
			// Nine entries: the es set without the rich icon, numbered 1 to 9.
			Game game1 = new Game(); 
			game1.id = 1;
			game1.Title = "Unavailable";
			game1.Subtitle = "";
			game1.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game1.icon = R.drawable.moregames_kremala;
			game1.packageName = "com.dallevan.game";
			
			Game game2 = new Game(); 
			game2.id = 2;
			game2.Title = "Unavailable";
			game2.Subtitle = "";
			game2.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game2.icon = R.drawable.moregames_physics;
			game2.packageName = "com.dallevan.game";
			
			Game game3 = new Game(); 
			game3.id = 3;
			game3.Title = "Unavailable";
			game3.Subtitle = "";
			game3.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game3.icon = R.drawable.moregames_capitals;
			game3.packageName = "com.dallevan.game";
			
			Game game4 = new Game(); 
			game4.id = 4;
			game4.Title = "Fidget Spinner";
			game4.Subtitle = "New fidget spinner The most fun and relaxing challenge and stress relief.";
			game4.url = "https://play.google.com/store/apps/details?id=com.developer.fidgetspinner";
			game4.icon = R.drawable.moregames_flags;
			game4.packageName = "com.developer.fidgetspinner";
			
			Game game5 = new Game(); 
			game5.id = 5;
			game5.Title = "Unavailable";
			game5.Subtitle = "";
			game5.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game5.icon = R.drawable.moregames_ghost;
			game5.packageName = "com.dallevan.game";
			

			Game game6 = new Game(); 
			game6.id = 6;
			game6.Title = "Unavailable";
			game6.Subtitle = "";
			game6.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game6.icon = R.drawable.moregames_solitaire;
			game6.packageName = "com.dallevan.game";

			Game game7 = new Game(); 
			game7.id = 7;
			game7.Title = "Unavailable";
			game7.Subtitle = "";
			game7.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game7.icon = R.drawable.moregames_kryptoleksa;
			game7.packageName = "com.dallevan.game";

			Game game8 = new Game(); 
			game8.id = 8;
			game8.Title = "Unavailable";
			game8.Subtitle = "";
			game8.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game8.icon = R.drawable.moregames_eureka;
			game8.packageName = "com.dallevan.game";
			
			Game game9 = new Game(); 
			game9.id = 9;
			game9.Title = "Unavailable";
			game9.Subtitle = "";
			game9.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game9.icon = R.drawable.moregames_drift;
			game9.packageName = "com.dallevan.game";
			
			list.add(game1);
			list.add(game2);
			list.add(game3);
			list.add(game4);
			list.add(game5);
			list.add(game6);
			list.add(game7);
			list.add(game8);
			list.add(game9);		
		}
		else   // en  english defaults
		{
			// Fallback for any language code not matched above, including the initial en value if
			// the resource is not read.
			Game game = new Game(); 
			game.id = 1;
			game.Title = "Unavailable";
			game.Subtitle = "";
			game.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game.icon = R.drawable.moregames_rich;
			game.packageName = "com.dallevan.game";
			
			Game game2 = new Game(); 
			game2.id = 2;
			game2.Title = "Unavailable";
			game2.Subtitle = "";
			game2.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game2.icon = R.drawable.moregames_kremala;
			game2.packageName = "com.dallevan.game";
			
			Game game3 = new Game(); 
			game3.id = 3;
			game3.Title = "Unavailable";
			game3.Subtitle = "";
			game3.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game3.icon = R.drawable.moregames_physics;
			game3.packageName = "com.dallevan.game";
			
			Game game4 = new Game(); 
			game4.id = 4;
			game4.Title = "Unavailable";
			game4.Subtitle = "";
			game4.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game4.icon = R.drawable.moregames_capitals;
			game4.packageName = "com.dallevan.game";
			
			Game game5 = new Game(); 
			game5.id = 5;
			game5.Title = "Fidget Spinner";
			game5.Subtitle = "New fidget spinner The most fun and relaxing challenge and stress relief.";
			game5.url = "https://play.google.com/store/apps/details?id=com.developer.fidgetspinner";
			game5.icon = R.drawable.moregames_flags;
			game5.packageName = "com.developer.fidgetspinner";
			
			Game game6 = new Game(); 
			game6.id = 6;
			game6.Title = "Unavailable";
			game6.Subtitle = "";
			game6.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game6.icon = R.drawable.moregames_ghost;
			game6.packageName = "com.dallevan.game";
			

			Game game7 = new Game(); 
			game7.id = 7;
			game7.Title = "Unavailable";
			game7.Subtitle = "";
			game7.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game7.icon = R.drawable.moregames_solitaire;
			game7.packageName = "com.dallevan.game";

			Game game8 = new Game(); 
			game8.id = 8;
			game8.Title = "Unavailable";
			game8.Subtitle = "";
			game8.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game8.icon = R.drawable.moregames_kryptoleksa;
			game8.packageName = "com.dallevan.game";

			Game game9 = new Game(); 
			game9.id = 9;
			game9.Title = "Unavailable";
			game9.Subtitle = "";
			game9.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game9.icon = R.drawable.moregames_eureka;
			game9.packageName = "com.dallevan.game";
			
			Game game10 = new Game(); 
			game10.id = 10;
			game10.Title = "Unavailable";
			game10.Subtitle = "";
			game10.url = "https://play.google.com/store/apps/details?id=com.dallevan.game";
			game10.icon = R.drawable.moregames_drift;
			game10.packageName = "com.dallevan.game";
			
			list.add(game);
			list.add(game2);
			list.add(game3);
			list.add(game4);
			list.add(game5);
			list.add(game6);
			list.add(game7);
			list.add(game8);
			list.add(game9);		
			list.add(game10);		

		}
		
		// The size is read once before the loop; list is not changed inside it, so the bound stays
		// correct.
		int listSize = list.size();
		
		// Repeated package names are checked again for each entry; with el that is 13 calls, most
		// with the same argument and so the same answer.
		for(int i=0;i<listSize;i++)
		{
			// Keeps only games that Utilities.appInstalled reports as not installed, so a game the
			// user already has never shows up. Most entries share the package name com.dallevan.game,
			// so one check result decides whether all of them are shown or all are dropped.
			if(!Utilities.appInstalled(this, list.get(i).packageName))	//an den ehei egkatastathei i efarmoggi
					mylist.add(list.get(i));
		}
		
		// Collections.shuffle uses its own default random source, so the row order can differ
		// between launches. An empty or single-entry list is left unchanged.
		Collections.shuffle(mylist);
	    
		// The returned list is a fresh object that onCreate both stores in mList and hands to the
		// adapter.
		return mylist;
	}
	
	
	/**
	 * Holds one catalogue entry. It is a non-static inner class, so each Game keeps a reference to
	 * the MoreGames instance that created it.
	 */
	class Game
	{
		private String Title;
		private String Subtitle;
		
	    private String url;
	    private int id;
	    /**
	     * Drawable resource id; zero would give setImageResource no image to show.
	     */
	    private int icon;
	    
	    /**
	     * Package name used both for the install check in getListData and for the id parameter of
	     * the store link.
	     */
	    private String packageName;
	    
	    public String getTitle()
	    {
	    	return Title;
	    }
	    
	    public String getSubtitle()
	    {
	    	return Subtitle;
	    }
	    
	    public String getUrl()
	    {
	    	return url;
	    }
	    
	    
	    public int getId()
	    {
	    	return id;
	    }
	}
	
	/**
	 * Binds each Game to a game_item row showing its icon, Title and Subtitle.
	 */
	private class MyAdapter extends ArrayAdapter<Game>{

		private ArrayList<Game> items;
		/**
		 * textViewResourceId is passed on to ArrayAdapter, but getView below inflates game_item
		 * itself, so the superclass's own row creation is never used.
		 */
		public MyAdapter(Context context, int textViewResourceId, ArrayList<Game> items) {
			super(context, textViewResourceId, items);    

			// Keeps a second reference to the same list the superclass counts, so every position
			// getView receives is within its bounds.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Each call inflates a fresh row and convertView is not reused, so every row that
			// scrolls into view gets its own newly built view.
			LayoutInflater inflater=(LayoutInflater)MoreGames.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View line = inflater.inflate(R.layout.game_item, null);

			TextView title_tv = (TextView)line.findViewById(R.id.title);
			TextView subtitle_tv = (TextView) line.findViewById(R.id.subtitle);
			ImageView icon_iv = (ImageView)line.findViewById(R.id.icon);

			
			// The three values come from the entry at this position; an empty Subtitle leaves the
			// subtitle view blank rather than hiding it.
			icon_iv.setImageResource(items.get(position).icon);
			title_tv.setText(items.get(position).Title);
			subtitle_tv.setText(items.get(position).Subtitle);

	
			return line;
		}

	}
	
	
	/**
	 * MainScreen.music is reached through the class, so it is shared across screens; the null
	 * check lets this screen open even when it has not been set.
	 */
	@Override 
	protected void onStart() {
		super.onStart();
		
		if(MainScreen.music!=null){
			MainScreen.music.OnStart();
		}
	}
	
	/**
	 * Paired with onStart, so the shared music is told when this screen is no longer visible;
	 * again skipped when MainScreen.music is null.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		if(MainScreen.music!=null){
			MainScreen.music.OnStop();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
