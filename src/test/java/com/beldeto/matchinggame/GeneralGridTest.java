/*
 * Robolectric tests of the game board, each reaching it as the app does: GameGrid is opened, a
 * size tag is tapped, and the intent it started builds GeneralGrid. Helpers read each cell's value
 * from the private cards table by reflection, pick a still-clickable cell of the same or another
 * value, and run the main looper's delayed steps for a set time. Tests cover dealing, pairs,
 * misses, the end of a game, muting, a recreated activity, the mixed set and the banner's
 * lifecycle.
 */
package com.beldeto.matchinggame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GeneralGridTest {

	private GameGrid menu;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// FlagsData fields are static and outlive each test, and two tests change objectType, so
		// it is put back to countries here.
		FlagsData.objectType = 1;
	}

	/** Opens GameGrid, taps the size choice and creates the board from the intent it starts. */
	private ActivityController<GeneralGrid> create(String tag) {
		// Kept in a field so muteSilencesBothScreens can check the menu's own sound.
		menu = Robolectric.buildActivity(GameGrid.class).setup().get();
		menu.getWindow().getDecorView().findViewWithTag(tag).performClick();
		// Only create() runs here, so each caller chooses how far the lifecycle goes;
		// tapsCountOnlyAfterTheIntro relies on stopping after create.
		return Robolectric.buildActivity(GeneralGrid.class, shadowOf(menu).getNextStartedActivity())
				.create();
	}

	/** The board shown, its intro over. */
	private GeneralGrid board(String tag) {
		return create(tag).start().resume().visible().get();
	}

	/** Lets the board's delays run. */
	private static void after(long millis) {
		// Advances the main looper's clock by millis and runs each message that falls due within
		// that time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int value(GeneralGrid g, int cell) throws Exception {
		Field cards = GeneralGrid.class.getDeclaredField("cards");
		cards.setAccessible(true);
		// A cell's view id holds its place: id / 100 is the first index of cards and id % 100 the
		// second, so id 203 reads cards[2][3].
		int id = g.imgList[cell].getId();
		return ((int[][]) cards.get(g))[id / 100][id % 100];
	}

	/** The cell holding the other card of the same value, or of another value. */
	private static int partner(GeneralGrid g, int cell, boolean same) throws Exception {
		// A matched cell loses its click listener once it has faded, so checking
		// hasOnClickListeners keeps found cards from being picked again.
		for (int other = 0; other < g.imgList.length; other++)
			if (other != cell && (value(g, other) == value(g, cell)) == same
					&& g.imgList[other].hasOnClickListeners())
				return other;
		throw new AssertionError("no such cell");
	}

	private static void turn(GeneralGrid g, int first, int second) {
		g.imgList[first].performClick();
		g.imgList[second].performClick();
		// 250 ms is enough for the step after a second tap to score; tests wait on for the fade
		// (850) or the turn back (550).
		after(250);
	}

	private static int shown(ImageView view) {
		// Robolectric's shadow bitmap keeps the resource id it was made from, which tells which
		// drawable a cell shows.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private static boolean played(MediaPlayer sound) {
		// A player that is still only prepared was never started; any other state counts as
		// played, including END after release.
		return shadowOf(sound).getState() != ShadowMediaPlayer.State.PREPARED;
	}

	@Test
	public void dealsPairsOfTheChosenSetOnEverySize() throws Exception {
		// Set 2 is fruits, so every image dealt must come from fruitImages.
		FlagsData.objectType = 2;
		for (int tag = 1; tag <= 8; tag++) {
			GeneralGrid g = board(Integer.toString(tag));
			// Tag "3", for example, gives 4 rows of 3, so 12 cells and 6 values.
			int size = FlagsData.row * FlagsData.column;

			LinearLayout grid = g.findViewById(R.id.gameGrid);
			assertEquals(FlagsData.row, grid.getChildCount());
			assertEquals(FlagsData.column, ((ViewGroup) grid.getChildAt(0)).getChildCount());
			// Each value from 0 to size / 2 - 1 must be dealt to exactly two cells.
			int[] count = new int[size / 2];
			for (int cell = 0; cell < size; cell++) {
				assertEquals(R.drawable.question, shown(g.imgList[cell]));
				count[value(g, cell)]++;
			}
			int[] twice = new int[size / 2];
			Arrays.fill(twice, 2);
			assertArrayEquals(twice, count);
			Set<Integer> images = new HashSet<Integer>();
			for (int image : GeneralGrid.cardImages) {
				assertTrue(Arrays.stream(FlagsData.fruitImages).anyMatch(fruit -> fruit == image));
				images.add(image);
			}
			// One distinct fruit per pair.
			assertEquals(size / 2, images.size());
			// Before any tap the clock reads "0:0"; after the first tap it reads "0:00". Found
			// also loses its space once a pair is found ("Found:2/12").
			assertEquals("Time  : 0:0", g.timer.getText().toString());
			assertEquals("Found: 0/" + size, g.found.getText().toString());
			assertEquals("Tries : 0", g.tries.getText().toString());
			assertEquals("Score: 0", g.score.getText().toString());
		}
	}

	@Test
	public void tapsCountOnlyAfterTheIntro() {
		ActivityController<GeneralGrid> controller = create("1");
		GeneralGrid g = controller.get();

		// The activity is created but not resumed, so the tap is ignored and firstTime stays true.
		g.imgList[0].performClick();
		assertTrue(g.firstTime);

		controller.start().resume().visible();
		g.imgList[0].performClick();
		assertFalse(g.firstTime);
	}

	@Test
	public void aPairScoresAndFades() throws Exception {
		GeneralGrid g = board("3");
		int first = 0, second = partner(g, 0, true);

		g.imgList[first].performClick();
		// idle() runs only what is already due, without moving the clock, so the first card's face
		// is shown and the clock has started.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, g.imgList[first].getVisibility());
		assertEquals(View.VISIBLE, g.cardList[first].getVisibility());
		assertEquals(GeneralGrid.cardImages[value(g, first)], shown(g.cardList[first]));
		assertEquals("Time  : 0:00", g.timer.getText().toString());

		g.imgList[second].performClick();
		after(250);
		// A pair adds 100; Found counts cards, 2 of 12; Tries counts each card turned, so one pair
		// is 2.
		assertEquals("Score: 100", g.score.getText().toString());
		assertEquals("Found:2/12", g.found.getText().toString());
		assertEquals("Tries : 2", g.tries.getText().toString());
		assertTrue(played(g.mysound_disappear));

		// 850 ms later both cards stay dimmed to alpha 50 and neither view takes taps.
		after(850);
		for (int cell : new int[] {first, second}) {
			assertEquals(50, g.cardList[cell].getImageAlpha());
			assertFalse(g.cardList[cell].hasOnClickListeners());
			assertFalse(g.imgList[cell].hasOnClickListeners());
		}
	}

	/** A miss costs 10 from a score above 0, never going below it, and turns both cards back. */
	@Test
	public void aMissCostsTriesAndTurnsBack() throws Exception {
		// Tag "2" gives 6 cells and 3 values. Trace: a miss at 0 leaves 0, a pair makes 100, a
		// second miss makes 90, and each turn adds 2 tries, giving 6.
		GeneralGrid g = board("2");
		int first = 0, other = partner(g, 0, false);

		turn(g, first, other);
		assertEquals("Tries : 2", g.tries.getText().toString());
		after(550);
		assertEquals("Score: 0", g.score.getText().toString());
		for (int cell : new int[] {first, other}) {
			assertEquals(View.VISIBLE, g.imgList[cell].getVisibility());
			assertEquals(View.INVISIBLE, g.cardList[cell].getVisibility());
			assertEquals(R.drawable.question, shown(g.imgList[cell]));
		}

		turn(g, first, partner(g, first, true));
		after(850);
		// The first pair is gone, so the only clickable card of another value than other holds the
		// third value.
		int third = partner(g, other, false);
		turn(g, other, third);
		after(550);
		assertEquals("Score: 90", g.score.getText().toString());
		assertEquals("Tries : 6", g.tries.getText().toString());
	}

	@Test
	public void theSameCardTwiceIsNoTurn() throws Exception {
		GeneralGrid g = board("1");

		g.imgList[0].performClick();
		shadowOf(getMainLooper()).idle();
		// Tapping the face of the same cell counts no try, and its partner still completes the
		// pair.
		g.cardList[0].performClick();
		after(250);
		assertEquals("Tries : 0", g.tries.getText().toString());

		g.imgList[partner(g, 0, true)].performClick();
		after(250);
		assertEquals("Score: 100", g.score.getText().toString());
	}

	@Test
	public void theLastPairEndsTheGame() throws Exception {
		// Tag "1" gives a 2 x 2 board: the first pair gives no stars, and the second ends the
		// game.
		ActivityController<GeneralGrid> controller = create("1").start().resume().visible();
		GeneralGrid g = controller.get();
		RecordingAdView banner = new RecordingAdView(g);
		// The board's banner is swapped for one that records its lifecycle calls.
		g.adView = banner;
		List<Integer> particles = new ArrayList<Integer>();
		((ViewGroup) g.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {
					@Override
					public void onChildViewAdded(View parent, View child) {
						// Each child added to the content view is taken as a particle ImageView,
						// and its drawable's resource id is recorded.
						particles.add(shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
					}

					@Override
					public void onChildViewRemoved(View parent, View child) {
					}
				});

		turn(g, 0, partner(g, 0, true));
		after(850);
		assertFalse(particles.contains(R.drawable.star));
		int rest = partner(g, 0, false);
		turn(g, rest, partner(g, rest, true));

		// The last pair stops the clock and lays stars and balloons at once; the clapping follows
		// 850 ms later.
		assertFalse(g.timerHandler.hasCallbacks(g.timerRunnable));
		assertTrue(particles.contains(R.drawable.star));
		assertTrue(particles.contains(R.drawable.ballon));
		after(850);
		assertTrue(played(g.mysound_clap));

		// The board finishes after a further 3500 ms, but the banner is destroyed only when the
		// activity is.
		after(3500);
		assertTrue(g.isFinishing());
		assertFalse(banner.calls.contains("destroy"));
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "destroy"), banner.calls);
		Field interstitial = GeneralGrid.class.getDeclaredField("mInterstitialAd");
		interstitial.setAccessible(true);
		// The stub InterstitialAd reports loaded until show() is called, so false here means the
		// board showed it.
		assertFalse(((InterstitialAd) interstitial.get(g)).isLoaded());
		for (MediaPlayer sound : new MediaPlayer[] {g.mysound, g.mysound_disappear, g.mysound_clap})
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void muteSilencesBothScreens() throws Exception {
		// The mute flag is stored in the default shared preferences before either screen is built,
		// so the menu sound is muted too.
		PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("mute", true).commit();
		GeneralGrid g = board("1");
		assertFalse(played(menu.mysound));

		turn(g, 0, partner(g, 0, true));
		after(850);
		int rest = partner(g, 0, false);
		turn(g, rest, partner(g, rest, true));
		after(850);

		for (MediaPlayer sound : new MediaPlayer[] {g.mysound, g.mysound_disappear, g.mysound_clap})
			assertFalse(played(sound));
	}

	/** Turning the device mid-turn stops the old board's clock and delays and lets its sounds go. */
	@Test
	public void aTurnedDeviceLetsTheOldBoardGo() throws Exception {
		ActivityController<GeneralGrid> controller = create("1").start().resume().visible();
		GeneralGrid g = controller.get();
		g.imgList[0].performClick();
		after(600);
		g.imgList[partner(g, 0, true)].performClick();

		// Recreating the activity while the pair's delayed steps are still pending must stop the
		// old board's clock and release its three players.
		controller.recreate();
		assertFalse(g.timerHandler.hasCallbacks(g.timerRunnable));
		for (MediaPlayer sound : new MediaPlayer[] {g.mysound, g.mysound_disappear, g.mysound_clap})
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		// The old board's pending pair step never scores, so its score stays at 0.
		after(4500);
		assertEquals("Score: 0", g.score.getText().toString());
	}

	/** The mix (4) takes the same index across the three sets and never one set twice running. */
	@Test
	public void theMixNeverTakesOneSetTwiceRunning() {
		FlagsData.objectType = 4;
		// Set 4 on a 6 x 6 board deals all 18 indexes.
		board("8");

		int[][] sets = {FlagsData.countryImages, FlagsData.fruitImages, FlagsData.vegetableImages};
		int last = -1;
		Set<Integer> images = new HashSet<Integer>();
		for (int image : GeneralGrid.cardImages) {
			int set = 0;
			// Finds the set that holds each image; an image in none runs past the array and fails
			// the test.
			while (!Arrays.stream(sets[set]).anyMatch(i -> i == image))
				set++;
			assertNotEquals(last, set);
			last = set;
			images.add(image);
		}
		assertEquals(18, images.size());
	}

	/**
	 * Records pause, resume and destroy in the order the board calls them.
	 */
	static class RecordingAdView extends AdView {
		final List<String> calls = new ArrayList<String>();

		RecordingAdView(Context context) {
			super(context, null);
		}

		@Override
		public void pause() {
			calls.add("pause");
		}

		@Override
		public void resume() {
			calls.add("resume");
		}

		@Override
		public void destroy() {
			calls.add("destroy");
		}
	}

	@Test
	public void theBannerFollowsTheBoard() {
		ActivityController<GeneralGrid> controller = create("1").start().resume().visible();
		RecordingAdView banner = new RecordingAdView(controller.get());
		controller.get().adView = banner;

		// Stop makes no banner call, and the resume from setup came before the swap, which leaves
		// four calls.
		controller.pause().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), banner.calls);
	}
}
