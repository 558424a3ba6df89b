/*
 * Hosts a Unity player as the app's main screen and forwards lifecycle, focus, configuration, key
 * and motion events to it. Around the player it places a splash image and a banner slot. It loads
 * interstitial, rewarded-video, banner and native ads through AdLoader, then routes each loaded ad
 * by its class into static fields or into the banner slot. Three daily rewarded-video counters
 * live in the default SharedPreferences, reset when their stored day changes, and decide whether a
 * rewarded video is loaded or kept. A guest login on a background thread fills openId, which the
 * event-tracking methods send along with each event.
 */
package com.game.wordcookies;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.wordcookies.ad.AdLoader;
import com.gogame.word.puzzle.brain.game.R;
import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.Interstitial.InterstitialAd;
import com.tortetix.ad.ads.Interstitial.InterstitialAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.ads.banner.IBanner;
import com.tortetix.ad.ads.media.VideoAd;
import com.tortetix.ad.ads.media.VideoAdListener;
import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.ads.unknown.IUBannerListener;
import com.tortetix.ad.utils.AdLog;
import com.tortetix.log.LogUtils;
import com.tortetix.gamesdk.GameSdkApi;
import com.tortetix.gamesdk.common.bean.GomoUser;
import com.jiubang.commerce.dyload.pl.chargelocker.ChargeLockerAPI;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	/**
	 * Set when an interstitial arrives in wmInflateAd; the dismiss listener destroys it and clears
	 * it before a new one is requested.
	 */
	static InterstitialAd iad;
	static InterstitialAd iad2;
	WordInterstitialAdListener mWordInterstitialAdListener;
	WordBannerListener mWordBannerListener;
	WordVideoAdListener mWordIncentiveVideoAdListener;
	WordVideoAdListener mWordInterstitialVideoAdListener;
	private static final String TAG = "DEMO_WORD";
	String openId;
	private volatile boolean loginFailed;
	FrameLayout mBanner;
	/**
	 * Holds the interstitial-type video; vad below holds the rewarded one, and both are replaced
	 * whenever a matching ad loads or refreshes.
	 */
	static VideoAd iVad;
	static VideoAd vad;
	ProgressDialog picLoadingDialog;
	ImageView splash;
	/**
	 * Only LoadAd reads and sets this flag; once set, later LoadAd calls return at once.
	 */
	private boolean isLoadAd = false;
	private static final String VIDEO_DAY = "VIDEO_DAY";
	private static final String VIDEO_PASS_DAY = "VIDEO_PASS_DAY";
	private static final String VIDEO_PLAY_DAY = "VIDEO_PLAY_DAY";
	/**
	 * Set once a banner or native ad is placed in mBanner; while true, loadBannerAd requests
	 * nothing, and disableBanner clears it.
	 */
	boolean isBannerShowing;
	boolean isNoAds = false;
	private static final int INTERSTITIAL_ID = 4872;
	private static final int INTERSTITIAL_VIDEO_ID = 5262;
	/**
	 * Copies of the stored daily counters, taken once in initAd; the listener below updates the
	 * stored values, not these fields.
	 */
	private static int watch_count = 0;
	private static int pass_watch_count = 0;
	private static int play_watch_count = 0;
	/**
	 * Every ad delivered by loadAd is kept here so onDestroy can destroy each of them.
	 */
	List<Ad> mAds;
	
	/**
	 * Height in pixels of the spacer view added under a native ad in the banner slot; it stays 0
	 * unless other code assigns it.
	 */
	private static int sGapH = 0;

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// A window feature must be requested before any content is set, and setContentView runs
		// later inside initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		initView();
		
		mUnityPlayer.requestFocus();

		// Login runs after the views and ads are set up and returns at once, because the guest
		// login itself runs on an IO thread.
		login();
	}
	
	FrameLayout contain;
	
	private void initView() {
		// The player's surfaces are told not to draw above the window, so views layered over the
		// player can still be seen.
		int childCount = mUnityPlayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mUnityPlayer.getChildAt(i);
            if (child instanceof SurfaceView) {
                ((SurfaceView) child).setZOrderOnTop(false);
            }
        }
        setContentView(R.layout.activity_main);
		contain = findViewById(R.id.contain);	    
        // The player becomes a child of the layout's container, and the banner slot comes from the
        // same layout.
        contain.addView(mUnityPlayer);
		mBanner = findViewById(R.id.banner);

		splash = (ImageView) View.inflate(this, R.layout.splash,null);
		// The splash is added inside the player so it covers the game until HideSplash removes it.
		mUnityPlayer.addView(splash);

		initAd();
	}

	private void initAd() {
		mAds = new ArrayList<>();

		//初始化广告
		mWordInterstitialAdListener = new WordInterstitialAdListener();
		mWordInterstitialVideoAdListener = new WordVideoAdListener(INTERSTITIAL_ID);
		mWordIncentiveVideoAdListener = new WordVideoAdListener(UnityHelper.INCENTIVE_VIDEO_ID);

		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A stored no-ads flag skips both the interstitial request and the banner listener, so
		// mWordBannerListener stays null in that case.
		isNoAds = sPrefs.getBoolean(UnityHelper.IS_NO_ADS, false);

		if (!isNoAds){
			mWordBannerListener = new WordBannerListener();
			loadAd(INTERSTITIAL_ID);
		}

		watch_count = initVideoCount();
		pass_watch_count = initVideoPassCount();
		play_watch_count = initVideoPlayCount();
		// The rewarded video is loaded if any one of the three counters is below its cap. For
		// example, if the plain counter has reached its cap but the pass counter has not, the
		// video is still loaded.
		if (watch_count < UnityHelper.VIDEO_TOTAL_COUNTS || pass_watch_count < UnityHelper.VIDEO_PASS_TOTAL_COUNTS
				|| play_watch_count < UnityHelper.VIDEO_PLAY_TOTAL_COUNTS){
			loadAd(UnityHelper.INCENTIVE_VIDEO_ID);
		}

		LogUtils.log(TAG, "video count = " + watch_count);
		LogUtils.log(TAG, "video pass count = " + pass_watch_count);
		LogUtils.log(TAG, "video play count = " + play_watch_count);

	}

	/**
	 * Returns today's rewarded-video count. The stored day is compared with today, the year times
	 * 1000 plus the day of the year, and the count is reset to 0 whenever the two differ. Example:
	 * stored 2026014, today 2026015, so the count is reset.
	 */
	private int initVideoCount(){
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		int oldDay = sPrefs.getInt(VIDEO_DAY, -1);
		LogUtils.log(TAG, "day = " + day );
		if (oldDay != day){
			sPrefs.edit().putInt(VIDEO_DAY, day).apply();
			sPrefs.edit().putInt(UnityHelper.VIDEO_COUNTS, 0).apply();
		}
		return sPrefs.getInt(UnityHelper.VIDEO_COUNTS, 0);
	}

	/**
	 * Same daily reset as initVideoCount, but with its own day key and counter, so the pass
	 * counter resets independently of the other two.
	 */
	private int initVideoPassCount(){
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		int oldDay = sPrefs.getInt(VIDEO_PASS_DAY, -1);
		LogUtils.log(TAG, "pass day = " + day );
		if (oldDay != day){
			sPrefs.edit().putInt(VIDEO_PASS_DAY, day).apply();
			sPrefs.edit().putInt(UnityHelper.VIDEO_PASS_COUNTS, 0).apply();
		}
		return sPrefs.getInt(UnityHelper.VIDEO_PASS_COUNTS, 0);
	}

	/**
	 * Same daily reset again, for the play counter under VIDEO_PLAY_DAY.
	 */
	private int initVideoPlayCount(){
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		int oldDay = sPrefs.getInt(VIDEO_PLAY_DAY, -1);
		LogUtils.log(TAG, "play day = " + day );
		if (oldDay != day){
			sPrefs.edit().putInt(VIDEO_PLAY_DAY, day).apply();
			sPrefs.edit().putInt(UnityHelper.VIDEO_PLAY_COUNTS, 0).apply();
		}
		return sPrefs.getInt(UnityHelper.VIDEO_PLAY_COUNTS, 0);
	}

	/**
	 * Only logs banner events; it is attached to a BannerAd on the UI thread in wmInflateAd.
	 */
	private class WordBannerListener implements IUBannerListener {


		@Override
		public void onAdLoaded(IBanner iBanner) {
			AdLog.e(TAG, " WordBannerListener:onAdLoaded");
		}

		@Override
		public void onRefreshed(Ad ad) {
			AdLog.e(TAG, " WordBannerListener:onRefreshed");
		}


		@Override
		public void onAdClicked(Ad ad) {
			AdLog.e(TAG, " WordBannerListener:onAdClicked");
		}


		@Override
		public void onImpression(Ad ad) {
			AdLog.e(TAG, " WordBannerListener:onImpression");
		}

		@Override
		public void onAdError(String error) {
			AdLog.e(TAG, " WordBannerListener:onAdError");
		}
	}

	private class WordInterstitialAdListener implements InterstitialAdListener {


		@Override
		public void onInterstitialDismissed(Ad ad) {
			// Once dismissed, the interstitial is spent, so it is destroyed and cleared, and a
			// fresh one is requested unless ads are turned off.
			AdLog.e(TAG, " WordInterstitialAdListener:onInterstitialDismissed");
			iad.destroy();
			iad = null;
			if (!isNoAds){
				loadAd(INTERSTITIAL_ID);
			}

		}

		@Override
		public void onAdClicked(Ad ad) {
			AdLog.e(TAG, " WordInterstitialAdListener:onAdClicked");
		}


		@Override
		public void onImpression(Ad ad) {
			AdLog.e(TAG, " WordInterstitialAdListener:onImpression");
		}
	}

	@Override protected void onNewIntent (Intent intent)
	{
		// Stores the newest intent so later getIntent calls see it rather than the one that first
		// started the activity.
		setIntent(intent);
	}

	@Override protected void onDestroy ()
	{
		LogUtils.log("UnityPlayerActivity", "onDestroy");
		// The player is shut down first, then every loaded ad is destroyed before the activity
		// itself.
		mUnityPlayer.quit();
		if(mAds != null){
			for (Ad ad : mAds) {
				ad.destroy();
			}
		}
		super.onDestroy();
	}

	@Override protected void onPause ()
	{
		LogUtils.log("UnityPlayerActivity", "onPause");
		super.onPause();
		// The base class pauses first and the player after it; onResume below runs in the opposite
		// order.
		mUnityPlayer.pause();
	}

	@Override protected void onResume ()
	{
		LogUtils.log("UnityPlayerActivity", "onResume");
		super.onResume();
		mUnityPlayer.resume();
		// A guest login that failed is tried again when the player comes back.
		if (loginFailed) {
			loginFailed = false;
			login();
		}
	}

	@Override public void onLowMemory ()
	{
		LogUtils.log("UnityPlayerActivity", "onLowMemory");
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level) {
		LogUtils.log("UnityPlayerActivity", "onTrimMemory");
		super.onTrimMemory(level);
		// Only the critical trim level is passed on to the player; milder levels are handled by
		// the base class alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent (KeyEvent event)
	{
		// Multi-key events skip normal dispatch and go straight to the player. Other key events
		// take the usual path, which ends in onKeyDown or onKeyUp below and reaches the player
		// there.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	@Override public boolean onKeyUp (int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown (int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent (MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 4369 are passed to the payment handler, and any exception
		// it throws is dropped.
		switch (requestCode){
			case 4369:
				try {
					GameSdkApi.payResultHandler(requestCode,resultCode,data);
				}catch (Exception e){

				}
				break;
		}
           // Every result, whatever its request code, is also handed to the Facebook result
           // handler.
           GameSdkApi.facebookResultHandler(requestCode, resultCode, data);

	}

	public void LoadAd() {
		if (isNoAds || isLoadAd){
			return;
		}

		isLoadAd = true;

	}

	public void HideSplash() {
		// Once the runnable has cleared splash, later calls do nothing. The banner request is made
		// on the calling thread, while the view removal is posted to the UI thread.
		if (splash != null){
			loadBannerAd();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUnityPlayer.removeView(splash);
					splash = null;
				}
			});
		}
	}

	public void BeforeHelp() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is built once and reused; Help dismisses it when the picture bytes
				// arrive.
				if (picLoadingDialog == null) {
					picLoadingDialog = new ProgressDialog(UnityPlayerActivity.this, R.style.loading_dialog);
					picLoadingDialog.setCanceledOnTouchOutside(false);
				}
				picLoadingDialog.show();
			}
		});
	}

	/**
	 * Expects PNG bytes. The dialog is closed first, so it does not stay open even when storing
	 * fails and the method returns without offering to share.
	 */
	public void Help(final byte[] bytes) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (picLoadingDialog != null) {
					picLoadingDialog.dismiss();
				}
				// The picture is put in the media store, so that the app it is shared with can read it.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
				Uri picture = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				try (OutputStream out = getContentResolver().openOutputStream(picture)) {
					out.write(bytes);
				} catch (Exception e) {
					LogUtils.error(TAG, "Help picture not stored: " + e);
					return;
				}
				// The read-permission flag lets the chosen app open the media-store entry through
				// its content URI.
				Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
						.putExtra(Intent.EXTRA_STREAM, picture).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(send, null));
			}
		});
	}

	private void loadAd(final int type){
		// When the loader delivers an ad, it is kept for onDestroy and passed on together with the
		// requested type, because wmInflateAd needs that type to tell the two kinds of video
		// apart.
		new AdLoader(this,type){
			@Override
			public void onAdLoaded(Ad ad) {
				mAds.add(ad);
				wmInflateAd(type, ad);
			}
		};
	}

	public void loadBannerAd() {
		// Requests nothing when ads are off or a banner or native ad already fills the slot.
		if (!isNoAds && !isBannerShowing){
			loadAd(5260);
		}
	}

	private void wmInflateAd(int adType, final Ad ad) {
		// Banner and native ads change views, so that work is posted to the UI thread.
		// Interstitials and videos are only stored and given their listeners.
		if (ad instanceof BannerAd){
			AdLog.e(TAG, " BannerAd inflateAd ");

			final BannerAd bannerAd = (BannerAd) ad;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bannerAd.setBannerAdListener(mWordBannerListener);
					mBanner.removeAllViews();
					mBanner.addView(bannerAd.getAdView());
					mBanner.setVisibility(View.VISIBLE);

					isBannerShowing = true;
				}
			});
		} else if (ad instanceof InterstitialAd){
			AdLog.e(TAG, " InterstitialAd inflateAd ");
			iad = (InterstitialAd) ad;
			iad.setInterstitialAdListener(mWordInterstitialAdListener);

		} else if (ad instanceof VideoAd){
			AdLog.e(TAG, " VideoAd inflateAd ");
			// The interstitial video listener was built with INTERSTITIAL_ID, and the same id is
			// used here to tell an interstitial video from a rewarded one.
			if (adType == INTERSTITIAL_ID){
				iVad = (VideoAd) ad;
				iVad.setVideoAdListener(mWordInterstitialVideoAdListener);
			} else if (adType == UnityHelper.INCENTIVE_VIDEO_ID){
				vad = (VideoAd) ad;
				// The game's RewardedButton object is told the daily count read at startup, so it
				// can refresh its display.
				UnityPlayer.UnitySendMessage("RewardedButton", "RefreshUI", watch_count + "");
				vad.setVideoAdListener(mWordIncentiveVideoAdListener);
			}
		} else if (ad instanceof NativeAd){
			AdLog.e(TAG, " NativeAd inflateAd ");

			final NativeAd nativeAd = (NativeAd) ad;

			// Inflated against mBanner only for its layout parameters; the view is attached later
			// on the UI thread.
			final RelativeLayout adLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ad_banner, mBanner, false);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBanner.removeAllViews();
					mBanner.addView(adLayout);
					inflateNativeAd(nativeAd, adLayout);

					View view = new View(getApplicationContext());
					// A full-width spacer of height sGapH is placed below the native ad inside the
					// slot.
					mBanner.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, sGapH);
					mBanner.setVisibility(View.VISIBLE);
					isBannerShowing = true;
				}
			});
		}
	}

	private class WordVideoAdListener implements VideoAdListener{

		/**
		 * The ad type this listener was built for; onRefreshed switches on it, while
		 * onVideoPlayFinish uses UnityHelper.videoShow instead.
		 */
		private int adType;

		public WordVideoAdListener(int adType) {
			this.adType = adType;
		}

		@Override
		public void onAdClicked(Ad ad) {
			AdLog.e(TAG, " WordVideoAdListener:onAdClicked");
		}

		@Override
		public void onImpression(Ad ad) {
			AdLog.e(TAG, " WordVideoAdListener:onImpression");
		}

		@Override
		public void onVideoPlayFinish(Ad ad) {
			AdLog.e(TAG, " WordVideoAdListener:onVideoPlayFinish");
			int count;
			SharedPreferences sPrefs;
			// The counter that grows is picked from the video currently being shown, not from this
			// listener's type. The new value is stored at once, so the next daily check sees it.
			switch (UnityHelper.videoShow){
				case UnityHelper.INCENTIVE_VIDEO_ID:
					sPrefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayerActivity.this);
					count = sPrefs.getInt(UnityHelper.VIDEO_COUNTS, 0);
					count++;
					sPrefs.edit().putInt(UnityHelper.VIDEO_COUNTS, count).apply();
					break;

				case UnityHelper.PLAY_VIDEO_ID:
					sPrefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayerActivity.this);
					count = sPrefs.getInt(UnityHelper.VIDEO_PLAY_COUNTS, 0);
					count++;
					sPrefs.edit().putInt(UnityHelper.VIDEO_PLAY_COUNTS, count).apply();
					break;

				case UnityHelper.PASS_VIDEO_ID:
					sPrefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayerActivity.this);
					count = sPrefs.getInt(UnityHelper.VIDEO_PASS_COUNTS, 0);
					count++;
					sPrefs.edit().putInt(UnityHelper.VIDEO_PASS_COUNTS, count).apply();

					break;
			}
			// The rewarded dialog is shown after every finished video, even when videoShow matches
			// none of the three cases.
			UnityHelper.showRewardedDialog("2");
		}

		@Override
		public void onVideoDismiss(Ad ad) {
			AdLog.e("WordVideoAdListener:onVideoDismiss");
		}

		@Override
		public void onRefreshed(Ad ad) {
			// A refreshed rewarded video replaces vad only while some daily counter is under its
			// cap. The two game buttons then get fresh counts read from storage.
			switch (adType) {
				case UnityHelper.INCENTIVE_VIDEO_ID:
					SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayerActivity.this);
					int need_watch_count = sPrefs.getInt(UnityHelper.VIDEO_COUNTS, 0);
					int pass_watch_count = sPrefs.getInt(UnityHelper.VIDEO_PASS_COUNTS, 0);
					int play_watch_count = sPrefs.getInt(UnityHelper.VIDEO_PLAY_COUNTS, 0);
					if (need_watch_count < UnityHelper.VIDEO_TOTAL_COUNTS || pass_watch_count < UnityHelper.VIDEO_PASS_TOTAL_COUNTS
							|| play_watch_count < UnityHelper.VIDEO_PLAY_TOTAL_COUNTS){
						vad = (VideoAd) ad;
						UnityPlayer.UnitySendMessage("RewardedButton", "RefreshUI", need_watch_count + "");
						UnityPlayer.UnitySendMessage("RewardedWinButton", "RefreshUI", pass_watch_count + "");
					}
					break;
				case INTERSTITIAL_ID:
				case INTERSTITIAL_VIDEO_ID:
					if (!isNoAds){
						// A refreshed interstitial video is kept only while ads are on.
						iVad = (VideoAd) ad;
					}
					break;
			}
		}
	}

	private void inflateNativeAd(NativeAd nativeAd, ViewGroup adView) {
		ImageView adChoiceView = adView.findViewById(R.id.ad_choice);
		ImageView adIconView = adView.findViewById(R.id.native_ad_icon);
		TextView adTitleView = adView.findViewById(R.id.native_ad_title);
		TextView adBodyView = adView.findViewById(R.id.native_ad_body);

		adTitleView.setText(nativeAd.getAdTitle());
		adBodyView.setText(nativeAd.getAdBody());

		NativeAd.Image adIcon = nativeAd.getAdIcon();
		if (adIcon != null) {
			downloadAndSetImage(adIconView, adIcon.getUrl());
		}

		// The whole layout is registered, so a click anywhere on it counts as a click on the ad,
		// except on views that have their own click listener.
		nativeAd.registerViewForInteraction(adView);

		NativeAd.Image adChoicesIcon = nativeAd.getAdChoicesIcon();
		if (adChoicesIcon != null) {
			downloadAndSetImage(adChoiceView, adChoicesIcon.getUrl());
			final String linkUrl = nativeAd.getAdChoicesLinkUrl();
			// The ad-choices icon opens its link in a viewer only when the link is not empty;
			// otherwise the icon is shown without a click handler.
			if (!TextUtils.isEmpty(linkUrl)) {
				adChoiceView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(linkUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			}
		}
	}

	private void downloadAndSetImage(ImageView imageView, String imageUrl) {
		// The shared ImageLoader instance fetches the image from the URL and places it in the
		// view.
		ImageLoader.getInstance(this).display(imageView, imageUrl);
	}

	private void startAdViewAnim(final View view){
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
		valueAnimator.setDuration(1000);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				if (value < 1f){
					view.getLayoutParams().height = (int) (value * 200);
				} else {
					view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				view.requestLayout();
			}
		});
		valueAnimator.start();
	}

	// 禁用banner广告
	public void disableBanner() {
		// Clearing isBannerShowing lets a later loadBannerAd call fill the slot again.
		if (mBanner != null) {
			mBanner.removeAllViews();
			mBanner.setVisibility(View.GONE);
			isBannerShowing = false;
		}
	}

	public void onTest(View view){
		// Takes a View parameter, as a click handler from a layout does, and opens the
		// charge-locker screen from this activity.
		ChargeLockerAPI.openChargeLockerActivity(this);
	}

	public void login() {
		// The guest login runs on an IO scheduler, and with no observeOn the observer callbacks
		// also run on that thread. This is why loginFailed is volatile: it is written here and
		// read on the main thread in onResume.
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				GomoUser user = GameSdkApi.guestLogin();
				// openId is written from the IO thread; events tracked before this point send a
				// null openId.
				openId = user.getOpenId();
				subscriber.onNext(openId);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				// An exception thrown by guestLogin or by reading its result reaches this method
				// and marks the login for a retry in onResume.
				LogUtils.error(TAG, "guest login failed: " + throwable);
				loginFailed = true;
			}

			@Override
			public void onNext(String openId) {
				onLoginSuccess(openId);
			}

			private void onLoginSuccess(String openId) {
			}
		});

	}

	public void LevelUpload(int level, int stars, int moves){
		// Numbers are turned into strings through concatenation; unused slots in the other
		// tracking calls are filled with empty strings.
		EventTracker.track(getApplicationContext(),openId,"wm_level_completed",level+"",stars+"",moves+"");
	}
	public void ShopUpload(int action){
		EventTracker.track(getApplicationContext(),openId,"wm_item_click",action+"","");
	}
	public void ShopSuccess(int action){
		EventTracker.track(getApplicationContext(),openId,"wm_item_buy",action+"","");
	}
	public void MainIconUpload(int action){
		EventTracker.track(getApplicationContext(),openId,"wm_mainmenu_click",action+"","");
	}
	public void OtherIconUpload(int action){
		EventTracker.track(getApplicationContext(),openId,"wm_othermenu_click",action+"","");
	}
	public void VideoUpload(){
		EventTracker.track(getApplicationContext(),openId,"wm_video_click","","");
	}
}
