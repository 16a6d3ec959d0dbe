/*
 * Tracks a player's progress through a picture quiz: the current world and level, coins and pins.
 * Every change is written to shared preferences through SharedPreferencesInstance, and coins and
 * pins are also shown in two text views. For the current world, buildWorld fills an ordered list
 * of Image entries in which level n is entry n-1, and incLevel walks that list and moves on to the
 * next world when the list runs out. An inflated answer panel with a bobbing world picture is
 * added to the activity's container to show text. When decPins brings pins to exactly zero, a wait
 * end time is stored. checkForTimer and startTimer then either refill the pins or run a countdown
 * that ticks once a second on a Handler and clears the wait when it finishes. The isWorldAnimating
 * flag is shared by the bob loop, hideAnswer and startTimer, and it keeps a second panel from
 * being added while one is shown.
 */
package com.torsalio.objects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.R;
import com.torsalio.utils.SharedPreferencesInstance;
import com.torsalio.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds all game state for one Activity, which must implement GameListener and contain the
 * container, tv_coins and tv_pins views.
 */
public class Game {

    /**
     * Used as the coin count when no saved value exists yet.
     */
    public static final int DEFAULT_COINS = 100;
    /**
     * Used as the starting pin count and also as the value pins are reset to, not added to, when a
     * wait ends in unRegisterTimer.
     */
    public static final int DEFAULT_PINS = 20;
    /**
     * Coins granted on each successful incLevel step, including the step that moves to a new
     * world.
     */
    public static final int COINS_PER_LEVEL = 10;
    public static final int RANDOM_ANSWERS_COST = 80;
    public static final int RIGHT_WAY_COST = 60;

    /**
     * Codes passed to animateWorld and kept in animationType for the caller to read back; within
     * this class only TYPE_TIME changes the panel layout.
     */
    public static final int TYPE_ANSWER = 100;
    public static final int TYPE_TIME = 101;
    public static final int TYPE_GAME_OVER = 102;
    public static final int TYPE_NEW_WORLD = 103;

    /**
     * Coin balance; setCoins keeps it, the tv_coins text and the stored COINS value in step.
     */
    private int coins;
    /**
     * Pin balance; zero is the state that triggers the wait timer and countdown.
     */
    private int pins;
    /**
     * One-based position in images, so the current entry is images.get(level - 1).
     */
    private int level;
    /**
     * One-based world number, expected to stay between 1 and MAX_WORLDS so buildWorld and
     * animateWorld find a matching case.
     */
    private int world;
    /**
     * Highest world number; hasWorlds compares against it, and buildWorld has one case per world
     * up to this value.
     */
    private final int MAX_WORLDS = 5;

    /**
     * Wait length in milliseconds: 5 * 60 * 1000 = 300000, i.e. five minutes, added to the current
     * time by registerTimer.
     */
    private final int WAIT_TIME = 5 * 60 * 1000;
    /**
     * Last type given to animateWorld; only stored here, for callers to branch on when the panel
     * is closed.
     */
    private int animationType;
    /**
     * True from animateWorld until hideAnswer; the bob animators stop restarting each other once
     * it is false, and startTimer will not add a second panel while it is true.
     */
    private boolean isWorldAnimating;

    /**
     * Parent view that answerView is added to and removed from; the panel is visible only while it
     * is attached here.
     */
    FrameLayout container;
    LinearLayout lnSurvey;
    RelativeLayout rlAnswer;
    TextView tvAnswer;
    Context ctx;
    TextView tvPins;
    TextView tvCoins;
    ImageButton btnClose;
    Button btnSurvey;

    /**
     * Top of the bob motion for imgWorld's translationY, captured once in the constructor.
     */
    float y;
    /**
     * Bottom of the bob motion: y plus 10 dp converted by dpToPx.
     */
    float yTo;
    /**
     * Inflated once and reused; animateWorld attaches it and hideAnswer detaches it, so it must be
     * detached before it is added again.
     */
    View answerView;

    ImageView imgWorld;
    /**
     * Entries of the current world in level order, refilled by buildWorld; empty until buildWorld
     * first runs.
     */
    private ArrayList<Image> images;
    GameListener gameListener;
    /**
     * Runs countdownTick once a second while a pin wait is being shown.
     */
    Handler timer;
    Runnable countdownTick;
    /**
     * Remaining whole seconds of the countdown; getTimerTime decrements it on every call.
     */
    int seconds;

    /**
     * Callbacks to the hosting Activity for world colour, failed spends, panel buttons and the end
     * of the last world.
     */
    public interface GameListener {
        public void setWorldColor(int color);
        public void onNoMoreCoins();
        public void onNoMorePins();
        public void onCloseAnswerClick();
        public void onSurveyButtonClick();
        public void onGameOver();
    }

    /**
     * Wires views and listeners from the activity and the answer layout, prepares the countdown,
     * then loads saved state. It does not call buildWorld, so the caller must do that before
     * asking for images.
     */
    @SuppressLint("NewApi")
    public Game(Activity baseActivity) {
        // The cast fails with a ClassCastException if the activity does not implement
        // GameListener.
        gameListener = (GameListener) baseActivity;
        images = new ArrayList<Image>();
        // The application context is kept for string lookups and display metrics only; views come
        // from baseActivity itself.
        ctx = baseActivity.getApplicationContext();
        container = baseActivity.findViewById(R.id.container);
        tvCoins = baseActivity.findViewById(R.id.tv_coins);
        tvPins = baseActivity.findViewById(R.id.tv_pins);
        // Inflated with no parent so it can be added to container later in animateWorld.
        answerView = LayoutInflater.from(baseActivity).inflate(R.layout.layout_answer, null);
        lnSurvey = answerView.findViewById(R.id.ln_survey);
        rlAnswer = answerView.findViewById(R.id.rl_answer);
        tvAnswer = answerView.findViewById(R.id.tv_answer);
        imgWorld = answerView.findViewById(R.id.img_world);
        btnClose = answerView.findViewById(R.id.btn_ok);
        // Both panel buttons only forward to the listener; closing the panel itself is left to the
        // listener, for example via hideAnswer or closeTimer.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameListener != null) gameListener.onCloseAnswerClick();
            }
        });
        btnSurvey = answerView.findViewById(R.id.btn_survey);
        btnSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameListener != null) gameListener.onSurveyButtonClick();
            }
        });
        // Placeholder values; loadGame at the end of the constructor replaces them with the saved
        // ones.
        world = 1;
        level = 1;
        // Read before answerView has been attached or laid out. The bob animation then moves
        // translationY between this value and yTo.
        y = imgWorld.getY();
        // Example: with an xdpi of 320, dpToPx(10) = round(10 * 320 / 160) = 20 px, so yTo = y +
        // 20.
        yTo = y + dpToPx(10);

        // The no-argument Handler binds to the looper of the constructing thread, the UI thread
        // when built from an Activity, so the tick can touch views.
        timer = new Handler();
        // Each tick shows the next time, consuming one second through getTimerTime. It reschedules
        // itself while pins are still zero and time remains. Otherwise it stops, removes the panel
        // and clears the stored end time. Example: seconds 1 before a tick becomes 0 and shows
        // 00:00, the condition fails, and the wait ends. If pins were raised during the wait, pins
        // > 0 stops the loop early.
        countdownTick = new Runnable() {

            @Override
            public void run() {

                tvAnswer.setText(getTimerTime());
                // The pins check lets an outside pin increase end the countdown at the next tick
                // instead of after the full wait.
                if (pins <= 0 && seconds > 0) {
                    timer.postDelayed(countdownTick, 1000);
                } else {
                    closeTimer();
                    // Pins are refilled to DEFAULT_PINS only when they are still zero; if they
                    // were raised meanwhile, only the end time is cleared.
                    unRegisterTimer(pins == 0);
                }
            }
        };

        // Runs last so the saved world, level, coins and pins replace the placeholder values and
        // the two counters show the saved numbers.
        loadGame();

    }

    /**
     * Restores the four saved values, falling back on world 1, level 1, DEFAULT_COINS and
     * DEFAULT_PINS on first run, and refreshes both counters. It assigns the fields directly, so
     * nothing is written back to storage.
     */
    public void loadGame() {
        world = SharedPreferencesInstance.getInstance().getInt(Utils.WORLD, 1);
        level = SharedPreferencesInstance.getInstance().getInt(Utils.LEVEL, 1);
        coins = SharedPreferencesInstance.getInstance().getInt(Utils.COINS, DEFAULT_COINS);
        tvCoins.setText(coins + "");
        pins = SharedPreferencesInstance.getInstance().getInt(Utils.PINS, DEFAULT_PINS);
        tvPins.setText(pins + "");
    }

    /**
     * Replaces images with the current world's entries and reports the world colour to the
     * listener. The order of the add calls is the level order, so inserting or moving an entry
     * changes which picture a saved level number points to. A world number without a case leaves
     * the list empty and sets no colour.
     */
    public void buildWorld() {
        images.clear();
        switch (world) {
            case 1:
                // Called before the list is filled and without the null check used elsewhere,
                // since gameListener is always set in the constructor.
                gameListener.setWorldColor(Color.parseColor("#846886"));

                // Each Image takes a string, a drawable and four integers; a seventh argument, a
                // separate answer string, is given only for some entries.
                images.add(new Image(ctx.getString(R.string.garlic), R.drawable.garlic, 3, 183, 178, 358));

                images.add(new Image(ctx.getString(R.string.ermitage), R.drawable.ermitage, 338, 202, 639, 378));
                images.add(new Image(ctx.getString(R.string.scorpion), R.drawable.scorpion, 151, 4, 294, 177));
                images.add(new Image(ctx.getString(R.string.japan), R.drawable.japan, 14, 1, 213, 197));
                images.add(new Image(ctx.getString(R.string.metro), R.drawable.metro, 227, 566, 423, 761));
                images.add(new Image(ctx.getString(R.string.handball), R.drawable.handball, 439, 4, 580, 177));
                images.add(new Image(ctx.getString(R.string.england), R.drawable.england, 12, 566, 209, 761));
                images.add(new Image(ctx.getString(R.string.jennifer_lawrence), R.drawable.lawrence, 151, 4, 293, 177));
                images.add(new Image(ctx.getString(R.string.clownfish), R.drawable.clownfish, 488, 168, 641, 317));
                images.add(new Image(ctx.getString(R.string.bmw), R.drawable.bmw, 3, 363, 144, 537));
                images.add(new Image(ctx.getString(R.string.miley), R.drawable.miley, 12, 566, 209, 762));
                images.add(new Image(ctx.getString(R.string.chili), R.drawable.chilli, 448, 185, 592, 359));
                images.add(new Image(ctx.getString(R.string.freestyle_wrestling), R.drawable.freestylewrestling, 447, 540, 591, 716));
                images.add(new Image(ctx.getString(R.string.porsche), R.drawable.porsche, 3, 574, 149, 761));
                images.add(new Image(ctx.getString(R.string.scarlet), R.drawable.scarlet, 542, 543, 716, 716));
                images.add(new Image(ctx.getString(R.string.reichstag), R.drawable.reichstag, 337, 401, 638, 574));
                images.add(new Image(ctx.getString(R.string.willis), R.drawable.willis, 150, 364, 290, 536));
                images.add(new Image(ctx.getString(R.string.budapest), R.drawable.budapest, 3, 6, 198, 257));
                images.add(new Image(ctx.getString(R.string.mulan), R.drawable.mulan, 329, 7, 478, 159));
                images.add(new Image(ctx.getString(R.string.usa), R.drawable.usa, 443, 1, 641, 197));
                images.add(new Image(ctx.getString(R.string.tequila), R.drawable.tequila, 4, 6, 159, 159));
                images.add(new Image(ctx.getString(R.string.krimea), R.drawable.krimea, 16, 12, 317, 189));
                images.add(new Image(ctx.getString(R.string.chech), R.drawable.cehia, 166, 857, 314, 1131));
                images.add(new Image(ctx.getString(R.string.louvre), R.drawable.louvre, 457, 476, 600, 626));
                images.add(new Image(ctx.getString(R.string.aniston), R.drawable.aniston, 272, 244, 320, 296));
                images.add(new Image(ctx.getString(R.string.miami), R.drawable.miami, 337, 397, 637, 573));
                images.add(new Image(ctx.getString(R.string.oberbaumbrucke_berlin), R.drawable.oberbaumbrucke, 451, 171, 593, 328));
                // One of the entries that also passes a separate answer string, using Image's
                // seven-argument constructor.
                images.add(new Image(ctx.getString(R.string.hummingbird), R.drawable.hummingbird, 414, 469, 604, 692, ctx.getString(R.string.hummingbird_answer)));
                images.add(new Image(ctx.getString(R.string.ostriches), R.drawable.ostriches, 4, 181, 150, 345));
                images.add(new Image(ctx.getString(R.string.chinamuseum), R.drawable.chinamuseum, 12, 567, 211, 761));
                images.add(new Image(ctx.getString(R.string.owl), R.drawable.owl, 10, 531, 147, 690));
                images.add(new Image(ctx.getString(R.string.hungary), R.drawable.hungary, 443, 1, 640, 199));
                images.add(new Image(ctx.getString(R.string.goose), R.drawable.goose, 349, 304, 454, 443, ctx.getString(R.string.goose_answer)));
                images.add(new Image(ctx.getString(R.string.macarons), R.drawable.macarons, 169, 328, 318, 480));
                images.add(new Image(ctx.getString(R.string.telephone), R.drawable.telephone, 7, 529, 149, 695, ctx.getString(R.string.telephone_answer)));
                images.add(new Image(ctx.getString(R.string.victoria), R.drawable.victoria, 444, 4, 638, 193));
                images.add(new Image(ctx.getString(R.string.bulb), R.drawable.bulb, 7, 241, 199, 461, ctx.getString(R.string.bulb_answer)));
                images.add(new Image(ctx.getString(R.string.pekinduck), R.drawable.pekinduck, 464, 10, 604, 169, ctx.getString(R.string.pekinduck_answer)));
                images.add(new Image(ctx.getString(R.string.cubataxi), R.drawable.cubataxi, 442, 1, 641, 199));
                images.add(new Image(ctx.getString(R.string.nina), R.drawable.nina, 18, 304, 83, 540));
                break;
            case 2:
                gameListener.setWorldColor(Color.parseColor("#68898e"));
                // Each world has its own number of entries; incLevel uses images.size(), so the
                // list length alone decides how many levels a world has.
                images.add(new Image(ctx.getString(R.string.feijoada), R.drawable.feijoada, 310, 529, 456, 694, ctx.getString(R.string.feijoada_answer)));

                images.add(new Image(ctx.getString(R.string.simeone), R.drawable.simeone, 6, 488, 158, 642));
                images.add(new Image(ctx.getString(R.string.newtonapple), R.drawable.newtonapple, 407, 22, 586, 174));
                images.add(new Image(ctx.getString(R.string.buenosaires), R.drawable.buenosaires, 413, 28, 578, 173));
                images.add(new Image(ctx.getString(R.string.chowchow), R.drawable.chowchow, 416, 378, 577, 519));
                images.add(new Image(ctx.getString(R.string.jupiter), R.drawable.jupiter, 17, 377, 195, 524));
                images.add(new Image(ctx.getString(R.string.london), R.drawable.london, 339, 203, 637, 374));
                images.add(new Image(ctx.getString(R.string.sphynx), R.drawable.sphynx, 5, 7, 157, 156));
                images.add(new Image(ctx.getString(R.string.messi), R.drawable.messi, 223, 378, 378, 515));
                images.add(new Image(ctx.getString(R.string.strugure), R.drawable.strugure, 27, 208, 189, 328));
                images.add(new Image(ctx.getString(R.string.rio), R.drawable.rio, 14, 2, 212, 199));
                images.add(new Image(ctx.getString(R.string.knive), R.drawable.knive, 416, 376, 585, 524, ctx.getString(R.string.knive_answer)));
                images.add(new Image(ctx.getString(R.string.gatsby), R.drawable.gatsby, 227, 566, 425, 764));
                images.add(new Image(ctx.getString(R.string.carrot), R.drawable.carrot, 421, 562, 585, 691));
                images.add(new Image(ctx.getString(R.string.germany), R.drawable.germany, 226, 566, 424, 761));
                images.add(new Image(ctx.getString(R.string.violet), R.drawable.violet, 19, 377, 189, 521));
                images.add(new Image(ctx.getString(R.string.dogblack), R.drawable.dogblack, 5, 243, 211, 350));
                images.add(new Image(ctx.getString(R.string.sydney), R.drawable.sydney, 339, 12, 637, 182));
                images.add(new Image(ctx.getString(R.string.limba), R.drawable.limba, 167, 127, 197, 148, ctx.getString(R.string.limba_answer)));
                images.add(new Image(ctx.getString(R.string.brazil), R.drawable.brazil, 22, 199, 187, 344));
                images.add(new Image(ctx.getString(R.string.saturn), R.drawable.saturn, 28, 375, 184, 523));
                images.add(new Image(ctx.getString(R.string.plamini), R.drawable.plamini, 28, 207, 185, 336));
                images.add(new Image(ctx.getString(R.string.pulpfiction), R.drawable.pulpfiction, 12, 566, 211, 762));
                images.add(new Image(ctx.getString(R.string.vodka), R.drawable.vodka, 33, 30, 175, 177));
                images.add(new Image(ctx.getString(R.string.danemarca), R.drawable.danemarca, 416, 204, 580, 346));
                images.add(new Image(ctx.getString(R.string.egyptiancat), R.drawable.egyptiancat, 330, 331, 481, 481));
                images.add(new Image(ctx.getString(R.string.spain), R.drawable.spain, 418, 30, 580, 172));
                images.add(new Image(ctx.getString(R.string.eiffel), R.drawable.eiffel, 312, 532, 456, 691));
                images.add(new Image(ctx.getString(R.string.redemption), R.drawable.redemption, 227, 567, 425, 764));
                images.add(new Image(ctx.getString(R.string.pancreas), R.drawable.pancreas, 179, 287, 230, 325));
                images.add(new Image(ctx.getString(R.string.canyon), R.drawable.canyon, 17, 592, 317, 766));
                images.add(new Image(ctx.getString(R.string.dragonfish), R.drawable.dragonfish, 327, 154, 647, 294));
                images.add(new Image(ctx.getString(R.string.liberty), R.drawable.liberty, 462, 182, 606, 345));
                images.add(new Image(ctx.getString(R.string.madrid), R.drawable.madrid, 365, 289, 402, 336));
                images.add(new Image(ctx.getString(R.string.ochi), R.drawable.ochi, 130, 57, 176, 72, ctx.getString(R.string.ochi_answer)));
                images.add(new Image(ctx.getString(R.string.lasvegas), R.drawable.lasvegas, 62, 129, 107, 190));
                images.add(new Image(ctx.getString(R.string.sushicat), R.drawable.sushicat, 488, 143, 638, 266));
                images.add(new Image(ctx.getString(R.string.lucerne), R.drawable.lucerne, 445, 4, 638, 197));
                images.add(new Image(ctx.getString(R.string.dicaprio), R.drawable.dicaprio, 489, 5, 636, 197));
                images.add(new Image(ctx.getString(R.string.italy), R.drawable.italy, 447, 570, 637, 759));
                break;
            case 3:
                gameListener.setWorldColor(Color.parseColor("#bf9a61"));
                images.add(new Image(ctx.getString(R.string.jackdaniels), R.drawable.jackdaniels, 437, 18, 633, 215));
                images.add(new Image(ctx.getString(R.string.sweden), R.drawable.sweden, 230, 569, 420, 758));
                images.add(new Image(ctx.getString(R.string.everest), R.drawable.everest, 12, 566, 211, 764));
                images.add(new Image(ctx.getString(R.string.obama), R.drawable.obama, 13, 559, 193, 777));
                images.add(new Image(ctx.getString(R.string.thailand), R.drawable.thailand, 227, 565, 424, 762));
                images.add(new Image(ctx.getString(R.string.kalifa), R.drawable.kalifa, 230, 568, 419, 757, ctx.getString(R.string.kalifa_answer)));
                images.add(new Image(ctx.getString(R.string.carlos), R.drawable.carlos, 340, 396, 637, 568, ctx.getString(R.string.carlos_answer)));
                images.add(new Image(ctx.getString(R.string.ukraine), R.drawable.ukraine, 226, 565, 424, 763));
                images.add(new Image(ctx.getString(R.string.thurman), R.drawable.thurman, 442, 12, 641, 209));
                images.add(new Image(ctx.getString(R.string.barracuda), R.drawable.barracuda, 443, 12, 641, 207));
                images.add(new Image(ctx.getString(R.string.bigbang), R.drawable.bigbang, 442, 568, 642, 763));
                images.add(new Image(ctx.getString(R.string.nadal), R.drawable.nadal, 441, 12, 639, 208));
                images.add(new Image(ctx.getString(R.string.moscow), R.drawable.moscow, 226, 571, 425, 764));
                images.add(new Image(ctx.getString(R.string.paella), R.drawable.paella, 12, 13, 311, 189));
                images.add(new Image(ctx.getString(R.string.nice), R.drawable.nice, 333, 585, 633, 762));
                images.add(new Image(ctx.getString(R.string.pectoral), R.drawable.pectoral, 89, 157, 214, 209));
                images.add(new Image(ctx.getString(R.string.latvia), R.drawable.latvia, 12, 9, 206, 288));
                images.add(new Image(ctx.getString(R.string.kilimanjaro), R.drawable.kilimanjaro, 16, 205, 316, 380));
                images.add(new Image(ctx.getString(R.string.marsupial), R.drawable.marsupial, 303, 437, 591, 852));
                images.add(new Image(ctx.getString(R.string.vietnam), R.drawable.vietnam, 15, 588, 317, 764));
                images.add(new Image(ctx.getString(R.string.madridtaxi), R.drawable.madridtaxi, 336, 584, 641, 761));
                images.add(new Image(ctx.getString(R.string.baikal), R.drawable.baikal, 18, 203, 317, 379));
                images.add(new Image(ctx.getString(R.string.beyonce), R.drawable.beyonce, 2, 324, 238, 498));
                images.add(new Image(ctx.getString(R.string.india), R.drawable.india, 226, 2, 424, 198));
                images.add(new Image(ctx.getString(R.string.brazilmap), R.drawable.brazilmap, 11, 564, 211, 764));
                images.add(new Image(ctx.getString(R.string.centralpark), R.drawable.centralpark, 17, 10, 317, 188));
                images.add(new Image(ctx.getString(R.string.bugatti), R.drawable.bugatti, 458, 333, 553, 349));
                images.add(new Image(ctx.getString(R.string.nile), R.drawable.nile, 15, 393, 318, 573));
                images.add(new Image(ctx.getString(R.string.iran), R.drawable.iran, 445, 2, 641, 199));
                images.add(new Image(ctx.getString(R.string.nicebeach), R.drawable.nicebeach, 13, 0, 211, 196));
                images.add(new Image(ctx.getString(R.string.velodrom), R.drawable.velodrom, 337, 394, 638, 572));
                images.add(new Image(ctx.getString(R.string.rome), R.drawable.rome, 15, 200, 317, 377));
                images.add(new Image(ctx.getString(R.string.adriana), R.drawable.adriana, 2, 129, 163, 381));
                images.add(new Image(ctx.getString(R.string.arabesque), R.drawable.arabesque, 6, 327, 319, 642));
                images.add(new Image(ctx.getString(R.string.peanut), R.drawable.peanut, 2, 256, 159, 374));
                images.add(new Image(ctx.getString(R.string.joeblack), R.drawable.joeblack, 3, 219, 319, 423));
                images.add(new Image(ctx.getString(R.string.betta), R.drawable.betta, 327, 236, 643, 453));
                images.add(new Image(ctx.getString(R.string.daphne), R.drawable.daphne, 7, 151, 159, 286));
                images.add(new Image(ctx.getString(R.string.flower), R.drawable.flower, 436, 7, 639, 179));
                images.add(new Image(ctx.getString(R.string.podfrance), R.drawable.podfrance, 230, 568, 422, 760));
                images.add(new Image(ctx.getString(R.string.ruble), R.drawable.ruble, 401, 435, 596, 646));
                images.add(new Image(ctx.getString(R.string.google_founder), R.drawable.google_founder, 153, 178, 298, 347, ctx.getString(R.string.google_founder_answer)));
                images.add(new Image(ctx.getString(R.string.onu_headq), R.drawable.onu_headq, 4, 436, 199, 646));
                // The same months drawable is reused here and in two later entries, each with
                // different numbers and its own answer string.
                images.add(new Image(ctx.getString(R.string.kiss_day), R.drawable.months, 15, 388, 186, 599, ctx.getString(R.string.kiss_day_answer)));
                images.add(new Image(ctx.getString(R.string.beast_beauty_flower), R.drawable.beast_beauty_flower, 451, 4, 596, 193));
                images.add(new Image(ctx.getString(R.string.turtles_miky), R.drawable.turtles_miky, 402, 522, 595, 775));
                images.add(new Image(ctx.getString(R.string.shaten), R.drawable.shaten, 203, 392, 397, 776));
                images.add(new Image(ctx.getString(R.string.grapes), R.drawable.grapes, 4, 4, 198, 259));
                images.add(new Image(ctx.getString(R.string.gagarin), R.drawable.gagarin, 4, 392, 148, 582, ctx.getString(R.string.gagarin_answer)));
                images.add(new Image(ctx.getString(R.string.no_tobaco), R.drawable.months, 203, 199, 375, 372, ctx.getString(R.string.no_tobaco_answer)));
                images.add(new Image(ctx.getString(R.string.n2), R.drawable.n_2, 451, 198, 596, 388, ctx.getString(R.string.n2_answer)));
                images.add(new Image(ctx.getString(R.string.cola), R.drawable.cola, 306, 588, 442, 768, ctx.getString(R.string.cola_answer)));
                images.add(new Image(ctx.getString(R.string.placinte), R.drawable.placinte, 4, 4, 148, 194, ctx.getString(R.string.placinte_answer)));
                images.add(new Image(ctx.getString(R.string.parents_day), R.drawable.months, 390, 199, 563, 372, ctx.getString(R.string.parents_day_answer)));
                images.add(new Image(ctx.getString(R.string.van_gogh), R.drawable.van_gogh, 362, 586, 476, 775));
                images.add(new Image(ctx.getString(R.string.dinosaur), R.drawable.dinosaur, 4, 470, 198, 620));
                images.add(new Image(ctx.getString(R.string.thanks_day), R.drawable.thanks_day, 481, 470, 596, 620));
                images.add(new Image(ctx.getString(R.string.stejar), R.drawable.stejar, 301, 586, 446, 776));
                images.add(new Image(ctx.getString(R.string.illusion), R.drawable.illusion, 362, 469, 476, 619));
                images.add(new Image(ctx.getString(R.string.boston_terier), R.drawable.boston_terier, 4, 4, 148, 193));
                images.add(new Image(ctx.getString(R.string.walnut), R.drawable.nuc, 302, 391, 446, 582));
                break;
            case 4:
                gameListener.setWorldColor(Color.parseColor("#d2510a"));
                images.add(new Image(ctx.getString(R.string.chrgermany), R.drawable.chrgermany, 339, 204, 637, 377));
                images.add(new Image(ctx.getString(R.string.chrtreeheight), R.drawable.chrtreeheight, 228, 566, 422, 760));
                images.add(new Image(ctx.getString(R.string.temperaturecold), R.drawable.temperaturecold, 228, 2, 423, 195));
                images.add(new Image(ctx.getString(R.string.snowmantall), R.drawable.snowmantall, 338, 11, 634, 185));
                images.add(new Image(ctx.getString(R.string.figureskating), R.drawable.figureskating, 20, 203, 313, 372));
                images.add(new Image(ctx.getString(R.string.francewinter), R.drawable.francewinter, 343, 398, 635, 565));
                images.add(new Image(ctx.getString(R.string.snowfear), R.drawable.snowfear, 183, 427, 514, 499));
                images.add(new Image(ctx.getString(R.string.snowsides), R.drawable.snowsides, 201, 408, 466, 574));
                images.add(new Image(ctx.getString(R.string.sheepyear), R.drawable.sheepyear, 538, 285, 647, 433));
                images.add(new Image(ctx.getString(R.string.spaingrapes), R.drawable.spaingrapes, 349, 575, 590, 723));
                images.add(new Image(ctx.getString(R.string.adventuretime), R.drawable.adventuretime, 339, 579, 621, 755));
                images.add(new Image(ctx.getString(R.string.agyrophobia), R.drawable.agyrophobia, 343, 575, 635, 656));
                images.add(new Image(ctx.getString(R.string.avatar), R.drawable.avatar, 20, 485, 250, 758));
                images.add(new Image(ctx.getString(R.string.belarus), R.drawable.belarus, 54, 455, 258, 616));
                images.add(new Image(ctx.getString(R.string.casmir), R.drawable.casmir, 31, 437, 387, 522));
                images.add(new Image(ctx.getString(R.string.dracula), R.drawable.dracula, 17, 269, 344, 506));
                images.add(new Image(ctx.getString(R.string.japancastle), R.drawable.japancastle, 317, 14, 638, 254));
                images.add(new Image(ctx.getString(R.string.catherinem), R.drawable.catherinem, 14, 526, 509, 602));
                images.add(new Image(ctx.getString(R.string.cocacola), R.drawable.cocacola, 46, 19, 240, 192));
                images.add(new Image(ctx.getString(R.string.mirrors), R.drawable.mirrors, 24, 379, 377, 471));
                images.add(new Image(ctx.getString(R.string.avatardirector), R.drawable.avatardirector, 401, 9, 633, 261));
                images.add(new Image(ctx.getString(R.string.guinness), R.drawable.guinness, 326, 459, 636, 735));
                images.add(new Image(ctx.getString(R.string.hongkong), R.drawable.hongkong, 61, 602, 300, 699));
                images.add(new Image(ctx.getString(R.string.vegas), R.drawable.vegas, 55, 629, 304, 738));
                images.add(new Image(ctx.getString(R.string.londonfashion), R.drawable.londonfashion, 235, 471, 420, 764));
                images.add(new Image(ctx.getString(R.string.ludvig), R.drawable.ludvig, 380, 161, 598, 444));
                images.add(new Image(ctx.getString(R.string.lugano), R.drawable.lugano, 21, 510, 401, 734));
                images.add(new Image(ctx.getString(R.string.michelangelo), R.drawable.michelangelo, 15, 524, 363, 759));
                images.add(new Image(ctx.getString(R.string.musicawards), R.drawable.musicawards, 462, 22, 622, 313));
                images.add(new Image(ctx.getString(R.string.fiziology), R.drawable.fiziology, 10, 10, 285, 259));
                images.add(new Image(ctx.getString(R.string.oscarwilde), R.drawable.oscarwilde, 33, 388, 285, 753));
                images.add(new Image(ctx.getString(R.string.oscarpeter), R.drawable.oscarpeter, 19, 19, 276, 283));
                images.add(new Image(ctx.getString(R.string.otis), R.drawable.otis, 46, 78, 270, 358));
                images.add(new Image(ctx.getString(R.string.coelho), R.drawable.coelho, 11, 18, 408, 100));
                images.add(new Image(ctx.getString(R.string.formaggi), R.drawable.formaggi, 330, 517, 593, 698));
                images.add(new Image(ctx.getString(R.string.manuel), R.drawable.manuel, 362, 401, 614, 574));
                images.add(new Image(ctx.getString(R.string.queenvictoria), R.drawable.queenvictoria, 300, 218, 640, 342));
                images.add(new Image(ctx.getString(R.string.rossini), R.drawable.rossini, 19, 240, 263, 499));
                images.add(new Image(ctx.getString(R.string.sahara), R.drawable.sahara, 333, 9, 636, 236));
                images.add(new Image(ctx.getString(R.string.jamesbond), R.drawable.jamesbond, 128, 537, 507, 625));
                images.add(new Image(ctx.getString(R.string.spiritedaway), R.drawable.spiritedaway, 22, 17, 316, 192));
                images.add(new Image(ctx.getString(R.string.frogpoison), R.drawable.frogpoison, 18, 92, 329, 310));
                images.add(new Image(ctx.getString(R.string.starwars), R.drawable.starwars, 46, 624, 304, 752));
                images.add(new Image(ctx.getString(R.string.akihito), R.drawable.akihito, 276, 150, 601, 325));
                images.add(new Image(ctx.getString(R.string.dogexpensive), R.drawable.dogexpensive, 329, 10, 608, 263));
                images.add(new Image(ctx.getString(R.string.tiger), R.drawable.tiger, 15, 27, 313, 231));
                images.add(new Image(ctx.getString(R.string.armageddon), R.drawable.armageddon, 12, 627, 262, 745));
                images.add(new Image(ctx.getString(R.string.timberlake), R.drawable.timberlake, 350, 19, 631, 192));
                images.add(new Image(ctx.getString(R.string.distance), R.drawable.distance, 346, 434, 622, 757));
                images.add(new Image(ctx.getString(R.string.gamethrones), R.drawable.gamethrones, 400, 511, 598, 745));
                break;
            case 5:
                // Last case; MAX_WORLDS is 5, so hasWorlds is false here and incLevel ends the
                // game after this list.
                gameListener.setWorldColor(Color.parseColor("#64c8d4"));
                images.add(new Image(ctx.getString(R.string.wolf), R.drawable.wolf, 29, 28, 329, 258));
                images.add(new Image(ctx.getString(R.string.zermatt), R.drawable.zermatt, 322, 498, 648, 741));
                images.add(new Image(ctx.getString(R.string.moonwalk), R.drawable.moonwalk, 239, 662, 435, 760));
                images.add(new Image(ctx.getString(R.string.acid), R.drawable.acid, 343, 450, 635, 739));
                images.add(new Image(ctx.getString(R.string.adn), R.drawable.adn, 39, 501, 610, 577));
                images.add(new Image(ctx.getString(R.string.aerosmith), R.drawable.aerosmith, 23, 390, 343, 602));
                images.add(new Image(ctx.getString(R.string.anemometer), R.drawable.anemometer, 53, 13, 244, 288));
                images.add(new Image(ctx.getString(R.string.anestezia), R.drawable.anestezia, 12, 462, 198, 572));
                images.add(new Image(ctx.getString(R.string.antcanyon), R.drawable.antcanyon, 329, 657, 637, 757));
                images.add(new Image(ctx.getString(R.string.bluepenguins), R.drawable.bluepenguins, 20, 126, 307, 354));
                images.add(new Image(ctx.getString(R.string.bolivia), R.drawable.bolivia, 37, 632, 299, 734));
                images.add(new Image(ctx.getString(R.string.venustrap), R.drawable.venustrap, 23, 22, 381, 315));
                images.add(new Image(ctx.getString(R.string.cappadocia), R.drawable.cappadocia, 22, 36, 300, 111));
                images.add(new Image(ctx.getString(R.string.angel), R.drawable.angel, 36, 29, 305, 347));
                images.add(new Image(ctx.getString(R.string.ceramica), R.drawable.ceramica, 46, 457, 228, 543));
                images.add(new Image(ctx.getString(R.string.china), R.drawable.china, 330, 39, 630, 155));
                images.add(new Image(ctx.getString(R.string.chitz), R.drawable.chitz, 346, 303, 625, 468));
                images.add(new Image(ctx.getString(R.string.clarinet), R.drawable.clarinet, 116, 11, 539, 139));
                images.add(new Image(ctx.getString(R.string.waxingmoon), R.drawable.waxingmoon, 452, 156, 622, 338));
                images.add(new Image(ctx.getString(R.string.galaxy), R.drawable.galaxy, 22, 505, 349, 752));
                images.add(new Image(ctx.getString(R.string.fenecul), R.drawable.fenecul, 24, 35, 332, 232));
                images.add(new Image(ctx.getString(R.string.uranus), R.drawable.uranus, 265, 658, 383, 759));
                images.add(new Image(ctx.getString(R.string.flamingo), R.drawable.flamingo, 336, 360, 641, 532));
                images.add(new Image(ctx.getString(R.string.flinstones), R.drawable.flinstones, 36, 56, 304, 187));
                images.add(new Image(ctx.getString(R.string.gestatia), R.drawable.gestatia, 23, 528, 256, 588));
                images.add(new Image(ctx.getString(R.string.frog), R.drawable.frog, 333, 553, 634, 756));
                images.add(new Image(ctx.getString(R.string.gorila), R.drawable.gorila, 27, 143, 301, 481));
                images.add(new Image(ctx.getString(R.string.gramofon), R.drawable.gramofon, 74, 591, 572, 669));
                images.add(new Image(ctx.getString(R.string.apa), R.drawable.apa, 53, 558, 283, 722));
                images.add(new Image(ctx.getString(R.string.hampi), R.drawable.hampi, 359, 639, 607, 735));
                images.add(new Image(ctx.getString(R.string.iguana), R.drawable.iguana, 338, 322, 628, 514));
                images.add(new Image(ctx.getString(R.string.insects), R.drawable.insects, 40, 142, 290, 464));
                images.add(new Image(ctx.getString(R.string.maldives), R.drawable.maldives, 33, 652, 302, 745));
                images.add(new Image(ctx.getString(R.string.metallica), R.drawable.metallica, 22, 395, 329, 518));
                images.add(new Image(ctx.getString(R.string.old), R.drawable.old, 26, 574, 305, 661));
                images.add(new Image(ctx.getString(R.string.radioactiv), R.drawable.radioactiv, 41, 27, 302, 283));
                images.add(new Image(ctx.getString(R.string.rozatoarele), R.drawable.rozatoarele, 297, 157, 613, 430));
                images.add(new Image(ctx.getString(R.string.mars), R.drawable.mars, 2, 508, 117, 644));
                images.add(new Image(ctx.getString(R.string.semafor), R.drawable.semafor, 39, 532, 250, 764));
                images.add(new Image(ctx.getString(R.string.spiral), R.drawable.spiral, 362, 185, 647, 462));
                images.add(new Image(ctx.getString(R.string.trombone), R.drawable.trombone, 22, 33, 371, 227));
                images.add(new Image(ctx.getString(R.string.turkey), R.drawable.turkey, 10, 18, 317, 140));
                images.add(new Image(ctx.getString(R.string.zbor), R.drawable.zbor, 51, 602, 274, 707));
                break;
        }
    }

    /**
     * Current coin balance as last set or loaded.
     */
    public int getCoins() {
        return coins;
    }

    /**
     * Single path for every coin change. It updates the counter text, the field and the stored
     * COINS value together, so the screen and storage never drift apart. No range check is done
     * here; decCoins is the guarded way down.
     */
    public void setCoins(int coins) {
        tvCoins.setText(coins + "");
        this.coins = coins;
        SharedPreferencesInstance.getInstance().putInt(Utils.COINS, coins);
    }


    /**
     * Current pin balance as last set or loaded.
     */
    public int getPins() {
        return pins;
    }

    /**
     * Single path for every pin change; it mirrors setCoins for the counter, the field and the
     * stored PINS value. It does not start or stop the wait timer itself.
     */
    public void setPins(int pins) {
        tvPins.setText(pins + "");
        this.pins = pins;
        SharedPreferencesInstance.getInstance().putInt(Utils.PINS, pins);
    }

    /**
     * Adds without any upper limit and stores the result.
     */
    public void incCoins(int count) {
        setCoins(coins + count);
    }

    /**
     * Spends coins only if the balance stays at zero or above. Example: coins 100, count 60 leaves
     * 40 and returns true. Coins 50, count 60 would give -10, so the balance is unchanged,
     * onNoMoreCoins fires and false is returned.
     */
    public boolean decCoins(int count) {
        if (coins - count >= 0) {
            setCoins(coins - count);
            return true;
        } else {
            if (gameListener != null) gameListener.onNoMoreCoins();
        }
        return false;
    }

    /**
     * Adds pins and stores them. It does not clear a stored end time; a running countdown notices
     * pins > 0 at its next tick.
     */
    public void incPins(int count) {
        setPins(pins + count);
    }

    /**
     * Spends pins with the same rule as decCoins. Reaching exactly zero also stores the wait end
     * time. Example: pins 1, count 1 leaves 0, so registerTimer stores now + 300000 ms. Pins 0,
     * count 1 fails and calls onNoMorePins.
     */
    public boolean decPins(int count) {
        if (pins - count >= 0) {
            setPins(pins - count);
            // Checks the new value, after setPins, so only the spend that reaches zero starts the
            // wait.
            if (pins == 0) {
                registerTimer();
            }
            return true;
        } else {
            if (gameListener != null) gameListener.onNoMorePins();
        }
        return false;
    }

    /**
     * One-based level within the current world.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Advances one level and returns the new current Image, or null when the game is finished.
     * images must already hold the current world. Example for a world of 40 entries: level 12
     * becomes 13 and returns images.get(12). At level 40 the next world is built, level resets to
     * 1 and images.get(0) of the new list is returned. Both paths add COINS_PER_LEVEL. In the last
     * world, level and coins stay unchanged and onGameOver fires.
     */
    public Image incLevel() {
        Log.d("testing", "Level: "+getLevel());
        // Same as level == images.size(), that is, the current level is the last entry of this
        // world.
        if (level + 1 == images.size() + 1) {
            if (hasWorlds()) {
                // Order matters: world and level are stored first, then buildWorld reads the new
                // world to refill images before the final get.
                setWorld(world + 1);
                setLevel(1);
                buildWorld();
                incCoins(COINS_PER_LEVEL);
            } else {
                if (gameListener != null) gameListener.onGameOver();
                return null;
            }
        } else {
            setLevel(level + 1);
            incCoins(COINS_PER_LEVEL);
        }
        return images.get(getLevel() - 1);
    }

    /**
     * Stores the level without a range check; values above images.size() would make
     * getCurrentImage throw.
     */
    public void setLevel(int level) {
        this.level = level;
        SharedPreferencesInstance.getInstance().putInt(Utils.LEVEL, this.level);
    }

    public int getWorld() {
        return world;
    }

    /**
     * Stores the world; callers must follow with buildWorld for images and the world colour to
     * match it.
     */
    public void setWorld(int world) {
        this.world = world;
        SharedPreferencesInstance.getInstance().putInt(Utils.WORLD, this.world);
    }

    /**
     * True while a higher world exists. Example: world 4 gives 5 <= 5, true; world 5 gives 6 <= 5,
     * false.
     */
    public boolean hasWorlds() {
        return world + 1 <= MAX_WORLDS;
    }

    /**
     * Converts dp to pixels from the screen's horizontal physical dpi divided by the 160 dpi
     * baseline, rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Maps the one-based level to a list index. Level 1 is images.get(0). It throws
     * IndexOutOfBoundsException if buildWorld has not filled the list or the level is past its
     * end.
     */
    public Image getCurrentImage() {
        return images.get(getLevel() - 1);
    }

    /**
     * Clearing the flag first means the bob animator now running will not start its partner when
     * it ends, so the loop stops after at most one more 600 ms half.
     */
    public void hideAnswer() {
        setWorldAnimating(false);
        container.removeView(answerView);
    }

    /**
     * Shows the answer panel with the given text. It picks the small picture of the current world,
     * starts an endless down-and-up bob, chooses which buttons to show by type, and attaches the
     * panel. The panel must not already be attached: a second addView of the same view throws
     * IllegalStateException, so hideAnswer must run between two calls.
     */
    public void animateWorld(String text, int type) {
        // Set before the animators start so their end listeners see true and keep the loop going.
        setWorldAnimating(true);
        setAnimationType(type);
        // Declared final so each listener can start the other animator.
        final AnimatorSet bobDown = new AnimatorSet();
        final AnimatorSet bobUp = new AnimatorSet();
        // Only worlds 1 to 5 have a picture; any other value keeps whatever image the view last
        // showed.
        switch (world) {
            case 1:
                imgWorld.setImageResource(R.drawable.world_1_small);
                break;
            case 2:
                imgWorld.setImageResource(R.drawable.world_2_small);
                break;
            case 3:
                imgWorld.setImageResource(R.drawable.world_3_small);
                break;
            case 4:
                imgWorld.setImageResource(R.drawable.world_4_small);
                break;
            case 5:
                imgWorld.setImageResource(R.drawable.world_5_small);
                break;
        }
        // Moves translationY from y down to yTo over 600 ms.
        bobDown.playTogether(
                ObjectAnimator.ofFloat(imgWorld, "translationY", y, yTo)
        );
        bobDown.setDuration(600);
        bobDown.start();
        bobDown.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // bobDown and bobUp restart each other at their end, giving a down-and-up loop of
                // 600 ms each way. The loop runs until isWorldAnimating becomes false.
                if (isWorldAnimating()) bobUp.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // Reverse of bobDown, from yTo back to y; it is only ever started from bobDown's end
        // listener.
        bobUp.playTogether(
                ObjectAnimator.ofFloat(imgWorld, "translationY", yTo, y)
        );
        bobUp.setDuration(600);
        bobUp.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closes the loop: bobUp's end starts bobDown again while the panel is still
                // shown.
                if (isWorldAnimating()) bobDown.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        tvAnswer.setText(text);
        // The timer panel shows the survey row instead of the close button, so during a pin wait
        // the only way out offered is the survey button or the end of the countdown.
        if (type == TYPE_TIME) {
            lnSurvey.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
        } else {
            lnSurvey.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        }
        // Attaching the view is what makes the panel visible; hideAnswer removes it again.
        container.addView(answerView);
    }

    /**
     * Stores the absolute time at which the pin wait ends. Example: now T gives T + 300000 ms. A
     * stored absolute time lets the wait keep running while the app is closed.
     */
    public void registerTimer() {
        SharedPreferencesInstance.getInstance().putLong(Utils.END, new Date().getTime() + WAIT_TIME);
    }

    /**
     * Decides what a zero-pin player sees. If the stored end time has passed, pins are refilled at
     * once without a panel. Otherwise startTimer shows the countdown, and it does nothing when
     * pins are above zero or a panel is already shown. Example: end T + 300000 checked at T +
     * 400000 refills pins to 20.
     */
    public void checkForTimer() {
        long end = SharedPreferencesInstance.getInstance().getLong(Utils.END, -1);
        // -1 is the "no wait stored" value written by unRegisterTimer, so it must be excluded
        // before comparing with the current time.
        if (pins == 0 && end != -1 && end <= new Date().getTime()) {
            unRegisterTimer(true);
        } else {
            startTimer();
        }
    }

    /**
     * Clears the stored end time. With shouldInc, pins are set to DEFAULT_PINS rather than
     * increased.
     */
    public void unRegisterTimer(boolean shouldInc) {
        SharedPreferencesInstance.getInstance().putLong(Utils.END, -1);
        if (shouldInc) setPins(DEFAULT_PINS);
    }

    /**
     * Starts the on-screen countdown only when pins are zero and no panel is shown. Remaining
     * seconds come from the stored end time, which defaults to now if none is stored. Example:
     * 125400 ms left gives seconds 125; the first getTimerTime call makes it 124 and shows 02:04,
     * then a tick is posted for one second later.
     */
    public void startTimer() {
        if (pins == 0 && !isWorldAnimating()) {
            long now = new Date().getTime();
            long end = SharedPreferencesInstance.getInstance().getLong(Utils.END, now);
            long diff = end - now;
            seconds = (int) diff / 1000;
            animateWorld(getTimerTime(), TYPE_TIME);
            // The first tick fires after one second, and each tick reschedules itself until the
            // countdown ends or closeTimer removes it.
            timer.postDelayed(countdownTick, 1000);

        }
    }

    /**
     * Removes any pending tick before hiding the panel, so no later tick can update the detached
     * panel or refill pins.
     */
    public void closeTimer() {
        timer.removeCallbacks(countdownTick);
        hideAnswer();
    }

    /**
     * Decrements seconds before formatting, so every call uses up one second and should be made
     * once per shown tick. The result is the wait string, a space, then mm:ss with two digits
     * each. Example: seconds 65 becomes 64, giving min 1, sec 4 and 01:04.
     */
    private String getTimerTime() {
        seconds --;
        int min = seconds / 60;
        int sec = seconds % 60;

        return String.format(ctx.getString(R.string.wait) + " " + String.format("%02d:%02d", min, sec));
    }

    /**
     * Type given to the latest animateWorld call, left unchanged by hideAnswer.
     */
    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Read by the bob listeners on every half cycle and by startTimer before adding a panel.
     */
    public boolean isWorldAnimating() {
        return isWorldAnimating;
    }

    public void setWorldAnimating(boolean isWorldAnimating) {
        this.isWorldAnimating = isWorldAnimating;
    }

}
