/*
 * Robolectric tests of the size-choice screen, reached the way the launcher reaches it. A tap on a
 * tagged choice stores the column and row in the static FlagsData fields, plays the menu sound,
 * starts GeneralGrid and finishes the screen, after which further taps start nothing. A tag with
 * no entry in the table leaves the screen open.
 */
package com.beldeto.matchinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameGridTest {

	@Before
	public void knowTheSounds() {
		// ShadowMediaPlayer needs media info for each data source before a player can be prepared,
		// so every source gets an empty MediaInfo.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** The app as the launcher starts it: the manifest's MAIN/LAUNCHER entry. */
	@Test
	public void launcherOpensSizeChoices() throws Exception {
		// The activity is looked up from the manifest's launch intent rather than named, so the
		// test also checks which screen the manifest opens.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.beldeto.matchinggame");
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		assertTrue(screen instanceof GameGrid);
		String[] sizes = {"2 x 2", "3 x 2", "3 x 4", "4 x 4", "4 x 5", "4 x 6", "5 x 6", "6 x 6"};
		for (int tag = 1; tag <= 8; tag++) {
			// Tags "1" to "8" follow the order of sizes, so tag 3 must read "3 x 4".
			Button choice = screen.getWindow().getDecorView().findViewWithTag(Integer.toString(tag));
			assertEquals(sizes[tag - 1], choice.getText().toString());
		}
		assertTrue(screen.findViewById(R.id.adView_grid) instanceof AdView);
	}

	@Test
	public void sizeChoiceStartsTheBoardOnce() {
		GameGrid screen = Robolectric.buildActivity(GameGrid.class).setup().get();

		screen.getWindow().getDecorView().findViewWithTag("3").performClick();

		// Tag "3" is "3 x 4": the first number is the column, 3, and the second the row, 4.
		assertEquals(3, FlagsData.column);
		assertEquals(4, FlagsData.row);
		assertTrue(screen.mysound.isPlaying());
		assertEquals(GeneralGrid.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// The screen is already finishing, so this second tap starts nothing and leaves column at
		// 3 rather than 6.
		screen.getWindow().getDecorView().findViewWithTag("8").performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(3, FlagsData.column);
	}

	@Test
	public void tagOutsideTheTableStartsNothing() {
		GameGrid screen = Robolectric.buildActivity(GameGrid.class).setup().get();
		// A bare view tagged "9", one past the eight choices, is passed to recordGrid directly.
		View choice = new View(screen);
		choice.setTag("9");

		screen.recordGrid(choice);

		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}
