/*
 * Runs the game's single activity: it builds a full-screen view around a fixed-size frame bitmap,
 * hands that bitmap to the native side through d.S, and forwards touch, focus and lifecycle
 * changes to d.H as numeric codes. Around the game it drives three ad sources, a FullscreenAd
 * built from fullAdId, Chartboost interstitials and more-apps pages, and StartApp ads. They are
 * held in static fields so GameBridge, AdTimerRunnable and the ad listeners can reach them without
 * an activity reference. uiHandler carries requests from other classes onto its own thread by
 * message code. Most static methods depend on fields that onCreate sets (instance, adContainer,
 * chartboost, startAppAd).
 */
package com.google.cloud.org;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.Ad;
import com.google.ads.AdLoadRequest;
import com.google.ads.AdSizes;
import com.google.ads.AdView;
import com.google.ads.FullscreenAd;
import com.google.ads.FullscreenAdListener;
import com.scottnataliee.counterstrikecitybattle.R;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

import unnamed.OnlineConfig;
import unnamed.OnlineConfigListener;

public class GameActivity extends Activity {
	/**
	 * Set in onCreate and cleared at the end of onDestroy; static methods and GameBridge use it as
	 * the Context and to call finish.
	 */
	public static GameActivity instance = null;
	public static GameBridge gameBridge = null;
	public static GameView gameView = null;
	public static SoundPlayer soundPlayer = null;
	/**
	 * Message codes: 1 hides the banner, 2 shows it, 3 shows a random ad, 4 shows an interstitial,
	 * and any other code is ignored. A no-argument Handler binds to the looper of the thread that
	 * initializes this class, so posted work runs there rather than on the sender's thread.
	 */
	public static Handler uiHandler = new Handler() {
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (bannerView != null) {
					bannerView.setVisibility(View.INVISIBLE);
				}
			} else if (msg.what == 2) {
				if (bannerView != null) {
					bannerView.setVisibility(View.VISIBLE);
				}
			}else if(msg.what==3){
				// Ad requests are skipped when no activity is live, before onCreate or after
				// onDestroy.
				if(instance!=null){
					showRandomAd();
				}
			}
			else if(msg.what==4){
				if(instance!=null){
					showInterstitial();					
				}
			}
		}
	};
    /**
     * Answers true to every request and display query, so Chartboost fetches and shows without
     * restriction; only caching and dismissal carry logic.
     */
    public ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitialsInFirstSession()
        {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location)
        {
            return true;
        }

        @Override
        public boolean shouldRequestInterstitial(String location)
        {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location)
        {
            // showInterstitialWhenCached is a one-shot request set by startAdTimer or
            // onAdDismissed when no ad was ready. It is cleared before showing so a later cache
            // does not show again, and caching the next ad starts at once.
            if (showInterstitialWhenCached)
            {
                showInterstitialWhenCached = false;

                chartboost.showInterstitial();
                chartboost.cacheInterstitial();
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location)
        {
        }

        @Override
        public void didShowInterstitial(String location)
        {
        }

        @Override
        public void didClickInterstitial(String location)
        {
        }

        @Override
        public void didDismissInterstitial(String location)
        {
            // Each dismissal starts caching the next interstitial. When onBackPressed showed this
            // ad, exitAfterAd makes the exit dialog follow it.
            chartboost.cacheInterstitial();

            if (exitAfterAd)
            {
                exitAfterAd = false;
                showExitDialog();
            }
        }

        @Override
        public void didCacheMoreApps()
        {
        }

        @Override
        public boolean shouldRequestMoreApps()
        {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps()
        {
            return true;
        }

        @Override
        public void didFailToLoadMoreApps()
        {
        }

        @Override
        public void didShowMoreApps()
        {
        }

        @Override
        public void didCloseMoreApps()
        {
        }

        @Override
        public void didDismissMoreApps()
        {
        }

        @Override
        public void didClickMoreApps()
        {
        }

        @Override
        public boolean shouldDisplayLoadingViewForMoreApps()
        {
            return true;
        }

        @Override
        public void didFailToLoadUrl(String url)
        {
        }

        @Override
        public void didCloseInterstitial(String location)
        {
        }

    };

    public static boolean showInterstitialWhenCached = false;

	/**
	 * Shows a cached Chartboost interstitial and caches the next, or falls back to showRandomAd
	 * when none is cached; does nothing before chartboost is created.
	 */
	public static void showInterstitial() {
		if (chartboost != null) {
			if (chartboost.hasCachedInterstitial()) {
				chartboost.showInterstitial();
				chartboost.cacheInterstitial();
			} else {
				showRandomAd();
			}
		}
	}

	/**
	 * Defaults that updateAdIds replaces with non-empty values from OnlineConfig. loadBanner reads
	 * bannerAdId on each call, but fullAdId only matters when fullAd is built, which happens again
	 * only after onDestroy sets it to null.
	 */
	public static String bannerAdId = "YOUR_ADMOB_BANNER_ID";

	public static String fullAdId = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static View bannerView = null;
	
	public static FrameLayout adContainer = null;

	/**
	 * Fixed at true here; it picks the requested orientation and the width and height order in
	 * onCreate, and which orientation keeps the window visible.
	 */
	public boolean landscape = true;

	/**
	 * The pending startAdTimer callback and the handler it was posted to, kept so a new
	 * startAdTimer call or onDestroy can remove it.
	 */
	public static Runnable interstitialRunnable = null;

	public static Handler delayHandler = null;

	public static FullscreenAd fullAd = null;

	public static StartAppAd startAppAd = null;

	public static Chartboost chartboost = null;
	
	/**
	 * startAdTimer loads fullAd, onAdLoaded shows it as soon as it arrives, and its dismissal
	 * chains into a Chartboost interstitial or a random ad.
	 */
	public static FullscreenAdListener adListener = new FullscreenAdListener() {

        @Override
        public void onAdLoaded(Ad ad)
        {
            // Only the current fullAd is shown; a load event for any other Ad object is ignored.
            if (ad == fullAd)
            {
                fullAd.show();
            }
        }

        @Override
        public void onAdDismissed()
        {
            if (chartboost != null)
            {
                if (chartboost.hasCachedInterstitial())
                {
                    chartboost.showInterstitial();
                }
                else
                {
                    showRandomAd();
                }

                // After showing or falling back, this asks for the next cached interstitial to be
                // shown when it arrives; it runs only while chartboost exists.
                showInterstitialWhenCached = true;
                chartboost.cacheInterstitial();                
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Orientation values other than landscape and portrait leave visibility unchanged in both
        // modes, and portrait mode mirrors the landscape rule.
        if (this.landscape == true) {
			// In landscape mode the window is hidden while the device reports portrait.
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
				setVisible(true);
			else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
				setVisible(false);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
			setVisible(true);
        else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
			setVisible(false);
    }

	/**
	 * Replaces any current banner with a new one for bannerAdId, pinned top-left over the game
	 * view. adContainer must already exist, so this runs only after onCreate. bannerView is
	 * assigned last so removeBanner and uiHandler act on this banner.
	 */
	public final void loadBanner() {
		if (bannerView != null)
			GameActivity.removeBanner();
		AdView adView = new AdView(this, AdSizes.BANNER, bannerAdId);
		// setAlpha needs Honeycomb.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			adView.setAlpha(0.8f);
		adContainer.addView(adView, layoutParams);
		adView.loadAd(new AdLoadRequest());
		bannerView = adView;
	}

	/**
	 * bannerView is only ever given a value by loadBanner, so the cast to AdView holds whenever it
	 * is non-null.
	 */
	private static void removeBanner() {
		if (bannerView != null) {
			((AdView) bannerView).destroy();
		}
		bannerView = null;
	}

	/**
	 * Chartboost gets first claim on Back and closes its own view if one is up. Otherwise a cached
	 * interstitial is shown and exitAfterAd lets didDismissInterstitial open the exit dialog
	 * afterwards; with none cached the dialog opens now. Relies on onCreate having set chartboost.
	 */
	@Override
	public void onBackPressed() {
        if(!chartboost.onBackPressed()) {
            if (chartboost.hasCachedInterstitial()) {
                exitAfterAd = true;
                chartboost.showInterstitial();
            }
            else
            {
                showExitDialog();
            }
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			startAdTimer();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public static boolean exitAfterAd = false;

	/**
	 * Move, down and up go to d.H as codes 3, 1 and 2 with coordinates truncated to int and are
	 * consumed; other actions fall to the default handler. getX and getY read only the first
	 * pointer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (action == MotionEvent.ACTION_MOVE) {
			d.H(3, x, y);
		} else if (action == MotionEvent.ACTION_DOWN) {
			d.H(1, x, y);
		} else if (action == MotionEvent.ACTION_UP) {
			d.H(2, x, y);
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Exit confirmation with three buttons: More shows a random ad and leaves the app running, NO
	 * cancels, and Exit closes the activity after an ad.
	 */
	private void showExitDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("Exit");
		dlg.setMessage("Are you sure Exit?");
		dlg.setIcon(R.drawable.sl_icon_pic);
		
		dlg.setPositiveButton("More",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showRandomAd();
					}
				});

		dlg.setNeutralButton("Exit",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Exit takes one of two paths at even odds: start the ad cycle and finish
						// after 4000 ms, or show a random ad and finish after 2000 ms. finish goes
						// through instance when the delay ends, not through this dialog's
						// activity.
						if (new Random().nextInt(2) == 0) {
							startAdTimer();
							new Handler().postDelayed(new Runnable() {
								public final void run() {
									GameActivity.instance.finish();
								}
							}, 4000L);
						} else {
							showRandomAd();
							new Handler().postDelayed(new Runnable() {
								public final void run() {
									GameActivity.instance.finish();
								}
							}, 2000L);
						}
					}
				});

		dlg.setNegativeButton("NO",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dlg.show();
	
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus == true) {
			d.H(6, 0, 0);
			uiHandler.sendEmptyMessageDelayed(2, 0);
		} else {
			d.H(5, 0, 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	 
	/**
	 * Reads both ids from OnlineConfig, and an empty value keeps the current id. Returns true if
	 * either id changed; for example a new banner id with an empty full id gives true and updates
	 * only bannerAdId.
	 */
	public static boolean updateAdIds()
	  {
	    boolean changed = false;
	    String bannerId = OnlineConfig.getConfigParam(instance, "ADMOB_BANNER_ID");
	    String fullId;
	    if ((bannerId.length() != 0) && !bannerAdId.equals(bannerId))
	    {
	      bannerAdId = bannerId;
	      changed = true;
	    }
	    fullId = OnlineConfig.getConfigParam(instance, "ADMOB_FULL_ID");
	    if ((fullId.length() != 0) && !fullAdId.equals(fullId))
	    {
	      fullAdId = fullId;
	      changed = true;
	    }
	    return changed;
	}
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OnlineConfig.update(this);
		OnlineConfig.setDataListener(new OnlineConfigListener() {
			@Override
			public void onDataReceived() {
				Log.i("OnlineConfigure", "onDataReceived");
				updateAdIds();
			}
		});
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics(); 
		display.getMetrics(dm);
		
		
		int width = 0;
		int height = 0;
		
		// Width is the longer side in landscape and the shorter in portrait, whatever the current
		// rotation; metrics of 720x1280 give width 1280 and height 720 in landscape.
		if(landscape)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			width = Math.max(dm.widthPixels, dm.heightPixels);
			height = Math.min(dm.widthPixels, dm.heightPixels);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			width = Math.min(dm.widthPixels, dm.heightPixels);
			height = Math.max(dm.widthPixels, dm.heightPixels);
		}	


		// adContainer holds the game view and later the banner drawn over it.
		adContainer=new FrameLayout(this);
		soundPlayer = new SoundPlayer();
		gameView = new GameView(this,width,height, Bitmap.Config.RGB_565);
		d.S(Build.VERSION.SDK_INT, width, height,
				gameView.getBitmap(), new d());
		adContainer.addView( gameView);
        setContentView(adContainer); 
        
        // Chartboost is set up and starts caching an interstitial and a more-apps page, and
        // StartApp loads its first ad, so showRandomAd and showInterstitial may find one ready.
        chartboost = Chartboost.sharedChartboost();
        chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", chartboostDelegate);
        chartboost.startSession();
        chartboost.cacheInterstitial();
        chartboost.cacheMoreApps();
        StartAppAd.init(instance, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
        startAppAd = new StartAppAd(instance);
        startAppAd.loadAd();
		// Two seconds after creation the ad cycle starts and the first banner loads.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startAdTimer();
				loadBanner();
			}
		}, 2000);
	 }

	@Override
    public void onStart()
    {
        super.onStart();
        if(chartboost!=null){
        	 chartboost.onStart(this);
        }       
    }
	
	@Override
	public void onPause() {
		super.onPause();
		OnlineConfig.onPause(this);
		d.H(5, 0, 0);
		if (startAppAd != null)
			startAppAd.doHome();
	}

	@Override
	public void onResume() {
		super.onResume();
		OnlineConfig.onResume(this);
		d.H(6, 0, 0);
		if (startAppAd != null)
			startAppAd.onResume();
		// Also shows a banner that message 1 had hidden.
		if (bannerView != null) {
			bannerView.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void onStop()
    {
        super.onStop();
        if(chartboost!=null){
        	chartboost.onStop(this);
        }
        
    }

    @Override
	public void onDestroy() {
		// The pending timer is removed first so it cannot fire during teardown, and the
		// interstitial built with this activity is dropped. instance is cleared only after
		// super.onDestroy.
		if (delayHandler != null) {
			delayHandler.removeCallbacks(interstitialRunnable);
			delayHandler = null;
		}
		fullAd = null;
		GameActivity.removeBanner();
		d.H(7, 0, 0);
        if(chartboost!=null){
        	chartboost.onDestroy(this);
        }
        
		super.onDestroy();
		instance = null;
	}
	 
    /**
     * When fullAdId is longer than one character, this loads the FullscreenAd, which is created
     * once and then reused, and adListener shows it on load. Otherwise it shows a cached
     * Chartboost interstitial or asks for one to be shown when cached. The timer it then posts
     * fires AdTimerRunnable, which calls showRandomAd once and does not call startAdTimer again.
     */
    public static void startAdTimer()
	{								
			if (fullAdId.length() > 1) {
				if (fullAd == null) {
					fullAd = new FullscreenAd(instance, fullAdId);
				}
				if (fullAd != null) {
					fullAd.loadAd(new AdLoadRequest());
					fullAd.setAdListener(adListener);
				}
			} else {
				if (chartboost != null) {
					if(chartboost.hasCachedInterstitial()){
						chartboost.showInterstitial();
					}
					else{
						showInterstitialWhenCached=true;
					}
					chartboost.cacheInterstitial();
				}
			}

		// The delay is 70, 140 or 210 seconds. A timer still pending is removed before the new
		// one is posted, so only one runs and onDestroy cancels it.
		int delayInterstitialSeconds = (new Random().nextInt(3) + 1) * 70;
		if (delayHandler != null)
			delayHandler.removeCallbacks(interstitialRunnable);
		delayHandler = new Handler();
		interstitialRunnable = new AdTimerRunnable();
		delayHandler.postDelayed(interstitialRunnable,delayInterstitialSeconds * 1000);
	}

	/**
	 * nextInt(3) gives 0, 1 or 2. Values 0 and 1 (two chances in three) try a cached Chartboost
	 * more-apps page and fall back to StartApp, and 2 goes straight to StartApp. Each shown ad is
	 * followed by loading the next, and chartboost must already be set.
	 */
	public static void showRandomAd() {
		int choice = new Random().nextInt(3);
		if ((choice == 0) || (choice == 1)) {
			//show Chartboost more app
			if (chartboost.hasCachedMoreApps())
			{
				chartboost.showMoreApps();
				chartboost.cacheMoreApps();
			}
			else
			{
				if (startAppAd != null) {
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			}
			return;
		} else {
			if (startAppAd != null) {
				startAppAd.showAd();
				startAppAd.loadAd();
			}

		}
	}
}
