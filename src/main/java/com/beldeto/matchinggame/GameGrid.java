/*
 * Screen for choosing a board size. A tap plays a click unless the "mute" preference is set, maps
 * the tapped view's numeric tag to a column and row count, and stores these in static FlagsData
 * fields. It then starts GeneralGrid and finishes itself. A banner ad loads on creation, and the
 * player and ad view are released on destroy.
 */
package com.beldeto.matchinggame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameGrid extends Activity {

	MediaPlayer mysound=null;
	/**
	 * Set on the first tap so that later taps on this screen do nothing.
	 */
	boolean processingClick=false;
	AdView adView;
	AdRequest.Builder adRequestBuilder;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		processingClick=false;
		setContentView(R.layout.gamegrid);

		mysound=MediaPlayer.create(GameGrid.this, R.raw.click1);

		adView = this.findViewById(R.id.adView_grid);
		adRequestBuilder = new AdRequest.Builder();

		adView.loadAd(adRequestBuilder.build());
	}

	public void recordGrid(View v) {
		int isMuteOption = 0;
		if (processingClick==false) {
			boolean muteSound = PreferenceManager.getDefaultSharedPreferences(
					this).getBoolean("mute", false);
			if (muteSound)
				isMuteOption = 1;
			else
				isMuteOption = 0;
			if (isMuteOption == 0) {
				mysound.start();
			}
			int columns = 0;
			int rows = 0;
			processingClick=true;
			// The tag must be a numeric string; for example, tag "3" gives 3 columns by 4 rows,
			// and a number outside 1–8 returns without launching.
			int tappedPosition = Integer.parseInt((String) v.getTag());
			switch (tappedPosition) {
			case 1:
				columns = 2;
				rows = 2;
				break;
			case 2:
				columns = 3;
				rows = 2;
				break;
			case 3:
				columns = 3;
				rows = 4;
				break;
			case 4:
				columns = 4;
				rows = 4;
				break;
			case 5:
				columns = 4;
				rows = 5;
				break;
			case 6:
				columns = 4;
				rows = 6;
				break;
			case 7:
				columns = 5;
				rows = 6;
				break;
			case 8:
				columns = 6;
				rows = 6;
				break;
			default:
				return;
			}
			// Both values are set before startActivity.
			FlagsData.row = rows;
			FlagsData.column = columns;
			Intent intent = new Intent();
			intent.setClassName("com.beldeto.matchinggame",
					"com.beldeto.matchinggame.GeneralGrid");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Frees the player that was created in onCreate.
		mysound.release();
		adView.destroy();
		super.onDestroy();
	}
}
