/*
 * Checks the help's choice of lock and its button states, that closing a rewarded video opens a
 * hint that survives a restart, and that both kinds of ad load again after a close or a failure.
 * The tests drive the ad SDK's listeners through AdNetwork and step the scene by hand with the
 * loop held. They read saved counters through a new SettingsManager, so only what saveState wrote
 * counts.
 */
package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.AdNetwork;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.scenes.game.Game;
import com.pelmefen.twelvelocks.scenes.game.minigames.MiniGameHelp;

import org.junit.Test;

import java.util.Arrays;

/**
 * The help opens under the back button, over the room; its button lies at (568, 470).
 */
public class HelpAndAdsTest extends GameTestBase {

    private MiniGameHelp openHelp(Game game) {
        tap(1077, 165);
        // Reaches the private open mini-game by reflection, after the tap on the help control at
        // (1077, 165) has opened it.
        return field(field(game, "miniGameManager"), "activeGame");
    }

    private int hintsOpened(int lock) {
        // A fresh SettingsManager reads what was saved, not the live instance's memory.
        return new SettingsManager(activity).getState(SettingsManager.HELP_1 + lock - 1);
    }

    @Test
    public void aClosedRewardedVideoOpensTheNextHintWhichStaysAfterARestart() throws Exception {
        Game game = openRoom();
        MiniGameHelp help = openHelp(game);
        assertEquals(1, help.lock);
        // No video is loaded yet, so the button starts in the state that can't show one.
        assertEquals(MiniGameHelp.BUTTON_NO_AD, help.buttonState);

        AdNetwork.rewarded().onRewardedVideoAvailabilityChanged(true);
        // One update lets the help pick up the new availability.
        updates(1);
        assertEquals(MiniGameHelp.BUTTON_SHOW_VIDEO, help.buttonState);

        AdNetwork.recordCallbacks();
        tap(568, 470);
        // The stand-in has no ad network: the show it was asked for fails and a new load starts.
        assertEquals(Arrays.asList("onRewardedVideoAdShowFailed", "onRewardedVideoAvailabilityChanged"), AdNetwork.callbacks);
        // The tap alone grants nothing; the counter is still 0.
        assertEquals(0, hintsOpened(1));

        AdNetwork.rewarded().onRewardedVideoAdOpened();
        // The close is what grants the hint, raising lock 1's counter from 0 to 1.
        AdNetwork.rewarded().onRewardedVideoAdClosed();
        assertEquals(1, hintsOpened(1));
        assertEquals(1, help.getHintsOpened());

        // The restart builds a new activity; the frame, hold and 40 updates repeat openRoom's
        // steps except setScene, and use the scene that the new game opens with.
        restart();
        Start.frame(activity);
        holdLoop();
        updates(40);
        assertEquals(1, openHelp((Game) scenesManager.getScene()).getHintsOpened());
    }

    @Test
    public void theHelpIsForTheFirstShutLockAndSaysWhenNoHintIsLeft() throws Exception {
        Game game = openRoom();
        // With lock 1 open and all three of lock 2's hints opened, the help goes to lock 2 and has
        // none left.
        scenesManager.settingsManager.setState(SettingsManager.STATE_LOCK_1, 1);
        scenesManager.settingsManager.setState(SettingsManager.HELP_2, 3);
        scenesManager.settingsManager.setState(SettingsManager.HELP_3, 2);
        scenesManager.settingsManager.saveState();
        MiniGameHelp help = openHelp(game);
        assertEquals(2, help.lock);
        assertEquals(MiniGameHelp.BUTTON_NO_HINTS, help.buttonState);

        AdNetwork.rewarded().onRewardedVideoAvailabilityChanged(true);
        updates(1);
        assertEquals(MiniGameHelp.BUTTON_NO_HINTS, help.buttonState);
        AdNetwork.rewarded().onRewardedVideoAdClosed();
        // A close with no hints left changes neither counter, not even lock 3's.
        assertEquals(3, hintsOpened(2));
        assertEquals(2, hintsOpened(3));

        game.closeMiniGame();
        // An interstitial close after the help has closed leaves the counter as it was.
        AdNetwork.interstitial().onInterstitialAdClosed();
        assertEquals(3, hintsOpened(2));
    }

    @Test
    public void videosAreLoadedAgainAfterACloseOrAFailure() throws Exception {
        openRoom();
        AdNetwork.recordCallbacks();
        AdNetwork.interstitial().onInterstitialAdReady();
        assertTrue(scenesManager.videoAdManager.isVideoLoaded(false));
        AdNetwork.interstitial().onInterstitialAdClosed();
        // A closed interstitial no longer counts as loaded.
        assertFalse(scenesManager.videoAdManager.isVideoLoaded(false));
        AdNetwork.interstitial().onInterstitialAdShowFailed(null);
        AdNetwork.rewarded().onRewardedVideoAdClosed();
        AdNetwork.rewarded().onRewardedVideoAdShowFailed(null);
        assertEquals(Arrays.asList("onInterstitialAdReady",
                "onInterstitialAdClosed", "onInterstitialAdLoadFailed",
                "onInterstitialAdShowFailed", "onInterstitialAdLoadFailed",
                "onRewardedVideoAdClosed", "onRewardedVideoAvailabilityChanged",
                "onRewardedVideoAdShowFailed", "onRewardedVideoAvailabilityChanged"), AdNetwork.callbacks);

        scenesManager.videoAdManager.showVideo(false);
        // Showing an interstitial with none loaded ends in a show failure, the tenth callback
        // recorded.
        assertEquals("onInterstitialAdShowFailed", AdNetwork.callbacks.get(9));
    }
}
