/*
 * Loads the two swap effects and the click when built and keeps their ids, then passes play
 * requests on to SoundsManager. It must be built after SoundsManager, whose loadSound supplies
 * every id.
 */
package com.pelmefen.twelvelocks.misc;

import com.pelmefen.twelvelocks.R;

/**
 * The effects that every scene plays, loaded once into the sound pool.
 */
public class GameSounds {

    public int[] soundsSwap;
    public int soundClick;

    private SoundsManager soundsManager;

    public GameSounds(SoundsManager soundsManager) {
        this.soundsManager = soundsManager;

        soundsSwap = new int[] { soundsManager.loadSound(R.raw.snd_swap_01), soundsManager.loadSound(R.raw.snd_swap_02) };
        soundClick = soundsManager.loadSound(R.raw.snd_click);
    }

    public void playSound(int soundId) {
        soundsManager.playSound(soundId);
    }

    public void playMusic(int musicId) {
        soundsManager.playMusic(musicId);
    }
}
