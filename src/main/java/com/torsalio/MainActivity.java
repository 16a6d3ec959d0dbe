/*
 * Runs the main screen of a hot-and-cold guessing game: each level draws an image, scaled to fit,
 * into a screen-sized bitmap, and the player taps to aim and confirms to drop a pin. The pin's
 * distance from the image's target centre becomes a 0–100 heat score, shown as pin colour, a text
 * rating and a progress bar that steps toward it. Game owns levels, worlds, pins, coins and the
 * timer, and calls back through GameListener. Hit state (downx/downy, prog, oldProg, newProg,
 * rightRadius, maxRadius, recNear) is shared between the tap handlers and progressStep, so
 * buildImage must have run for the current level before any pin is scored. Running out of coins,
 * or reaching certain levels, offers a survey or a rewarded video, and either one grants a reward
 * chosen by pollfishType.
 */
package com.torsalio;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.HeyzapAds.OnIncentiveResultListener;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.torsalio.objects.Game;
import com.torsalio.objects.Game.GameListener;
import com.torsalio.objects.Helper;
import com.torsalio.objects.Image;
import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.CallbackResponse.TYPE;
import com.ironsource.mobilcore.MobileCore;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity implements OnTouchListener, GameListener, PollfishSurveyCompletedListener, PollfishSurveyReceivedListener, PollfishOpenedListener, PollfishClosedListener, PollfishSurveyNotAvailableListener {

	public final String 		POLLFISH_KEY 	 = "YOUR_POLLFISH_API_KEY";

	/**
	 * IMAGE_MARGIN_TOP is in dp and is taken off the box an image is fitted into. RADIUS is used
	 * in three ways: it multiplies the padding around rectangle targets, it is halved (integer 2)
	 * into a dp offset for the pin tip, and it is subtracted from a full score just outside the
	 * target.
	 */
	public final int IMAGE_MARGIN_TOP = 40, RADIUS = 4;
	Handler 		handler;
	/**
	 * rightRadius is the distance from the centre that still scores 100, and maxRadius is the
	 * distance that scores 0. maxFall is the bottom edge of the drawn image, which scales the pin
	 * drop duration.
	 */
	float 			maxFall, rightRadius, downx, downy, upx, upy, maxRadius;
	Paint 			paint, paintStroke;
	Bitmap 			bitmap, hotPin;
	/**
	 * oldProg is the bar value when a pin lands, newProg is the target score, and prog is the
	 * value progressStep is currently showing.
	 */
	int prog, oldProg, newProg, soundIdFall, soundIdCoins, soundIdLevel;
	/**
	 * recImage bounds the drawn image on screen. recNear is the zone where a miss still gets a
	 * warm rating rather than cold.
	 */
	RectF 			recImage, recNear;

	float distance, displayWidth, displayHeight;
	Canvas canvas;
	/**
	 * Pins on the board in drop order. Each pin's Helper tag holds its 1-based position in this
	 * list.
	 */
	ArrayList<ImageView> imgs = new ArrayList<ImageView>();
	FrameLayout container;
	LinearLayout lnTitle;
	ImageView imgMain, imgFall, imgSound, imgAim;
	ProgressBar progress;
	ImageButton btnArrow;
	SoundPool 	sp;
	TextView 	tvDistance, tvLevel, tvTitle, tvPollfish;
	float 		maxWidth;
	float 		maxHeight;
	Game game;
	/**
	 * Selects the reward a finished survey or video grants: 0 resets pins to 25, 1 adds 15 pins
	 * and 25 coins, 2 adds 100 coins.
	 */
	int pollfishType;
	boolean pollfishReceived;
	/**
	 * Cleared when a shot wins the level, so the timer is not restarted after the last pin.
	 */
	boolean showTimer = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		HeyzapAds.start(this);
		// The first rewarded video is fetched here so that IncentivizedAd.isAvailable can already
		// be true when a dialog offers it.
		IncentivizedAd.fetch();

		HeyzapAds.setOnIncentiveResultListener(new OnIncentiveResultListener() {
			@Override
			public void onIncomplete() {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MainActivity.this, getString(R.string.video_must), Toast.LENGTH_LONG).show();
					};
				});
			}

			@Override
			public void onComplete() {
				runOnUiThread(new Runnable() {
					public void run() {

						if(pollfishType == 0) {
							game.setPins(25);
							
						}
						else if(pollfishType == 1) {
							game.incPins(15);
							game.incCoins(25);
						}
						else if(pollfishType == 2) {
							game.incCoins(100);
						}
						// A shown video is used up, so the next one is fetched right after the
						// reward is granted.
						IncentivizedAd.fetch();
					};
				});
			}
		});
	
		

		container = findViewById(R.id.container);
		lnTitle = findViewById(R.id.ln_title);
		tvLevel = findViewById(R.id.tv_level);
		tvTitle = findViewById(R.id.tv_title);
		imgMain = findViewById(R.id.img);
		imgFall = findViewById(R.id.img_fall);
		imgAim = findViewById(R.id.img_aim);
		progress = findViewById(R.id.progress);
		tvDistance = findViewById(R.id.tv_distance);
		btnArrow = findViewById(R.id.btn_arrow);
		imgSound = findViewById(R.id.img_sound);
		tvPollfish = findViewById(R.id.tv_pollfish);
		imgSound.setOnClickListener(getToggleSoundClickListener());
		imgSound.setImageResource(isSoundEnabled() ? R.drawable.sound_on : R.drawable.sound_off);
		tvDistance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/flame.ttf"));

		// With maxStreams set to 1, only one sound plays at a time.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// If an asset fails to open, the sounds after it are not loaded and their ids stay 0.
		try {
			AssetFileDescriptor fd = getAssets().openFd("fall.mp3");
			soundIdFall = sp.load(fd, 1);
			fd.close();
			fd = getAssets().openFd("coins.mp3");
			soundIdCoins = sp.load(fd, 1);
			fd.close();
			fd = getAssets().openFd("level.mp3");
			soundIdLevel = sp.load(fd, 1);
			fd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Display currentDisplay = getWindowManager().getDefaultDisplay();

		displayWidth = currentDisplay.getWidth();
		displayHeight = currentDisplay.getHeight();
		maxWidth = displayWidth;
		// Images may use at most 2.3/3 (about 77%) of the screen height, e.g. 1472 px on a 1920 px
		// display.
		maxHeight = displayHeight*2.3f/3;


		// The bar is scaled to a third of the screen width and keeps its 289:64 ratio. Example:
		// width 1080 at density 3 gives 360/867 ≈ 0.415, so the bar is 360 × 79 px.
		float scale = (maxWidth/3)/dpToPx(289);

		Log.d("testing", "scale progress = " + scale + " / maxWidth = " + maxWidth);
		progress.getLayoutParams().width = (int) (dpToPx(289)*scale);
		progress.getLayoutParams().height = (int) (dpToPx(64)*scale);

		progress.setMax(100);

		Log.d("testing", "Width = " + displayWidth + "/ Height = " + displayHeight);
		hotPin = BitmapFactory.decodeResource(getResources(), R.drawable.hot_pin);
		recImage = new RectF();
		recNear = new RectF();

		Log.d("testing", "Width pin = " + hotPin.getWidth() + "/ Height pin = " + hotPin.getHeight());
		// One screen-sized bitmap is reused for every level. buildImage erases it and draws the
		// new image into it through canvas.
		bitmap = Bitmap.createBitmap((int)displayWidth, (int)displayHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.save();
		paint = new Paint();
		paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintStroke.setStrokeWidth(2);
		paintStroke.setStyle(Style.STROKE);
		paintStroke.setColor(Color.TRANSPARENT);


		imgMain.setImageBitmap(bitmap);

		// The game must exist before the delayed runnable below reads game.getCurrentImage().
		buildGame();

		// The first image is drawn half a second after creation, once the title bar's layout
		// margins have been cleared.
		imgMain.postDelayed(new Runnable() {


			@Override
			public void run() {
				((FrameLayout.LayoutParams)lnTitle.getLayoutParams()).setMargins(0, 0, 0, 0);
				buildImage(game.getCurrentImage());
			}
		}, 500);

		// This handler drives progressStep on the main thread.
		handler = new Handler();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public OnClickListener getToggleSoundClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored preference is flipped, with the icon updated to match. The default is
				// on, so a fresh install plays sounds.
				boolean isSoundOn = isSoundEnabled();

				if (isSoundOn) {
					isSoundOn = false;
					imgSound.setImageResource(R.drawable.sound_off);
				}
				else {
					isSoundOn = true;
					imgSound.setImageResource(R.drawable.sound_on);
				}

				SharedPreferencesInstance.getInstance().getSharedPreferences().edit().putBoolean(Utils.SOUND, isSoundOn).commit();
			}
		};
	}

	public boolean isSoundEnabled() {
		return SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean(Utils.SOUND, true);
	}

	public void playSound(int soundID) {
		if (isSoundEnabled()) {
			sp.play(soundID, 1, 1, 0, 0, 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("testing", "pollfish init");
		// The survey library is initialised again on every resume.
		loadSurveys();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this no timer callbacks fire, and the released SoundPool must not be used again.
		game.closeTimer();
		sp.release();
	}

	/**
	 * Offers a rewarded video. Choosing to watch shows it only if one is loaded, otherwise a short
	 * error toast appears.
	 */
	public void showVideoDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);
		
		adb.setTitle(getString(R.string.video_title));
		adb.setMessage(getString(R.string.video_message));
		adb.setNegativeButton(getString(R.string.cancel), null);
		adb.setPositiveButton(getString(R.string.watch_now), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(IncentivizedAd.isAvailable()) {
					IncentivizedAd.display(MainActivity.this);
				}
				else {
					Toast.makeText(MainActivity.this, getString(R.string.video_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
		adb.create().show();
	}
	/**
	 * The survey panel is hidden right after init, so it becomes visible only through
	 * showPollfishIndicator.
	 */
	private void loadSurveys() {
		PollFish.init(this, POLLFISH_KEY, Position.TOP_LEFT, 10);
		PollFish.hide();
	}

	/**
	 * Called by progressStep when the bar reaches its target for a pin inside the polygon. A score
	 * above 90 passes the level after a 300 ms pause, with the level sound.
	 */
	public void checkForNextImage() {
		if(newProg > 90) {
			playSound(soundIdLevel);

			imgMain.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Images with an answer show it first as TYPE_ANSWER; closing it loads
					// the next level.
					if(game.getCurrentImage().hasAnswer()) {
						game.animateWorld(game.getCurrentImage().getAnswer(), Game.TYPE_ANSWER);
					}
					else {
						loadNextLevel(false);
					}
				}
			}, 300);
		}


	}

	/**
	 * The bar is reset to 0 and the next image is built before the timer restarts. delay waits 200
	 * ms first, which is used when an answer overlay is being closed.
	 */
	public void loadNextLevel(boolean delay) {
		progress.setProgress(0);
		buildImage(game.incLevel());

		if(delay) {
			imgMain.postDelayed(new Runnable() {

				@Override
				public void run() {
					game.startTimer();
				}
			}, 200);
		}
		else {
			game.startTimer();
		}
	}

	/**
	 * Slides the aim marker so its centre sits on the touched point, animating translation from
	 * the marker's current position.
	 */
	public void animateAim(float x, float y) {

		imgAim.setVisibility(View.VISIBLE);
		float currentX = imgAim.getX();
		float currentY = imgAim.getY();
		float toX = x - imgAim.getWidth()/2;
		float toY = y - imgAim.getHeight()/2;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(imgAim, "translationY", currentY, toY),
				ObjectAnimator.ofFloat(imgAim, "translationX", currentX, toX));
		set.start();
	}

	/**
	 * The pin graphic's tip is a quarter of its width from the left edge. Example: a 120 px wide
	 * pin aimed at x = 500 has its left edge at 470.
	 */
	public float getPinLeft(float upx) {
		return upx - hotPin.getWidth()*0.75f/3;
	}

	/**
	 * The bottom of the pin sits RADIUS/2 dp below the point, so the tip overlaps it.
	 */
	public float getPinTop(float upy) {
		return upy - hotPin.getHeight() + dpToPx(RADIUS/2);
	}


	public void buildGame() {
		game = new Game(this);
		game.buildWorld();
		game.checkForTimer();
	}


	/**
	 * Builds a level. It clears old pins, fits and centres the image, animates the title above it,
	 * lets the Image convert its target to screen coordinates, and sets the heat radii and zones
	 * that all later scoring reads. A null image leaves the screen unchanged.
	 */
	public void buildImage(Image image) {
		if(image == null) {
			return;
		}
		// The touch listener is attached again here because a winning shot removes it.
		imgMain.setOnTouchListener(this);

		for(int i=0; i<imgs.size(); i++) {
			container.removeView(imgs.get(i));
		}
		imgs.clear();
		btnArrow.setEnabled(false);
		tvDistance.setText("");
		bitmap.eraseColor(Color.TRANSPARENT);

		Bitmap src = BitmapFactory.decodeResource(getResources(), image.getResource());
		Log.d("testing", "Original width = " + src.getWidth() + "; Height = " + src.getHeight());

		float scale;
		// Landscape images are fitted to the width, portrait ones to the height. Example: 800×600
		// on a 1080-wide screen with a 120 px margin gives a scale of 960/800 = 1.2, drawn
		// 960×720.
		if(src.getWidth() >= src.getHeight()) {
			scale = (maxWidth - dpToPx(IMAGE_MARGIN_TOP))/src.getWidth();

			// If the fitted side overflows the other limit, the scale shrinks so that side becomes
			// exactly the limit minus the margin.
			if(src.getHeight()*scale > maxHeight) {
				scale *= (maxHeight-dpToPx(IMAGE_MARGIN_TOP))/(src.getHeight()*scale);
				Log.d("testing", "scale height now = " + scale);
			}
		}
		else {
			scale = (maxHeight - dpToPx(IMAGE_MARGIN_TOP))/src.getHeight();

			if(src.getWidth()*scale > maxWidth) {
				Log.d("testing", "scaled width now = " + src.getWidth()*scale);
				scale *= ((maxWidth-dpToPx(IMAGE_MARGIN_TOP))/(src.getWidth()*scale));
			}
		}

		Log.d("testing", "Scale = " + scale);
		Bitmap scaled = Bitmap.createScaledBitmap(src, (int)(src.getWidth()*scale), (int)(src.getHeight()*scale), true);

		Log.d("testing", "Width scale = " + scaled.getWidth() + "/ Height scale = " + scaled.getHeight());
		Matrix matrix = new Matrix();
		// Centred horizontally in maxWidth and vertically on the full display height. In the
		// example above, 960×720 on 1080×1920 gives left 60 and top 600.
		float left = (maxWidth - scaled.getWidth())/2;
		final float top = (displayHeight - scaled.getHeight())/2;

		tvLevel.setText(game.getWorld() + "." + game.getLevel());
		tvTitle.setText(image.getTitle());
		final float originalPosition = lnTitle.getY();

		ViewTreeObserver observer = lnTitle.getViewTreeObserver();

		// The title moves only after layout, so its real height is known. A title taller than 32
		// dp (wrapped) sits 55 dp above the image, otherwise 40 dp. The listener removes itself,
		// so it runs once per build.
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Log.d("testing", "lnTitle height = " + lnTitle.getMeasuredHeight() + " / 32 dp = " + dpToPx(32));
				ObjectAnimator.ofFloat(lnTitle, "translationY", originalPosition, top - dpToPx((lnTitle.getHeight() > dpToPx(32)) ? 55 : 40)).start();
				lnTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		maxFall = top + scaled.getHeight();


		// setScale must come before the target's coordinates, centre and polygon are read below,
		// because they are used in screen space.
		image.setScale(scale, left, top);

		// For a rectangle target, full heat reaches from the centre to its left edge, and the near
		// zone is the rectangle grown by four times that distance on every side. Other targets
		// supply their own radius and use their bounds as the near zone.
		if(image.isRectangle()) {
			rightRadius = getDistance(image.getX1(), image.getCenterY());
			recNear.set(image.getX1() - rightRadius*RADIUS, image.getY1() - rightRadius*RADIUS, image.getX2() + rightRadius*RADIUS, image.getY2() + rightRadius*RADIUS);
		}
		else {
			rightRadius = image.getRightRadius();
			recNear.set(image.getX1(), image.getY1(), image.getX2(), image.getY2());
		}

		recImage.set(left, top, scaled.getWidth() + left, scaled.getHeight() + top);

		// Zero heat is set at the distance from the centre to the middle of recNear's left edge.
		maxRadius = getDistance(recNear.left, recNear.centerY());
		matrix.postTranslate(left, top);
		canvas.drawBitmap(scaled, matrix, paint);

		imgMain.invalidate();

		checkForNewWorldPass();




	}

	/**
	 * On the first level of worlds 1–5 it shows that world's message, unless an overlay is already
	 * animating. It also shows the rate dialog at world 1 level 7 or every tenth level, and a
	 * survey offer of type 1 every twentieth level.
	 */
	public void checkForNewWorldPass() {
		if(game.getLevel() == 1) {
			String message = "";

			switch(game.getWorld()) {
			case 1:
				message = getString(R.string.message_world_1);
				break;
			case 2:
				message = getString(R.string.message_world_2);
				break;
			case 3:
				message = getString(R.string.message_world_3);
				break;
			case 4:
				message = getString(R.string.message_world_4);
				break;
			case 5:
				message = getString(R.string.message_world_5);
				break;
			}

			if(!game.isWorldAnimating()) {
				game.animateWorld(message, Game.TYPE_NEW_WORLD);
			}
		}

		// && binds tighter than ||, so this is (world 1 and level 7) or any level divisible by 10.
		if(game.getWorld() == 1 && game.getLevel() == 7 || game.getLevel() % 10 == 0) {
			showRateDialog();
		}
		if(game.getLevel() % 20 == 0) {
			showPollfishIndicator(1);
		}
		
	}

	/**
	 * The result is truncated to int: 40 dp at density 2.625 gives 105 px.
	 */
	public int dpToPx(int dp) {
		return (int) (dp*getResources().getDisplayMetrics().density);
	}
	/**
	 * Straight-line distance from (x1, y1) to the current image's target centre.
	 */
	public float getDistance(float x1, float y1) {
		float x2 = game.getCurrentImage().getCenterX(), y2 = game.getCurrentImage().getCenterY();
		Log.d("testing", "center x = " + x2 + "; center y = " + y2);
		float xd = x2 - x1, yd = y2 - y1;
		return (float) Math.sqrt((xd * xd) + (yd * yd));
	}

	public void animateImg(final ImageView img) {
		Helper helper = (Helper) img.getTag();
		// The newest pin (index equal to the list size) stays opaque, and each older pin fades to
		// 0.6 only once.
		if(helper.getIndex() == imgs.size() || helper.isWasAnimated()) {
			return;
		}
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(img, "alpha", 1f, 0.6f);
		alphaAnimator.setDuration(1000);
		alphaAnimator.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				((Helper) img.getTag()).setWasAnimated(true);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		alphaAnimator.start();
	}

	/**
	 * Drops a pin from above the screen onto (x, y). shouldAlpha is true for a shot the player
	 * aimed, which fades older pins and restarts the timer. When false, the pin is a hint pin:
	 * tapping it spends one pin to reveal its heat.
	 */
	public void showImgFall(int res, final float x, final float y, final boolean shouldAlpha) {
		final ImageView img = new ImageView(this);
		img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		img.setImageResource(res);

		if(!shouldAlpha) {
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing happens when no pin can be spent.
					if(game.decPins(1)) {
						// This inverts getPinLeft and getPinTop to get back the point the pin
						// marks, which is then scored like an aimed shot.
						MainActivity.this.downx = img.getX() + hotPin.getWidth()*0.75f/3;
						MainActivity.this.downy = img.getY() + hotPin.getHeight() - dpToPx(RADIUS/2);


						MainActivity.this.distance = getDistance(downx, downy);
						MainActivity.this.prog = MainActivity.this.oldProg = progress.getProgress();

						// Example: maxRadius 300 and rightRadius 50 give a range of 250. A point
						// 100 px from the centre is 50 past full heat, so newProg = 100 − 20 = 80.
						// Inside rightRadius the score goes above 100, and beyond maxRadius it
						// goes below 0.
						float range = maxRadius - rightRadius;

						MainActivity.this.distance -= rightRadius;

						MainActivity.this.newProg = (100 - (int) (MainActivity.this.distance * 100 / range));
						Log.d("testing", "old prog = " + oldProg + "; new prog = " +newProg);

						if(newProg > 100) {
							newProg = 100;
						}

						showTimer = true;
						// A point inside the target polygon always gets a hot pin. Only there can
						// a score above 90 win the level and disable touch.
						if(game.getCurrentImage().getPolygon().contains(MainActivity.this.downx, MainActivity.this.downy)) {
							img.setImageResource(R.drawable.hot_pin);

							if(newProg > 90) {
								showTimer = false;
								imgMain.setOnTouchListener(null);
								tvDistance.setText(getString(R.string.burning) + " " + newProg + " C");
							}
						}
						else if(recNear.contains(downx, downy)) {

							if(newProg > 80) {
								if(newProg == 100) {
									// A hit just outside the target never shows a full bar, so 100
									// becomes 96. It stays above 90, but progressStep only advances the level
									// when the point is inside the polygon.
									newProg -= RADIUS;
								}
								tvDistance.setText(getString(R.string.hot));
								img.setImageResource(R.drawable.hot_pin);
							}
							else if(newProg <= 80 && newProg > 50) {
								tvDistance.setText(getString(R.string.very_warm));
								img.setImageResource(R.drawable.orange_pin);
							}
							else if(newProg <= 50 && newProg > 0) {
								tvDistance.setText(getString(R.string.warm));
								img.setImageResource(R.drawable.orange_pin);
							}
							else {
								tvDistance.setText(getString(R.string.near));
								img.setImageResource(R.drawable.yellow_pin);
							}
						}
						else {
							img.setImageResource(R.drawable.cold_pin);
							tvDistance.setText(getString(R.string.cold));
						}

						// progressStep re-posts itself, so any running chain is removed first. Otherwise two
						// chains would each step prog on every tick.
						handler.removeCallbacks(progressStep);
						handler.post(progressStep);
						// Each hint pin can be revealed only once.
						v.setOnClickListener(null);
						if(showTimer) {
							game.startTimer();
						}
					}
				}
			});
		}

		imgs.add(img);
		btnArrow.setEnabled(true);
		// The index is set after the add, so the first pin gets 1.
		img.setTag(new Helper(imgs.size(), false));
		container.addView(img);

		// Drop time is 10 ms per percent of the fall. Example: a pin top at 900 with maxFall 1320
		// gives 68%, so the drop takes 680 ms and a drop to the image bottom takes about 1 s.
		int fallPercent = (int) Math.abs(getPinTop(y) * 100 / maxFall);
		int time = 10*fallPercent;
		Log.d("testing", "fall% = " + fallPercent + "; time = " + time + " max fall: " + maxFall);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(img, "translationY", -100, getPinTop(y)),
				ObjectAnimator.ofFloat(img, "translationX", getPinLeft(x), getPinLeft(x)));
		set.setDuration(time);

		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Older pins fade only after the new one lands, and only when the board has at
				// least two pins.
				if(shouldAlpha && MainActivity.this.imgs.size() > 1) {
					for(int i=0; i<MainActivity.this.imgs.size(); i++) {
						animateImg(MainActivity.this.imgs.get(i));
					}
				}

				if(shouldAlpha && showTimer) {
					game.startTimer();
				}
				// The landing sound is posted to run after the animation callback returns.
				imgMain.post(new Runnable() {

					@Override
					public void run() {
						playSound(soundIdFall);
					}
				});

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.start();
	}

	// Moves the progress bar one step at a time towards newProg
	Runnable progressStep = new Runnable() {

		@Override
		public void run() {
			// The bar shows the current value, then steps it by 1 and re-posts every 1 ms until
			// prog equals newProg. The direction is fixed by comparing newProg with oldProg. If
			// they are equal, prog already matches and the chain stops at once.
			progress.setProgress(prog);

			if(newProg > oldProg) {
				prog ++;
			}
			else if(newProg < oldProg) {
				prog --;
			}

			if (prog != newProg) {
				handler.postDelayed(progressStep, 1);
			}
			else {
				// Only a pin inside the polygon can move on to the level-pass check.
				if(game.getCurrentImage().getPolygon().contains(downx, downy)) {
					checkForNextImage();
				}
			}
		}
	};

	/**
	 * Hint that turns every pin on the board toward the target centre over 500 ms.
	 */
	public void showRightAnswer() {
		for(int i=0; i<imgs.size(); i++) {
			// hotPin.getWidth()*1/3 uses integer division, so a 100 px pin gives 33.
			float x = imgs.get(i).getX() + hotPin.getWidth()*1/3;
			float y = imgs.get(i).getY() + hotPin.getHeight();

			float angle = (float) angleBetween(x, y);
			Log.d("testing", "Angle [" + i + "] = " + angle);
			ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imgs.get(i), "rotation", 0, angle);
			rotationAnimator.setDuration(500);
			rotationAnimator.start();
		}
	}

	/**
	 * Hint that drops between 2 and 6 question pins. Exactly one of them, picked at random, lies
	 * inside the target polygon. The others fall anywhere on the image, and the aim marker is
	 * hidden.
	 */
	public void showRandomAnswers() {
		imgAim.setVisibility(View.INVISIBLE);
		Random random = new Random();
		float x = 0;
		float y = 0;

		int total = randInt(random, 2, 6);
		int right = randInt(random, 0, total-1);

		int minX = (int) recImage.left;
		int minY = (int) recImage.top;
		int maxX = (int) recImage.right;
		int maxY = (int) recImage.bottom;

		for(int i=0; i<total; i++) {


			// The right pin is sampled inside recNear again and again until a point falls in the
			// polygon.
			if(i == right) {
				do {
					x = randInt(random, (int)recNear.left, (int)recNear.right);
					y = randInt(random, (int)recNear.top, (int)recNear.bottom);

				}
				while(!game.getCurrentImage().getPolygon().contains((int) x, (int) y));
			}
			else {
				x = randInt(random, minX, maxX);
				y = randInt(random, minY, maxY);
			}

			showImgFall(R.drawable.q_pin, x, y, false);
		}
	}

	/**
	 * Angle in degrees from the pin-tip direction to the target-centre direction, both measured
	 * from a pivot a third of a pin width right of and one pin height above the tip. atan2 takes
	 * dx first, so angles are measured from the y axis.
	 */
	private double angleBetween(float x, float y){
		PointF center = new PointF(x + hotPin.getWidth()*1/3, y - hotPin.getHeight());
		PointF current = new PointF(x, y);
		PointF previous = new PointF(game.getCurrentImage().getCenterX(), game.getCurrentImage().getCenterY());

		return Math.toDegrees(Math.atan2(current.x-center.x, current.y-center.y) - Math.atan2(previous.x-center.x, previous.y-center.y));
	}

	/**
	 * Fires the aimed shot at the last touch point. It needs the aim marker visible and one pin
	 * spent, and it scores the point with the same formula and bands as a tapped hint pin.
	 */
	public void onAimClick(View v) {
		if(imgAim.getVisibility() != View.INVISIBLE && game.decPins(1)) {

			this.distance = getDistance(downx, downy);
			this.prog = this.oldProg = progress.getProgress();

			float range = maxRadius - rightRadius;

			this.distance -= rightRadius;

			this.newProg = (100 - (int) (this.distance * 100 / range));

			Log.d("testing", "max radius = " + maxRadius + "/ right radius: " + rightRadius + " / distance = " + this.distance + " / old prog = " + oldProg + "; new prog = " +newProg);

			if(newProg > 100) {
				newProg = 100;
			}

			showTimer = true;
			Log.d("testing", "current " + game.getCurrentImage().getTitle() + " / contains: " + game.getCurrentImage().getPolygon().contains((int)downx, (int)downy));
			if(game.getCurrentImage().getPolygon().contains(downx, downy)) {
				showImgFall(R.drawable.hot_pin, downx, downy, true);
				Log.d("testing", "Contains");
				if(newProg > 90) {
					showTimer = false;
					imgMain.setOnTouchListener(null);
					tvDistance.setText(getString(R.string.burning) + " " + newProg + " C");
				}
			}
			else if(recNear.contains(downx, downy)) {

				if(newProg > 80) {
					if(newProg == 100) {
						newProg -= RADIUS;
					}
					tvDistance.setText(getString(R.string.hot));
					showImgFall(R.drawable.hot_pin, downx, downy, true);
				}
				else if(newProg <= 80 && newProg > 50) {
					tvDistance.setText(getString(R.string.very_warm));
					showImgFall(R.drawable.orange_pin, downx, downy, true);
				}
				else if(newProg <= 50 && newProg > 0) {
					tvDistance.setText(getString(R.string.warm));
					showImgFall(R.drawable.orange_pin, downx, downy, true);
				}
				else {
					tvDistance.setText(getString(R.string.near));
					showImgFall(R.drawable.yellow_pin, downx, downy, true);
				}
			}
			else {
				showImgFall(R.drawable.cold_pin, downx, downy, true);

				tvDistance.setText(getString(R.string.cold));
			}

			handler.removeCallbacks(progressStep);
			handler.post(progressStep);
			// The marker is hidden, so the player must touch the image again before the next shot.
			imgAim.setVisibility(View.INVISIBLE);


		}
	}

	/**
	 * Sells the point-to-target hint for Game.RIGHT_WAY_COST coins. Pins must already be on the
	 * board, and the coins are taken only after the player confirms.
	 */
	public void onArrowClick(View v) {
		if(imgs.size() == 0) {
			Toast.makeText(getApplicationContext(), "No pins on the gameboard...", Toast.LENGTH_SHORT).show();
		}
		else {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(R.drawable.arrow);
			adb.setTitle(getString(R.string.right_way));
			adb.setMessage(String.format(getString(R.string.help_message), Game.RIGHT_WAY_COST));
			adb.setCancelable(false);
			adb.setNegativeButton(getString(R.string.cancel), null);
			adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(game.decCoins(Game.RIGHT_WAY_COST)) {
						showRightAnswer();
						playSound(soundIdCoins);
					}
				}
			});
			adb.create().show();
		}
	}

	/**
	 * Both bounds are inclusive: randInt(r, 2, 6) calls nextInt(5) and adds 2, giving 2 to 6.
	 */
	public int randInt(Random rand, int min, int max) {

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * Sells the random-pins hint for Game.RANDOM_ANSWERS_COST coins after confirmation.
	 */
	public void onRandomClick(View v) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setIcon(R.drawable.random);
		adb.setTitle(getString(R.string.random_answers));
		adb.setMessage(String.format(getString(R.string.help_message), Game.RANDOM_ANSWERS_COST));
		adb.setCancelable(false);
		adb.setNegativeButton(getString(R.string.cancel), null);
		adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(game.decCoins(Game.RANDOM_ANSWERS_COST)) {
					showRandomAnswers();
					playSound(soundIdCoins);
				}
			}
		});
		adb.create().show();
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			downy = event.getY();

		
			Log.d("testing", "x = " + downx + " / y = " + downy);

			animateAim(downx, downy);
			break;
		case MotionEvent.ACTION_UP:
			upx = event.getRawX();
			upy = event.getRawY();
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back closes an answer overlay and goes on to the next level. Any other case is handled
		// by the default behaviour.
		if(game.isWorldAnimating() && game.getAnimationType() == Game.TYPE_ANSWER) {
			onCloseAnswerClick();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onNoMorePins() {
	}

	@Override
	public void onNoMoreCoins() {
		Toast.makeText(getApplicationContext(), getString(R.string.no_coins), Toast.LENGTH_LONG).show();
		showPollfishIndicator(2);
	}

	@Override
	public void onCloseAnswerClick() {
		// Closing an answer loads the next level, closing game over leaves through onBackPressed,
		// and closing a new-world message shows an interstitial before hiding it.
		if(game.getAnimationType() == Game.TYPE_ANSWER) {
			game.hideAnswer();
			loadNextLevel(true);
		}
		else if(game.getAnimationType() == Game.TYPE_GAME_OVER) {
			onBackPressed();
		}
		else if(game.getAnimationType() == Game.TYPE_NEW_WORLD) {
			showAdInterstitial();
			game.hideAnswer();
		}
	}

	@Override
	public void onSurveyButtonClick() {
		// A survey of type 0 is offered only while the internet is reachable.
		if(Utils.getInstance().isInternetAvailable()) {
			showPollfishIndicator(0);
		}
	}

	@Override
	public void onGameOver() {
		game.animateWorld(getString(R.string.game_over), Game.TYPE_GAME_OVER);
	}

	@Override
	public void onPollfishSurveyCompleted() {
		Log.d("testing", "Survey completed: " + pollfishType);
		pollfishReceived = false;
		runOnUiThread(new Runnable() {
			public void run() {

				if(pollfishType == 0) {
					game.setPins(25);
				}
				else if(pollfishType == 1) {
					game.incPins(15);
					game.incCoins(25);
				}
				else if(pollfishType == 2) {
					game.incCoins(100);
				}
			};
		});

		imgMain.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadSurveys();
			}
		}, 5000);
	}

	
	@Override
	public void setWorldColor(int color) {
		tvLevel.setBackgroundColor(color);
	}

	@Override
	public void onPollfishSurveyReceived() {
		// Set when a survey is ready. showPollfishIndicator then shows the survey instead of
		// offering a video.
		pollfishReceived = true;
	}

	@Override
	public void onPollfishOpened() {
		// Opening the panel hides the indicator text.
		tvPollfish.setVisibility(View.GONE);
		Log.d("testing", "opened");
	}

	@Override
	public void onPollfishClosed() {
		
	}
	
	/**
	 * Shown only until the player has chosen rate or no. The dialog cannot be cancelled and is
	 * skipped while the activity is finishing.
	 */
	public void showRateDialog() {
		if(!SharedPreferencesInstance.getInstance().getSharedPreferences().getBoolean(Utils.RATED, false)) {
			Dialog dlg = new Dialog(this);
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View view = getLayoutInflater().inflate(R.layout.layout_rate_dialog, null);
			Button btnNo = view.findViewById(R.id.btn_no);
			Button btnRate = view.findViewById(R.id.btn_rate);
			Button btnLater = view.findViewById(R.id.btn_later);
			dlg.setCancelable(false);
	
			btnNo.setOnClickListener(createClickListener(dlg));
			btnRate.setOnClickListener(createClickListener(dlg));
			btnLater.setOnClickListener(createClickListener(dlg));
			dlg.setContentView(view);
			if(!isFinishing())
				dlg.show();
		}
		
	}
	
	/**
	 * One listener serves all three buttons, and every choice dismisses the dialog.
	 */
	public OnClickListener createClickListener(final Dialog dlg) {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				case R.id.btn_no:
					SharedPreferencesInstance.getInstance().getSharedPreferences().edit().putBoolean(Utils.RATED, true).commit();
					break;
				case R.id.btn_rate:
					Utils.getInstance().rateApp(MainActivity.this);
					SharedPreferencesInstance.getInstance().getSharedPreferences().edit().putBoolean(Utils.RATED, true).commit();
					
					// Rating grants 10 pins and 30 coins after a 5 s delay.
					imgMain.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							game.incPins(10);
							game.incCoins(30);
						}
					}, 5000);
					break;
				// Later stores nothing, so the dialog shows again at the next milestone.
				case R.id.btn_later:
					break;
				}
				
				dlg.dismiss();
			}
		};
	}

	public void showPollfishIndicator(int option) {
		// The type is stored before the offer, so whichever reward arrives later uses it.
		pollfishType = option;
		// With a network and a survey ready, the panel and indicator are shown, and the indicator
		// hides itself after 10 s or when tapped. With a network but no survey ready, a video
		// dialog is offered only if a video is loaded or the request came from the survey button.
		if(Utils.getInstance().haveNetworkConnection() && pollfishReceived) {
			PollFish.show();
			tvPollfish.setVisibility(View.VISIBLE);
			tvPollfish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvPollfish.setVisibility(View.GONE);
				}
			});
			
			tvPollfish.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					tvPollfish.setVisibility(View.GONE);
				}
			}, 10000);
		}
		else if(!pollfishReceived && IncentivizedAd.isAvailable()) {
			showVideoDialog();
		}
		else if(!pollfishReceived && option == 0) {
			showVideoDialog();
		}
		
		
	}

	@Override
	public void onPollfishSurveyNotAvailable() {
		Log.d("testing", "Pollfish not available");
		pollfishReceived = false;
	}
	
	public void showAdInterstitial() {
		// Shows a full-screen ad and ignores its confirmation callback.
		MobileCore.showInterstitial(this, new CallbackResponse() {
			
			@Override
			public void onConfirmation(TYPE arg0) {
        	
			}
		});
	}
}
