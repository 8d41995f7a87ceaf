package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A test's own hand on the ad SDK stand-in: the listeners that the game gave it, and a record of
 * the callbacks that the stand-in makes from now on.
 */
public class AdNetwork {

    public static final List<String> callbacks = new ArrayList<>();

    public static RewardedVideoListener rewarded() {
        return IronSource.rewardedVideoListener;
    }

    public static InterstitialListener interstitial() {
        return IronSource.interstitialListener;
    }

    public static void recordCallbacks() {
        callbacks.clear();
        IronSource.rewardedVideoListener = recording(RewardedVideoListener.class, IronSource.rewardedVideoListener);
        IronSource.interstitialListener = recording(InterstitialListener.class, IronSource.interstitialListener);
    }

    private static <T> T recording(Class<T> type, T listener) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            callbacks.add(method.getName());
            return method.invoke(listener, args);
        }));
    }
}
