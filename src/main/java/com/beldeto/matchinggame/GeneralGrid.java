/*
 * Runs a card-matching memory game: it picks half as many distinct images as there are grid cells,
 * shuffles each image index into two cells, and builds a grid where every cell stacks a
 * question-mark view under a hidden face view. A tap flips a card; the second tap queues a check
 * 100 ms later on timerHandler, and the check either scores a match (particles, hide after 800 ms,
 * close after 4200 ms when all are found) or flips both back after 500 ms. The activity, its
 * handlers and the click listener share firstCard, secondCard, processingClick and the static
 * lock. onCreate must run populateCardImages before createGame, because createGame fills the
 * arrays that populateCardImages allocates.
 */
package com.beldeto.matchinggame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GeneralGrid extends Activity {

	/**
	 * Grid size copied from FlagsData in populateCardImages; it stays -1 until then, so anything
	 * sizing arrays from it must run afterwards.
	 */
	private static int ROW_COUNT = -1;
	private static int COL_COUNT = -1;
	

	/**
	 * Indexed [column][row], which is the [y][x] order used by turnCard and checkCards; each entry
	 * is a pair index into cardImages, and each index appears in two cells.
	 */
	private int[][] cards;
	private UpdateCardsHandler handler;
	private EndCardsHandler endhandler;
	private Card firstCard ;
	private Card secondCard;
	public TextView score,tries,found,timer;
	int turns;
	int height = 100;
	int width = 100;
	int totalAttempts = 0;
	 int rightAttempts = 0;
	int itemsMatched = 0;
	int scoreCount =0;
	boolean killActivity = false;
	boolean isStartAnimationDone = false;
	MediaPlayer mysound = null;
	MediaPlayer mysound_disappear = null;
	MediaPlayer mysound_clap = null;
	ImageClick iclick = null;
	/**
	 * Set on every accepted tap and cleared only once the tap is fully handled (first card stored,
	 * same card re-tapped, pair hidden or flipped back), so taps arriving while a pair is being
	 * checked are dropped.
	 */
	boolean processingClick = false;
	AdRequest.Builder adRequestBuilder = null; 
	static int []cardImages;
	ImageView [] imgList =null;
	ImageView [] cardList = null;
	RelativeLayout [] layoutList = null;
	/**
	 * Static monitor shared by imageClick, DelayTask and every handler, so card state is never
	 * changed by two of them at once.
	 */
	private static Object lock = new Object();
	private static Object delayLock = new Object();
	/**
	 * Static image set used for the pairs; onCreate replaces it for object types 1 to 3, and any
	 * other type keeps whatever array it already holds.
	 */
	static int[] images = FlagsData.vegetableImages;
	ImageView centerView = null;
	ImageView centerView1 = null;
	int isMuteOption;
	private DelayHandler delayHandler = null;
	long startTime = 0;
  
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {

            @Override
            public void run() {
                // Elapsed time since the first tap, e.g. 125000 ms gives 125 s, then 2 minutes and
                // 5 seconds, shown as "2:05".
                long millis = System.currentTimeMillis() - startTime;
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                timer.setText(String.format("Time  : %d:%02d",  minutes, seconds));
                
                // Reposting every 500 ms keeps the seconds display at most half a second behind;
                // it stops only when the game completes or onDestroy clears timerHandler.
                timerHandler.postDelayed(this, 500);
            }
    };
    private final long interval = 1000;

	AdView adView;	
	Activity mainActivity = null;
	TextView timerTextView;
	boolean firstTime;
	/**
	 * firstTime starts true, so the first card turned in turnCard starts the clock.
	 */
	public GeneralGrid()
	{
		this.firstTime = true;
	}
	private InterstitialAd mInterstitialAd;

	/**
	 * Builds a fresh interstitial and starts loading it, reusing the request builder when one
	 * already exists.
	 */
	void loadInterstitialAd()
	{
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.MY_IA_AD_UNIT_ID));
		if (adRequestBuilder == null)
			adRequestBuilder = new AdRequest.Builder();
		mInterstitialAd.loadAd(adRequestBuilder.build());
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}

			public void onAdClosed() {
				
			}
		});
	}
	
		/**
		 * Shows the interstitial only outside internal builds and only if it finished loading,
		 * then loads another so a later call has one ready.
		 */
		void showBigAd()
		{
			if (!FlagsData.isInternal)
			{
				 if (mInterstitialAd.isLoaded()) {
					 mInterstitialAd.show();
				  	  loadInterstitialAd();
			    }
			}
		}
		
		@Override
		public void onPause() {
			adView.pause();
			super.onPause();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			adView.resume();
		}
		@Override
		public void onDestroy() {
			// The big ad shows only on the finishing or game-over path; the clock, the delayed card
			// tasks, the sounds and the banner are let go every time.
			if (isFinishing() || killActivity)
			{
				if (mInterstitialAd.isLoaded()) 
					mInterstitialAd.show();

				System.gc();
				finish();
			}
			// Passing null clears every runnable on timerHandler, which includes those posted by
			// DelayTask, so no card handler runs after the activity is gone.
			timerHandler.removeCallbacksAndMessages(null);
			mysound.release();
			mysound_disappear.release();
			mysound_clap.release();
			adView.destroy();
			super.onDestroy();

		}

	/**
	 * Builds rows of horizontal layouts inside gameGrid, one cell per card, and records each
	 * cell's views in imgList, cardList and layoutList at its row-major index.
	 */
	@SuppressLint("NewApi") void createGame(int row, int column) 
	{
		LinearLayout grid = findViewById(R.id.gameGrid);
		Display display = getWindowManager().getDefaultDisplay();

		int displayWidth;
		int displayHeight;
	
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point size = new Point();
			display.getSize(size);
			displayWidth = size.x;
			displayHeight = size.y;
		}
		else
		{
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
		}

		// Cell size comes from the screen divided by the grid; e.g. a 1080x1920 display with 4
		// columns and 5 rows gives 270x384 cells, 13 px side padding and 19 px vertical padding.
		int imageWidth = displayWidth/column;
		int padding = imageWidth* 5 /100; 
		int imageHeight = displayHeight/row;
		int paddingVertical = imageHeight* 5 /100; 
		int count=0;
		// Row-major index of the middle cell, e.g. 4x5 gives 10; that cell's view becomes
		// centerView, where the end-of-game fireworks are launched.
		int center = (row*column)/2;
		
		// These sizes are reused by every later bitmap decode in turnCard and reverseCard, so
		// createGame must run before any card is turned.
		width = imageWidth;
		height = imageHeight;

		for(int i =0 ; i< row ; i++)
		{
			// create a new linearLayout for each row
			LinearLayout LL = new LinearLayout(this);
			LL.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams LLParams =
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			LLParams.weight =1;
			LL.setLayoutParams(LLParams);

			for (int j =0 ; j < column ; j++) 
			{

				LinearLayout rowLL = new LinearLayout(this);
				rowLL.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams rowLLParams =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				rowLLParams.weight =1;
				rowLL.setLayoutParams(LLParams);
				RelativeLayout rl = new RelativeLayout(this);
				
				
				ImageView item = new ImageView(this);
				LinearLayout.LayoutParams rowLP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				rowLP1.weight =1;
				rowLP1.setMargins(5,5,5,5);
				item.setLayoutParams(rowLP1);
				item.setImageBitmap(FlagsData.decodeSampledBitmapFromResource(getResources(), R.drawable.question, width, height));
				item.setOnClickListener(iclick);
				// The id encodes the position as column * 100 + row
				item.setId((j*100+i));
				// The tag holds the row-major index, equal to row * column + column index, which
				// turnCard and checkCards parse to reach the three view arrays.
				item.setTag(Integer.toString(count));
				item.setPadding(padding, paddingVertical, padding, paddingVertical);

				ImageView card = new ImageView(this);
				card.setLayoutParams(rowLP1);
				card.setOnClickListener(iclick);
				card.setId((j*100+i));
				card.setTag(Integer.toString(count));
				card.setVisibility(View.INVISIBLE);
				card.setPadding(padding, paddingVertical, padding, paddingVertical);
				
				if (count == center)
				{
					centerView = item;
				}
				if (count == center+1)
				{
					centerView1 = item;
				}
				// The face view is added after the question view so it draws on top once it
				// becomes visible; both views share the id, tag and listener, so a tap on either
				// turns the same card.
				rl.addView(item);
				rl.addView(card);
				
				layoutList[count] = rl;
				cardList[count] = card;
				imgList[count++] = item;
				
				rowLL.addView(rl);


				LL.addView(rowLL);
			}
			grid.addView(LL);
		}
	}
	
	/**
	 * Chooses size / 2 distinct images for the pairs and allocates the per-cell view arrays that
	 * createGame fills; an odd cell count rounds the pair count down.
	 */
	void populateCardImages()
	{
		ROW_COUNT = FlagsData.row;
		COL_COUNT = FlagsData.column;
		int size = ROW_COUNT * COL_COUNT;
		
		cardImages = new int[size /2];
		int []isSelected = new int[images.length];
		imgList = new ImageView[size];
		cardList = new ImageView[size];
		layoutList = new RelativeLayout[size];
		int dataLen = images.length;
		
		for (int i = 0; i < dataLen; i++)
			isSelected[i] = 0;
		
		Random r = new Random();
		
		// Load all flags for choice
		int lastType = 0;
		for (int i = 0; i < size /2; i++)
		{
			boolean uniqueFound = false;
			// Retries random indices until an unused one is found, so it ends only while images
			// holds at least size / 2 entries.
			while (!uniqueFound)
			{
				int index = r.nextInt(dataLen);
				if (isSelected[index] != 1 )
				{
					 isSelected[index] = 1;
					if (FlagsData.objectType == 4)
					{
						int type = (index %3) + 1;
						// Rotates away from the previous kind: a repeated type 1 becomes 3, 2
						// becomes 1 and 3 becomes 2; index is drawn from images.length, so all
						// three image arrays must be at least that long.
						if (lastType == type)
							type = ((type + 1) %3) + 1;
						switch (type)
						{
						case 1 :
							cardImages[i] =  FlagsData.countryImages[index];
						break;
						case 2 :
							cardImages[i] =  FlagsData.fruitImages[index];
						break;
						case 3 :
							cardImages[i] =  FlagsData.vegetableImages[index];
						break;
						}
						lastType = type;
					}
					else 
					{
						cardImages[i] =  images[  index];
					}
					uniqueFound = true;
				}
			}
		}
	}

	/**
	 * The message is sent from timerHandler after the delay, so onDestroy can cancel it. Every
	 * handler passed here is created on the UI thread, so handleMessage runs there.
	 */
	void DelayTask(Handler h, int time, Object lock)
	{
		// The lock is held only while the message is queued; the target handler takes the same
		// lock again when its handleMessage runs.
		Runnable tt = new Runnable()
		{
			@Override
			public void run() 
			{
				try
				{
					synchronized(lock)
					{
						h.sendEmptyMessage(0);
					}
				}catch (Exception e) {}

			}
		};
		timerHandler.postDelayed(tt, time);
	}

	/**
	 * Gives every question view one shared falling animation, and taps are ignored until it ends.
	 */
	public void createAnimations()
	{
		int size = (ROW_COUNT * COL_COUNT);
		int time = 1000;

		final Animation animationFalling = AnimationUtils.loadAnimation(this, R.anim.falling);
		animationFalling.setDuration(time);
		
		for (int i = 0; i < size; i++)
		{
			
			imgList[i].setAnimation(animationFalling);
		}
				
		animationFalling.setAnimationListener(new Animation.AnimationListener() {
		        
		        @Override
		        public void onAnimationStart(Animation arg0) {
		        }
		        
		        @Override
		        public void onAnimationRepeat(Animation arg0) {
		          
		        }
		        
		        @Override
		        public void onAnimationEnd(Animation arg0) {
		        	// imageClick checks this flag, so no card can be turned during the one-second
		        	// intro.
		        	isStartAnimationDone = true;
		        }
		      });

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mainActivity = this;
		super.onCreate(savedInstanceState);
		handler = new UpdateCardsHandler(this);
		endhandler = new EndCardsHandler();
		iclick = new ImageClick(this);
		isStartAnimationDone = false;
		killActivity = false;
		
		// Picks the image set before populateCardImages reads it.
		switch (FlagsData.objectType)
		{
			case 1:
				images = FlagsData.countryImages;
				
			break;
			case 2:
				images = FlagsData.fruitImages;
			break;

			case 3:
				images = FlagsData.vegetableImages;
			break;
			
		}
		// Must precede createGame, which writes into the view arrays allocated here.
		populateCardImages();
		SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(this);
	
	    
	    boolean checkBox = myprefs.getBoolean("mute",false);
	    if (checkBox)
	    	isMuteOption = 1;
	    else
	    	isMuteOption = 0;
	    // The layout has to be set before createGame looks up gameGrid.
	    setContentView(R.layout.game_layout);
		createGame(FlagsData.row, FlagsData.column);
		createAnimations();
		timer = findViewById(R.id.timer);
		score = findViewById(R.id.score);
		tries = findViewById(R.id.tries);
		found = findViewById(R.id.found);
		 // startTime is still 0 here, so the label reads "0:0" until the first tap starts the
		 // clock.
		 timer.setText("Time  : " +
			    String.format("%d:%d",
          TimeUnit.MILLISECONDS.toMinutes(startTime),
          TimeUnit.MILLISECONDS.toSeconds(startTime) - 
          TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime))));         
		// rightAttempts counts cards, rising by 2 per matched pair, so the label reads as cards
		// found out of total cards.
		found.setText("Found: " + rightAttempts + "/" + ROW_COUNT * COL_COUNT);
		tries.setText("Tries : " + totalAttempts);
		score.setText("Score: " + scoreCount);
		
		mysound = MediaPlayer.create(this, R.raw.click1);
		mysound_disappear = MediaPlayer.create(this, R.raw.disappear);

		mysound_clap = MediaPlayer.create(this, R.raw.clap);
		
		adView = this.findViewById(R.id.adView);
		adRequestBuilder = new AdRequest.Builder();

		// Initiate a generic request to load it with an ad
		 adView.loadAd(adRequestBuilder.build());

		 
			// Interstitial loaded at start so showBigAd or onDestroy can show it once it is ready.
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.MY_IA_AD_UNIT_ID));
			adRequestBuilder = new AdRequest.Builder();
			mInterstitialAd.loadAd(adRequestBuilder.build());
			mInterstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
				}

				public void onAdClosed() {
					
				}
			});

		// Runs last, after ROW_COUNT and COL_COUNT are set, since it sizes the card table from
		// them.
		newGame(FlagsData.row, FlagsData.column);
	}

	/**
	 * Resets the card table and the first pick before dealing a new layout.
	 */
	private void newGame(int row, int column)
	{
		this.cards = new int[COL_COUNT][ROW_COUNT];
		this.firstCard = null;

		loadCards();
	}

	/**
	 * Deals a random permutation of 0..size-1 into cells and folds each value onto a pair index
	 * with t % (size / 2), so pair p comes from values p and p + size / 2.
	 */
	private void loadCards()
	{
		try
		{
			int size = ROW_COUNT * COL_COUNT;

			ArrayList<Integer> list = new ArrayList<Integer>();
			for(int i=0; i < size; i++)
			{
				list.add(new Integer(i));
			}

			Random r = new Random();
			for(int i=size-1; i >= 0; i--)
			{
				int t = 0;
				if (i > 0)
				{
					t = r.nextInt(i + 1);
				}
				t = list.remove(t).intValue();
				// Cell i lands at column i % COL_COUNT and row i / COL_COUNT, matching the tags
				// set in createGame; e.g. size 4 turns values 0,1,2,3 into pairs 0,1,0,1.
				this.cards[i%COL_COUNT][i/COL_COUNT] = t % (size/2);
				
			}
		}catch(Exception e)
		{
		}
	}
	/**
	 * Entry point for every tap; it decodes the cell position from the view id and turns the card
	 * while holding the lock.
	 */
	public void imageClick(View v)
	{
		if (!isStartAnimationDone)
			return;
		
		if (processingClick)
			return;
		processingClick = true;		
		synchronized (lock)
		{
			// A pair is already awaiting its check, so this tap is not processed.
			if (firstCard != null && secondCard != null)
			{
				return;
			}
			int id = v.getId();
			// Reverses the id encoding: a cell at column 2, row 3 has id 203, giving y = 2 and x =
			// 3; it works only while rows stay below 100.
			int y = id / 100;
			int x = id %100;

			turnCard((ImageView)v, x, y);
		}
	}

	/**
	 * Shows the tapped card's face with a flip, starts the clock on the first tap, then stores the
	 * tap as the first card or as the second card that triggers a delayed check.
	 */
	private void turnCard(ImageView button, int x, int y)
	{
		
			int index = Integer.parseInt((String)button.getTag());

			// animaion for rotation
			cardList[index].setImageBitmap(FlagsData.decodeSampledBitmapFromResource(getResources(), cardImages[this.cards[y][x]], width, height));
			// Flips the whole cell about the face view's centre, from the question view to the
			// face view.
			FlipAnimator animator = new FlipAnimator(
					imgList[index],
					cardList[index],
						cardList[index].getWidth()/2,
						cardList[index].getHeight()/2
						);
				 layoutList[index].startAnimation(animator);
				  if (isMuteOption == 0)  
					  mysound.start();

			// Lets start the timer only after the user select the first Card
			if (firstTime)
			{
				// The clock begins on the first tap, not when the activity opens.
				startTime = System.currentTimeMillis();
				timerHandler.postDelayed(timerRunnable, 0);
				firstTime = false;
			}

			if(this.firstCard == null)
			{
				this.firstCard = new Card(button, x, y);		
				processingClick = false;
			}
			else
			{
				// If the same card is pressed again, do nothing.
				if (firstCard.x == x && firstCard.y == y)
				{
					// A repeated tap on the first card only releases the click gate.
					processingClick = false;
					return;
				}
	
				this.secondCard = new Card(button, x, y);

				// processingClick stays set here, so further taps are ignored until the check's
				// follow-up handler clears it.
				DelayTask(handler, 100, lock);			
			}
		
	}		

	/**
	 * Leaves both matched faces faint, hides their question views and removes all four listeners,
	 * so a matched cell can never be tapped again.
	 */
	void disappearCard(int index, int secondIndex, int x1, int y1, int x2, int y2)
	{
		// The int form of setAlpha uses a 0 to 255 scale, so 50 leaves the face mostly
		// transparent.
		cardList[index].setAlpha(50);
		cardList[index].setOnClickListener(null);
		imgList[index].setVisibility(View.INVISIBLE);
		imgList[index].setOnClickListener(null);
		cardList[secondIndex].setAlpha(50);
		imgList[secondIndex].setVisibility(View.INVISIBLE);
		imgList[secondIndex].setOnClickListener(null);
		cardList[secondIndex].setOnClickListener(null);
		processingClick = false;

		// Applause once every card has been matched
		if (rightAttempts == ROW_COUNT * COL_COUNT)
		{
			// rightAttempts was already raised in checkCards, so the clap plays when the last
			// pair's delayed hide runs.
			if (isMuteOption == 0)
				mysound_clap.start();
		}

	}

	/**
	 * Flips both cards back to the question image, hides their faces and reopens taps.
	 */
	void reverseCard(int index, int secondIndex)
	{
		imgList[index].setImageBitmap(FlagsData.decodeSampledBitmapFromResource(getResources(), R.drawable.question, width, height));

		FlipAnimator animator = new FlipAnimator(
				cardList[index],
				imgList[index],
				imgList[index].getWidth()/2,
				imgList[index].getHeight()/2
				);
		// The score only ever moves by +100 or -10 from 0, so it stays a multiple of 10 and this
		// check keeps it from going below zero; e.g. 100 becomes 90.
		if (scoreCount != 0)
		{
			scoreCount -= 10;
		}
		score.setText("Score: " + scoreCount);
			
		layoutList[index].startAnimation(animator);
		// The face is hidden as the flip starts, leaving the question view as the visible side.
		cardList[index].setVisibility(View.INVISIBLE);
		imgList[secondIndex].setImageBitmap(FlagsData.decodeSampledBitmapFromResource(getResources(), R.drawable.question, width, height));
		FlipAnimator animator1 = new FlipAnimator(
				cardList[secondIndex],
				imgList[secondIndex],
				imgList[secondIndex].getWidth()/2,
				imgList[secondIndex].getHeight()/2
				);
	
		layoutList[secondIndex].startAnimation(animator1);
		cardList[secondIndex].setVisibility(View.INVISIBLE);
		
	

		processingClick = false;
	
	}

	/**
	 * Receives the message DelayTask sends 100 ms after a second card is chosen, and runs the
	 * comparison under the shared lock.
	 */
	class UpdateCardsHandler extends Handler
	{
		Activity a;

		UpdateCardsHandler(Activity a)
		{
			this.a=a;
		}
		@Override
		public void handleMessage(Message msg) 
		{
			synchronized (lock)
			{
				this.checkCards();
			}
		}

		public void checkCards()
		{
			// Each check counts two cards, so tries grows by 2 per pair turned.
			totalAttempts += 2;
			tries.setText("Tries : " + totalAttempts);
			// Cards match when both cells hold the same pair index.
			if(GeneralGrid.this.cards[GeneralGrid.this.secondCard.y][GeneralGrid.this.secondCard.x] == GeneralGrid.this.cards[GeneralGrid.this.firstCard.y][GeneralGrid.this.firstCard.x])
			{
				// Found a match hide the items from the current view

				int index = Integer.parseInt((String)GeneralGrid.this.firstCard.button.getTag());
				int secondIndex = Integer.parseInt((String)GeneralGrid.this.secondCard.button.getTag());

				// Animation using Rotate animation

				 final Animation animationRotate = AnimationUtils.loadAnimation(this.a, R.anim.rotate);
				 // One Animation instance drives both faces, so its listener below fires once for
				 // the pair.
				 cardList[index].startAnimation(animationRotate); 
				 cardList[secondIndex].startAnimation(animationRotate);
				 
				
				
				// Emits four dust particles from each face, fading out between 1 and 3 s and
				// growing during the first second.
				ParticleSystem ps2 = new ParticleSystem(mainActivity, 4, R.drawable.dust, 3000);
				ps2.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
				.setAcceleration(0.00001f, 30)
				.setInitialRotationRange(0, 360)
				.addModifier(new AlphaModifier(255, 0, 1000, 3000))
				.addModifier(new ScaleModifier(0.5f, 2f,0, 1000))
				.oneShot(cardList[index], 4);
				 
				 // Second image
				 
				 ParticleSystem ps3 = new ParticleSystem(mainActivity, 4, R.drawable.dust, 3000);
				ps3.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
				.setAcceleration(0.00001f, 30)
				.setInitialRotationRange(0, 360)
				.addModifier(new AlphaModifier(255, 0, 1000, 3000))
				.addModifier(new ScaleModifier(0.5f, 2f,0, 1000))
				.oneShot(cardList[secondIndex], 4);
				 
				 
				 
				 // rightAttempts counts cards while itemsMatched counts pairs; completion is
				 // tested on the card count.
				 itemsMatched += 1;
				 rightAttempts += 2;

				 scoreCount += 100;
				 
					found.setText("Found:" + rightAttempts + "/" + ROW_COUNT * COL_COUNT);
					score.setText("Score: " + scoreCount);

				  if (isMuteOption == 0)
					  	mysound_disappear.start();
				  // hide the images from the screen
				  disappearCardsHandler dishandler = new disappearCardsHandler
						  (
								  index, 
								  secondIndex, 
								  GeneralGrid.this.firstCard.x,
								  GeneralGrid.this.firstCard.y,
								  GeneralGrid.this.secondCard.x,
								  GeneralGrid.this.secondCard.y
								  );
				  // The 800 ms delay lets the rotation and dust play before disappearCard hides
				  // the pair.
				  DelayTask(dishandler, 800, lock);

				// Check for Game Complete

				if (rightAttempts == ROW_COUNT * COL_COUNT)
				{
					// Stop the timer
					 timerHandler.removeCallbacks(timerRunnable);
					 // This makes onDestroy take the teardown path once EndCardsHandler finishes the
					 // activity.
					 killActivity = true;

					 // Launch fireworks

					 animationRotate.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationEnd(Animation arg0) {
								
								// Fireworks start only when the final rotation ends, launched from
								// the centre cell; clearing processingClick there releases the
								// gate even though every cell has lost its listener.
								ParticleSystem ps = new ParticleSystem(mainActivity, 100, R.drawable.star, 3500);
								ps.setScaleRange(0.7f, 1.3f);
								ps.setSpeedRange(0.1f, 0.25f);
								ps.setRotationSpeedRange(90, 180);
								ps.setFadeOut(200, new AccelerateInterpolator());
								ps.oneShot(centerView, 70);
								
								ParticleSystem ps1 = new ParticleSystem(mainActivity, 100, R.drawable.ballon, 3500);
								ps1.setScaleRange(0.7f, 1.3f);
								ps1.setSpeedRange(0.1f, 0.25f);
								ps1.setRotationSpeedRange(90, 180);
								ps1.setFadeOut(200, new AccelerateInterpolator());
								ps1.oneShot(centerView, 70);

								processingClick = false;
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationStart(Animation arg0) {
							}
						});

				
					 // At the end close the game
					DelayTask(endhandler, 4200, lock);					 
				}
			}
			else // Reverse the selection of cards
			{
				int index = Integer.parseInt((String)GeneralGrid.this.firstCard.button.getTag());
				int secondIndex = Integer.parseInt((String)GeneralGrid.this.secondCard.button.getTag());
				// Card indices are captured now because firstCard and secondCard are cleared
				// before the 500 ms flip-back.
				reverseCardsHandler revhandler = new reverseCardsHandler(index, secondIndex);
				// processingClick stays set through these 500 ms, so the player cannot tap during
				// the flip-back.
				DelayTask(revhandler, 500, lock);

			}
			// Cleared right after the check, so the next accepted tap starts a new pair even while
			// a delayed handler is still pending.
			GeneralGrid.this.firstCard = null;
			GeneralGrid.this.secondCard = null;

		}
	}	

	/**
	 * Routes clicks from every card view to imageClick.
	 */
	class ImageClick implements View.OnClickListener 
	{
		Activity a;
		ImageClick(Activity a)
		{
			this.a = a;
		}
		@Override
		public void onClick(View v) 
		{
			imageClick(v);
		}

	}

	
	/**
	 * Carries the two cell indices captured at check time and flips them back under the lock.
	 */
	class reverseCardsHandler extends Handler
	{

		int index;
		int secondIndex;
		
		
		reverseCardsHandler(int index, int secondIndex)
		{
			this.index = index;
			this.secondIndex = secondIndex;
			
		}
		
		@Override 
		public void handleMessage(Message msg)
		{
			synchronized (lock)
			{
				reverseCard(index, secondIndex);
			}
		}
	}	

	/**
	 * Carries the values captured at check time and hides the pair under the lock.
	 */
	class disappearCardsHandler extends Handler
	{

		int index;
		int secondIndex;
		int x1;
		int y1;
		int x2;
		int y2;
		
		disappearCardsHandler(int index, int secondIndex, int x1, int y1, int x2, int y2)
		{
			this.index = index;
			this.secondIndex = secondIndex;
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			
		}
		
		@Override 
		public void handleMessage(Message msg)
		{
			synchronized (lock)
			{
				disappearCard(index, secondIndex, x1, y1, x2, y2);
			}
		}
	}	

	/**
	 * Starts the given animation on the given view, locking on the monitor passed in rather than
	 * the shared lock.
	 */
	class DelayHandler extends Handler
	{
		ImageView b;
		private Object lock;
		Animation animationFalling;
		
		DelayHandler(ImageView b, Animation af, Object lock)
		{
			this.b =  b;
			this.animationFalling = af;
			this.lock = lock;
		} 

		@Override
		public void handleMessage(Message msg)
		{
			synchronized(this.lock)
			{
				b.startAnimation(animationFalling); 
			}
		}
	}	


	/**
	 * Closes the game 4200 ms after the final match; killActivity is set by then, so onDestroy
	 * shows the interstitial if one is loaded.
	 */
	class EndCardsHandler extends Handler
	{

		@Override 
		public void handleMessage(Message msg)
		{
			synchronized (lock)
			{
				finish();
			}
		}
	}

}
