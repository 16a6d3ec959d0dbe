/*
 * Process-wide helper holding the application Context for network checks, the store link and music
 * service control, plus preference keys and two music flags. init must run before any method that
 * reads context, since that field starts null.
 */
package com.torsalio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.torsalio.MusicService;
import com.torsalio.R;

public class Utils {

	public static final String END = "end";
	public static final String START = "start";
	public static final String COINS = "coins";
	public static final String RATED = "rated";
	public static final String PINS = "pins";
	public static final String SOUND = "sound";
	public static final String MUSIC = "music";

	private boolean shouldStopMusic;
	private boolean isMusicPlaying;

	public static final String WORLD = "world";
	public static final String LEVEL = "level";
	Context context;

	/**
	 * The holder class is initialized only on first call, so the single instance is created once,
	 * lazily, under the JVM's class-initialization lock.
	 */
	public static Utils getInstance() {
		return UtilsInstanceHolder.INSTANCE;
	}

	public void init(Context c) {
		context = c;
		// Each init resets both music flags, so a later call discards their earlier state.
		shouldStopMusic = true;
		isMusicPlaying = false;

	}

	private static class UtilsInstanceHolder {

		public static final Utils INSTANCE = new Utils();
	}

	private Utils() {
	}

	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Only networks whose type name is WIFI or MOBILE, in any letter case, count; connected
		// networks of other types are ignored.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public boolean isInternetAvailable() {
		boolean isInternetAvailable = false;
		if (haveNetworkConnection())
			isInternetAvailable = true;
		else
			Toast.makeText(context, context.getString(R.string.no_internet),
					Toast.LENGTH_SHORT).show();
		return isInternetAvailable;
	}

	public void rateApp(Activity activity) {
		// The package name comes from the stored context rather than the activity, so init must
		// have run.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// When no app handles the market scheme the launch fails and only a toast is shown.
			Toast.makeText(activity, "Couldn't launch the market",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void startMusicService(Activity activity) {
		activity.startService(new Intent(activity, MusicService.class));
		// The flag records the request only; it is set whether or not the service actually starts.
		setMusicPlaying(true);
	}

	public void stopMusicService(Activity activity) {
		activity.stopService(new Intent(activity, MusicService.class));
		setMusicPlaying(false);
	}

	public int getCurrentWorld() {

		// Falls back to world 1 when nothing is saved; getCurrentLevel below likewise defaults to
		// level 1.
		return SharedPreferencesInstance.getInstance()
				.getInt(Utils.WORLD, 1);
	}

	public int getCurrentLevel() {
		return SharedPreferencesInstance.getInstance().getInt(
				Utils.LEVEL, 1);
	}

	public boolean isShouldStopMusic() {
		return shouldStopMusic;
	}

	public void setShouldStopMusic(boolean shouldStopMusic) {
		this.shouldStopMusic = shouldStopMusic;
	}

	public boolean isMusicPlaying() {
		return isMusicPlaying;
	}

	public void setMusicPlaying(boolean isMusicPlaying) {
		this.isMusicPlaying = isMusicPlaying;
	}

}
