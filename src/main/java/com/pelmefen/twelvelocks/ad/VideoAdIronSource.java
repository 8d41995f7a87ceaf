/*
 * Wraps the IronSource SDK for interstitial and rewarded video ads, tracking each kind with
 * loaded, opened and failed flags. The SDK listener callbacks set these flags, and the ad manager
 * polls them through the isVideo methods. checkReload turns a failed flag into a new load request.
 * Closing either kind of ad notifies the manager through onRewarded and then reloads that kind.
 */
package com.pelmefen.twelvelocks.ad;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class VideoAdIronSource {
	private final VideoAdManager videoAdManager;

	private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

	private boolean loaded;
	private boolean opened;
	/**
	 * Starts true so the constructor's checkReload(false) sends the first interstitial load
	 * request.
	 */
	private boolean failed = true;

	private boolean rewardedLoaded;
	private boolean rewardedOpened;
	private boolean rewardedFailed;

	public VideoAdIronSource(final VideoAdManager videoAdManager) {
		this.videoAdManager = videoAdManager;

		InterstitialListener interstitialListener = new InterstitialListener() {

			@Override
			public void onInterstitialAdReady() {
				loaded = true;
				failed = false;
			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				failed = true;
			}

			@Override
			public void onInterstitialAdOpened() {
				opened = true;
			}

			@Override
			public void onInterstitialAdClosed() {
				// Marking the ad failed after it closes makes the checkReload(false) below request
				// a fresh interstitial; the manager is told first.
				opened = false;
				loaded = false;
				failed = true;

				videoAdManager.onRewarded();
				checkReload(false);
			}

			@Override
			public void onInterstitialAdShowSucceeded() {

			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				// A failed show is treated like a failed load, so the interstitial is requested
				// again right away.
				failed = true;
				checkReload(false);
			}

			@Override
			public void onInterstitialAdClicked() {

			}
		};

		RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
			@Override
			public void onRewardedVideoAdOpened() {
				rewardedOpened = true;
			}

			@Override
			public void onRewardedVideoAdClosed() {
				rewardedOpened = false;
				rewardedFailed = true;

				videoAdManager.onRewarded();
				checkReload(true);
			}

			@Override
			public void onRewardedVideoAvailabilityChanged(boolean available) {
				// The SDK reports rewarded readiness as an availability change rather than a ready
				// event, so the flag mirrors it directly.
				rewardedLoaded = available;
			}

			@Override
			public void onRewardedVideoAdStarted() {

			}

			@Override
			public void onRewardedVideoAdEnded() {

			}

			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {

			}

			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
				rewardedFailed = true;
				checkReload(true);
			}

			@Override
			public void onRewardedVideoAdClicked(Placement placement) {

			}
		};

		// The listeners are set before init so the flags receive SDK events from the start.
		IronSource.setInterstitialListener(interstitialListener);
		IronSource.setRewardedVideoListener(rewardedVideoListener);

		// Opt out of device id use and mark traffic as child-directed
		IronSource.setMetaData("is_deviceid_optout","true");
		IronSource.setMetaData("is_child_directed","true");

		// Both ad units are started with the manager's game activity; pause and resume below
		// forward that activity's lifecycle to the SDK.
		IronSource.init(videoAdManager.gameActivity, APP_KEY, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
		IronSource.shouldTrackNetworkState(videoAdManager.gameActivity, true);

		checkReload(true);
		checkReload(false);
	}

	public void pause() {
		IronSource.onPause(videoAdManager.gameActivity);
	}

	public void resume() {
		IronSource.onResume(videoAdManager.gameActivity);
	}

	/**
	 * Only a set failed flag triggers a load, and the flag is cleared before loading. For example,
	 * after a close sets failed to true, the first call clears loaded and failed and calls
	 * loadInterstitial; later calls do nothing until a callback sets failed again. The rewarded
	 * path first polls availability, and when a video is available it clears the failed flag.
	 */
	public void checkReload(boolean rewarded) {
		if (rewarded) {
			rewardedLoaded = IronSource.isRewardedVideoAvailable();
			if (rewardedLoaded) rewardedFailed = false;

			if (rewardedFailed) {
				rewardedFailed = false;
				IronSource.loadRewardedVideo();
			}
		} else {
			if (failed) {
				loaded = false;
				failed = false;
				IronSource.loadInterstitial();
			}
		}
	}

	public boolean isVideoLoaded(boolean rewarded) {
		return rewarded ? rewardedLoaded : loaded;
	}

	public boolean isVideoOpened(boolean rewarded) {
		return rewarded ? rewardedOpened : opened;
	}

	public boolean isVideoFailed(boolean rewarded) {
		return rewarded ? rewardedFailed : failed;
	}

	public void update() {

	}

	/**
	 * Nothing is checked here, so callers use isVideoLoaded first; the outcome arrives through the
	 * listener callbacks.
	 */
	public void showVideo(boolean rewarded) {
		if (rewarded)
			IronSource.showRewardedVideo();
		else
			IronSource.showInterstitial();
	}

	public void destroy() {

	}
}
