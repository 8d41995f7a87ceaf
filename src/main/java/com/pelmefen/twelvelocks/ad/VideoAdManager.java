/*
 * Wraps a VideoAdIronSource so the game can ask whether a video is loaded, show one, and pass
 * pause, resume, update and destroy through; the rewarded flag picks between the two kinds of
 * video. A reward goes through onRewarded to whatever scene ScenesManager holds at that moment.
 */
package com.pelmefen.twelvelocks.ad;

import android.app.Activity;

import com.pelmefen.twelvelocks.ScenesManager;

/**
 * Joins the ad network's video ads to the game: a closed video rewards the open scene.
 */
public class VideoAdManager {

    public Activity gameActivity;

    private ScenesManager scenesManager;
    private VideoAdIronSource videoAd;

    public VideoAdManager(Activity gameActivity, ScenesManager scenesManager) {
        this.gameActivity = gameActivity;
        this.scenesManager = scenesManager;

        videoAd = new VideoAdIronSource(this);
    }

    public void onRewarded() {
        scenesManager.getScene().onRewarded();
    }

    public boolean isVideoLoaded(boolean rewarded) {
        return videoAd.isVideoLoaded(rewarded);
    }

    public void showVideo(boolean rewarded) {
        videoAd.showVideo(rewarded);
    }

    public void pause() {
        videoAd.pause();
    }

    public void resume() {
        videoAd.resume();
    }

    public void update() {
        videoAd.update();
    }

    public void destroy() {
        videoAd.destroy();
    }
}
