/*
 * Checks the looping music and the sound effects by reading SoundsManager's private players with
 * field() and inspecting them through Robolectric shadows. The music player keeps a ring of
 * MediaPlayers, and when one finishes, a slot in the ring is replaced. players() therefore
 * re-reads the array on each call, and the tests compare player instances and slot indexes rather
 * than trusting an earlier reference.
 */
package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTest extends GameTestBase {

    private MediaPlayer[] players() {
        return field(field(scenesManager.soundsManager, "musicPlayer"), "mediaPlayers");
    }

    @Test
    public void theRoomsMusicLoopsWithoutAGapAndPausesWithTheGame() throws Exception {
        start();
        MediaPlayer first = players()[0];
        assertTrue(first.isPlaying());
        assertEquals(R.raw.music_game, shadowOf(first).getSourceResId());
        // The room's music plays at 0.6 volume on the left channel.
        assertEquals(0.6f, shadowOf(first).getLeftVolume(), 0.0001f);

        // Asking for the music already playing doesn't restart it.
        scenesManager.setScene(0);
        assertSame(first, players()[0]);

        // When the first player ends, the third is rebuilt and chained after the second.
        MediaPlayer third = players()[2];
        shadowOf(first).invokeCompletionListener();
        assertNotSame(third, players()[2]);
        assertEquals(R.raw.music_game, shadowOf(players()[2]).getSourceResId());
        // The index now points at the second player, which carries the music on.
        assertEquals(1, (int) field(field(scenesManager.soundsManager, "musicPlayer"), "mediaPlayerIndex"));

        controller.pause();
        // Pausing the activity must stop both the playing player and the one that finished.
        assertFalse(players()[1].isPlaying() || first.isPlaying());
        // A level set while paused is the level the music resumes at.
        scenesManager.soundsManager.setEnabled(false);
        controller.resume();
        assertTrue(players()[1].isPlaying());
        assertEquals(0f, shadowOf(players()[1]).getLeftVolume(), 0);

        // Stopping releases the players that were only prepared as well as the one playing.
        MediaPlayer[] ring = players().clone();
        scenesManager.soundsManager.stopMusic();
        // The ring is cloned before stopping, so the loop checks the players that existed then,
        // whatever stopMusic leaves in the array.
        for (MediaPlayer player : ring)
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        controller.pause().stop().destroy();
        // After the activity is destroyed, the first slot is empty.
        assertNull(players()[0]);
    }

    @Test
    public void withSoundsDisabledMusicAndEffectsAreSilent() throws Exception {
        start();
        scenesManager.settingsManager.soundsEnabled = false;
        // The flag is saved before restart so that the new activity starts with sounds off.
        scenesManager.settingsManager.saveState();
        restart();
        assertEquals(0f, shadowOf(players()[0]).getLeftVolume(), 0);
        SoundPool soundPool = field(scenesManager.soundsManager, "soundPool");
        // The swap effect played on start is also at volume 0.
        assertEquals(0f, shadowOf(soundPool).getResourcePlaybacks(R.raw.snd_swap_01).get(0).leftVolume, 0);
    }
}
