/*
 * Requests AdMob banners and a splash interstitial for one ad item and reports each outcome to the
 * listener. Banner calls choose a publisher id and size, build a fresh AdView on the UI thread,
 * and hand it to the listener once it loads, or report a failure. initPreLoad builds the
 * interstitial from the splashscreen id, and its load callback can show it right away.
 * showInterstitial and isPreloaded return true only after that preload has loaded, so initPreLoad
 * has to run first.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobHandler extends AbsAdUserActionHandler {

	private static final String TAG = "AdmobHandler";

	private AdsHandlerListener mListener;

	private AdView mAdView;
	private InterstitialAd mInterstitial;

	private AdmobAdItem mItem = null;

	public AdmobHandler(AdmobAdItem item, AdsHandlerListener listener) {

		mItem = item;
		mListener = listener;
	}

	@Override
	public void refreshAdViewBanner(Activity activity) {
		//NOTHING
	}

	@Override
	public void getBanner(Activity activity) {
		// List screens use the list publisher id, while getWidgetAdContent always uses the home
		// publisher id whatever the key.
		getAdmobBanner(activity, getAdSize(activity), mItem.getListPublisherId());
	}

	@Override
	public void getWidgetAdContent(Activity activity, String adTypeKey) {
		switch (adTypeKey) {
			case "homeBanner":
				getAdmobBanner(activity, getAdSize(activity), mItem.getHomePublisherId());
				break;
			case "homeRectangle":
				// Only "homeRectangle" uses the fixed medium rectangle; every other key
				// gets an adaptive banner.
				getAdmobBanner(activity, AdSize.MEDIUM_RECTANGLE , mItem.getHomePublisherId());
				break;
			default:
				getAdmobBanner(activity, getAdSize(activity), mItem.getHomePublisherId());
				break;
		}
	}

	private void getAdmobBanner(final Activity activity, final AdSize adSize, final String publisherId) {
		// When the id fails Utils.isStringValid, failure is reported at once on the calling thread
		// and no view is created.
		if (Utils.isStringValid(publisherId)) {
			// Views must be created and loaded on the UI thread, so the whole build-and-load step
			// is posted there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					AdRequest adRequest = new AdRequest.Builder().build();


					// Every call replaces mAdView; the listener below reports its own view, not
					// whichever view the field holds when the load finishes.
					mAdView = new AdView(activity);
					final AdView adView = mAdView;
					mAdView.setAdUnitId(publisherId);
					mAdView.setAdSize(adSize);

					mAdView.setAdListener(new AdListener() {

						@Override
						public void onAdClosed() {
							GBLog.v(TAG, "onAdClosed");
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {

							switch (errorCode) {
								case AdRequest.ERROR_CODE_INTERNAL_ERROR:
									GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
									break;
								case AdRequest.ERROR_CODE_INVALID_REQUEST:
									GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INVALID_REQUEST");
									break;
								case AdRequest.ERROR_CODE_NETWORK_ERROR:
									GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NETWORK_ERROR");
									break;
								case AdRequest.ERROR_CODE_NO_FILL:
									GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NO_FILL");
									break;
								default:
									GBLog.w(TAG, "failed to receive ad = UNKNOWN : code = " + errorCode);
							}

							// Every load error, known code or not, ends in the same
							// didFailGetBanner call after logging.
							mListener.didFailGetBanner();
						}

						@Override
						public void onAdLeftApplication() {
							GBLog.v(TAG, "onAdLeftApplication");
						}

						@Override
						public void onAdOpened() {
							GBLog.v(TAG, "onAdOpened");
						}

						@Override
						public void onAdLoaded() {
							GBLog.v(TAG, "onAdLoaded");
							mListener.didGetBanner(adView);
						}

					});

					mAdView.loadAd(adRequest);

				}
			});
		} else {
			mListener.didFailGetBanner();
		}
	}

	@Override
	public void stop() {
		//NOTHING
	}

	@Override
	public boolean showInterstitial() {
		super.showInterstitial();
		
		// Returns false when initPreLoad was never called, skipped the interstitial for a missing
		// id, or the ad has not finished loading.
		if (mInterstitial != null && mInterstitial.isLoaded()) {
							
			if (mListener != null){
				// The listener hears of the splash before the interstitial is shown, with no view
				// and this handler as the source.
				mListener.didGetSplash(null, false, false, this);
			}			
		
			mInterstitial.show();
			
			return true;
		}
		
		return false;
	}

	@Override
	public void initPreLoad(boolean showAfterLoad) {

		// A null or empty splashscreen id skips the interstitial and reports didFailGetSplash, so
		// later show calls return false.
		if (mItem != null && mItem.getSplashscreenPublisherId() != null && mItem.getSplashscreenPublisherId().length() > 0) {
			mInterstitial = new InterstitialAd(GBApplication.getAppContext());

            mInterstitial.setAdUnitId(mItem.getSplashscreenPublisherId());
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitial.loadAd(adRequest);

			mInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					GBLog.v(TAG, "onAdClosed");

					mListener.didClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

					switch (errorCode) {
						case AdRequest.ERROR_CODE_INTERNAL_ERROR:
							GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
							break;
						case AdRequest.ERROR_CODE_INVALID_REQUEST:
							GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INVALID_REQUEST");
							break;
						case AdRequest.ERROR_CODE_NETWORK_ERROR:
							GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NETWORK_ERROR");
							break;
						case AdRequest.ERROR_CODE_NO_FILL:
							GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NO_FILL");
							break;
						default:
							GBLog.w(TAG, "failed to receive ad = UNKNOWN : code = " + errorCode);
					}

					// A failed interstitial load leaves mInterstitial set but never loaded, so
					// isPreloaded stays false.
					mListener.didFailGetSplash();
				}

				@Override
				public void onAdLeftApplication() {
					GBLog.v(TAG, "onAdLeftApplication");
				}

				@Override
				public void onAdOpened() {
					GBLog.v(TAG, "onAdOpened");
				}

				@Override
				public void onAdLoaded() {
					GBLog.v(TAG, "onAdLoaded");
					
					// With showAfterLoad true, the ad is shown as soon as it loads, through the
					// same showInterstitial path that notifies the listener first.
					onAdsPreloaded();

					
					if (showAfterLoad){
						showInterstitial();
					}
					
				}

			});
		} else {
			mListener.didFailGetSplash();
		}
		
		
	}
	
	@Override
	public boolean isPreloaded() {
		// Both the base class check and a loaded interstitial must hold; either one alone yields
		// false.
		if (super.isPreloaded()){
			return (mInterstitial != null && mInterstitial.isLoaded());
		}
		
		return false;
	}
	
	@Override
	public boolean canPreload() {
		// Always true, so callers may call initPreLoad on this handler without checking the item
		// first.
		return true;
	}

	/**
	 * Gets the ad size.
	 *
	 * @return the ad size
	 */
	private AdSize getAdSize(Activity activity) {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
        // Converts pixels to dp for the adaptive size: 1080 px at density 2.75 gives 392.7 dp,
        // which the cast truncates to 392.
        float widthDp = outMetrics.widthPixels / density;
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int)widthDp);
	}
	
}
