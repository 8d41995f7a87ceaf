/*
 * Runs the game from the command line: main puts the commands file path in a system property and
 * runs Phone through JUnit, exiting 0 on success and 1 on failure. Phone starts the activity and
 * turns each line of the file into touches, the back key, lifecycle calls, waits or PNG
 * screenshots. The static helpers are shared with the tests. Time advances only through frame(),
 * which moves the main looper on by FRAME_MS before drawing.
 */
package com.pelmefen.twelvelocks;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: runs GameManager under Robolectric, which plays the phone's part (a 1280x720
 * landscape screen that shows a frame every 30 ms, media info for the media player, touches and
 * keys), with the commands of the file named on the command line, one a line.
 */
public class Start {

    public static final int FRAME_MS = 30;

    public static void main(String[] args) {
        // JUnitCore creates Phone itself, so the path reaches it through a system property;
        // without an argument, args[0] throws.
        System.setProperty("commands", args[0]);
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The media player can play the game's sounds; Robolectric needs to be told so. */
    public static ActivityController<GameManager> startGame() {
        // Every data source is reported as 1000 ms long with no preparation delay; the shadow
        // media player rejects sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() takes the activity through create, start and resume, so it is visible and
        // running.
        return Robolectric.buildActivity(GameManager.class).setup();
    }

    /** The screen as the phone shows it now. */
    public static Bitmap frame(GameManager activity) {
        // Advancing the main looper runs the work posted for this frame before the window is drawn
        // into a bitmap of its own size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The update loop runs on while the screen shows a frame every FRAME_MS. */
    public static void waitFor(GameManager activity, long ms) throws InterruptedException {
        // Uses wall-clock time: each pass draws a frame and sleeps FRAME_MS, so 300 ms gives at
        // most about ten frames, fewer when drawing is slow.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            frame(activity);
            Thread.sleep(FRAME_MS);
        }
    }

    public static void touch(GameManager activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with down time and event time both now and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void backKey(GameManager activity) {
        // A down then an up, as a real press; idling afterwards runs whatever the back handling
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A 1280x720 landscape screen at mdpi with native graphics, so the drawn pixels are real.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {

        @Test
        public void run() throws Exception {
            ActivityController<GameManager> controller = startGame();

            for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
                String[] words = line.trim().split("\\s+");
                // A blank line splits to one empty word and is skipped.
                if (words[0].isEmpty())
                    continue;
                System.out.println("> " + line.trim());
                GameManager activity = controller.get();

                switch (words[0]) {
                    case "down":
                    case "move":
                    case "up":
                    case "tap":
                        // A missing coordinate throws; "tap" sends a down and an up at one point
                        // with no move between.
                        float x = Float.parseFloat(words[1]), y = Float.parseFloat(words[2]);
                        if (words[0].equals("down") || words[0].equals("tap"))
                            touch(activity, MotionEvent.ACTION_DOWN, x, y);
                        if (words[0].equals("move"))
                            touch(activity, MotionEvent.ACTION_MOVE, x, y);
                        if (words[0].equals("up") || words[0].equals("tap"))
                            touch(activity, MotionEvent.ACTION_UP, x, y);
                        break;
                    case "back":
                        backKey(activity);
                        // Once the activity is finishing, the remaining commands are not run.
                        if (activity.isFinishing()) {
                            System.out.println("the game has left");
                            controller.pause().stop().destroy();
                            return;
                        }
                        break;
                    case "pause":
                        controller.pause();
                        break;
                    case "resume":
                        controller.resume();
                        break;
                    case "restart":
                        controller.pause().stop().destroy();
                        // The old activity is destroyed first; the next command reads the new one
                        // through controller.get().
                        controller = startGame();
                        break;
                    case "wait":
                        waitFor(activity, Long.parseLong(words[1]));
                        break;
                    case "shot":
                        try (FileOutputStream out = new FileOutputStream(words[1])) {
                            // The file name is the second word; PNG ignores the quality of 100.
                            frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        break;
                    default:
                        System.out.println("unknown command: " + words[0]);
                }
            }
            // Reached when the file runs out without the game having left.
            controller.pause().stop().destroy();
        }
    }
}
