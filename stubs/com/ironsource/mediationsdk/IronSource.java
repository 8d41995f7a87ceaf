// Stand-in for the ad SDK, which no registry here serves: only the members that VideoAdIronSource
// calls. No ad network is behind it, so every load reports no ad and every show fails. It keeps
// the listeners, so only a test's own call can make an ad ready, show it and close it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final int ERROR_NO_FILL = 509;

    static InterstitialListener interstitialListener;
    static RewardedVideoListener rewardedVideoListener;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setMetaData(String key, String value) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void loadInterstitial() {
        interstitialListener.onInterstitialAdLoadFailed(noAd());
    }

    public static void loadRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
    }

    public static void showInterstitial() {
        interstitialListener.onInterstitialAdShowFailed(noAd());
    }

    public static void showRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAdShowFailed(noAd());
    }

    private static IronSourceError noAd() {
        return new IronSourceError(ERROR_NO_FILL, "No ad network");
    }
}
