/*
 * Plays short sound effects through a SoundPool and looping music through MusicPlayer, under one
 * volume that setEnabled sets to 1 or 0. Music gets that volume times MUSIC_VOLUME, so 0.6 when
 * sound is on. playMusic ignores a request for the track already playing, and an id of 0 or less
 * just stops the music.
 */
package com.pelmefen.twelvelocks.misc;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundsManager
{
    private Activity activity;
    private SoundPool soundPool;
    private MusicPlayer musicPlayer;
    private int currentMusicId;

    protected final float MUSIC_VOLUME = 0.6f;

    private float volume = 1;

    public SoundsManager(Activity activity, boolean soundsEnabled)
    {
        this.activity = activity;
        musicPlayer = new MusicPlayer(activity.getApplicationContext());
        currentMusicId = 0;
        //это чтоб кнопка на торце громкость меняла
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Up to three effects can sound at once, on the music stream the volume keys control.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        setEnabled(soundsEnabled);
    }

    public void setEnabled(boolean enabled)
    {
        float newVolume = enabled ? 1f : 0;
        setVolume(newVolume);
    }

    public boolean getEnabled()
    {
        return volume > 0f;
    }

    public void pause()
    {
        musicPlayer.pause();
    }

    public void resume()
    {
        musicPlayer.resume();
    }

    public int loadSound(int sound)
    {
        return soundPool.load(activity, sound, 1);
    }

    public void playSound(int soundId)
    {
        // When disabled, effects still play but at volume 0, with no loop and normal rate.
        soundPool.play(soundId, volume, volume, 0, 0, 1f);
    }

    public int playRandomSound(int[] sounds)
    {
        // Math.random is below 1, so the index stays in range: three sounds and 0.7 give index 2;
        // an empty array throws.
        int id = sounds[(int) (sounds.length * Math.random())];
        playSound(id);
        return id;
    }

    public void unloadSound(int soundId)
    {
        soundPool.unload(soundId);
    }

    public void setVolume(float newVolume)
    {
        musicPlayer.setVolume(newVolume * MUSIC_VOLUME);
        volume = newVolume;
    }

    public void playMusic(int musicId)
    {
        if (musicId != currentMusicId)
        {
            stopMusic();
            currentMusicId = musicId;

            if (currentMusicId > 0)
                musicPlayer.play(currentMusicId);
        }
    }

    public void stopMusic()
    {
        // Resetting to 0 lets a later playMusic with the same id start it again.
        currentMusicId = 0;
        musicPlayer.stop();
    }

    public void unloadAll()
    {
        soundPool.release();
        musicPlayer.release();
    }
}
