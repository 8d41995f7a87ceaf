/*
 * Loops one music resource without gaps by keeping three MediaPlayers chained with
 * setNextMediaPlayer. play builds all three, chains them and starts the first. Each completion
 * callback rebuilds the player two steps ahead of the finished one and chains it after the one now
 * playing. mediaPlayerIndex tracks the playing player for pause and resume, and state decides
 * which of those calls act.
 */
package com.pelmefen.twelvelocks.misc;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer
{
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOP = 3;

    private Context context;
    private MediaPlayer[] mediaPlayers;
    private int mediaPlayerIndex;
    private int state;
    private int resourceId;
    /**
     * Starts at 0 until setVolume is called, so players built before that are silent.
     */
    private float volume;

    public MusicPlayer(Context context)
    {
        this.context = context;

        mediaPlayerIndex = -1;
        mediaPlayers = new MediaPlayer[3];
        state = STATE_STOP;
    }

    public void play(int resId)
    {
        // Stored before stop so the completion listener can rebuild players from the same
        // resource.
        resourceId = resId;
        stop();

        for (int i = 0; i < mediaPlayers.length; i++)
        {
            MediaPlayer mp = MediaPlayer.create(context, resId);
            mp.setVolume(volume, volume);
            mp.setOnCompletionListener(completionListener);
            mediaPlayers[i] = mp;
        }
        try
        {
            mediaPlayers[0].setNextMediaPlayer(mediaPlayers[1]);
            mediaPlayers[1].setNextMediaPlayer(mediaPlayers[2]);
            mediaPlayers[0].start();
            mediaPlayerIndex = 0;
            state = STATE_PLAYING;
        }
        catch (Error e)
        {
            // An Error while chaining or starting leaves the player in STATE_STOP.
            state = STATE_STOP;
        }
    }

    public void resume()
    {
        if (state == STATE_PAUSED)
        {
            try
            {
                // Resumes the player that was current at pause time, as kept by the listener in
                // mediaPlayerIndex.
                mediaPlayers[mediaPlayerIndex].start();
                state = STATE_PLAYING;
            }
            catch (Error e)
            {
                state = STATE_STOP;
            }
        }
    }

    public void pause()
    {
        if (state == STATE_PLAYING)
        {
            try
            {
                if (mediaPlayers[mediaPlayerIndex].isPlaying())
                    mediaPlayers[mediaPlayerIndex].pause();
                // Becomes STATE_PAUSED even when isPlaying was false and nothing was paused.
                state = STATE_PAUSED;
            }
            catch (Error e)
            {
                state = STATE_STOP;
            }
        }
    }

    public void stop()
    {
        for (int i = 0; i < mediaPlayers.length; i++)
        {
            MediaPlayer mp = mediaPlayers[i];
            // Nulled before release so setVolume, which skips null slots, never reaches a released
            // player.
            mediaPlayers[i] = null;
            if (mp != null)
            {
                try
                {
                    if (mp.isPlaying())
                        mp.stop();
                    mp.release();
                }
                catch (Error e)
                {

                }
            }
        }
        // mediaPlayerIndex is left as is; resume ignores it because state is no longer
        // STATE_PAUSED.
        state = STATE_STOP;
    }

    public void release()
    {
        for (int i = 0; i < mediaPlayers.length; i++)
        {
            MediaPlayer mp = mediaPlayers[i];
            mediaPlayers[i] = null;
            if (mp != null)
                mp.release();
        }
        state = STATE_STOP;
    }

    /**
     * Every player, paused or waiting in the chain too, gets the new level at once. The listener
     * applies the stored volume to the players it rebuilds or chains.
     */
    public void setVolume(float newVolume)
    {
        volume = newVolume;
        for (MediaPlayer mp: mediaPlayers)
            if (mp != null)
                mp.setVolume(volume, volume);
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            int newPlayerIndex = 0;
            int oldPlayerIndex = 0;

            // Example: when player 0 ends, player 1 is already playing, so player 2 is rebuilt and
            // chained after 1; player 0 itself is rebuilt when 1 ends.
            if (mp == mediaPlayers[0]) //первый доиграл, теперь играет 1
            {
                oldPlayerIndex = 1;
                newPlayerIndex = 2;
            }
            else if (mp == mediaPlayers[1])
            {
                oldPlayerIndex = 2;
                newPlayerIndex = 0;
            }
            else if (mp == mediaPlayers[2])
            {
                oldPlayerIndex = 0;
                newPlayerIndex = 1;
            }

            // oldPlayerIndex is the player that has just taken over, so it becomes current.
            mediaPlayerIndex = oldPlayerIndex;

            try
            {
                if (mediaPlayers[newPlayerIndex] != null)
                {
                    // After play, the first pass releases a player that was queued but never
                    // started; later passes release one that already finished.
                    mediaPlayers[newPlayerIndex].release();
                    mediaPlayers[newPlayerIndex] = null;
                }

                mediaPlayers[newPlayerIndex] = MediaPlayer.create(context, resourceId);
                mediaPlayers[newPlayerIndex].setOnCompletionListener(this);
                mediaPlayers[newPlayerIndex].setVolume(volume, volume);

                mediaPlayers[oldPlayerIndex].setNextMediaPlayer(mediaPlayers[newPlayerIndex]);
                mediaPlayers[oldPlayerIndex].setVolume(volume, volume);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
