/*
 * Hosts the game screen: it keeps the display on, connects a GameView and a ScenesManager, sends
 * every touch on the layout to the scenes manager, starts scene 0, and runs a background loop that
 * updates the scene and asks for a redraw about every SLEEP_TIME milliseconds. The lifecycle
 * callbacks share the volatile active and paused flags with that loop. Pausing stops updates and
 * redraws while the loop keeps waking, and destroying makes the loop end.
 */
package com.pelmefen.twelvelocks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

public class GameManager extends Activity {

	/**
	 * The virtual height in game units; GameView scales the canvas so that this many units span
	 * the screen height.
	 */
	public final static int GAME_HEIGHT = 640;
	public final static int SLEEP_TIME = 30;
	
	public static float GAME_SCALE = 1;
	/**
	 * Stays -1 until GameView computes it on its first draw.
	 */
	public static int GAME_WIDTH = -1;
	
	private Thread thread;
	/**
	 * Volatile because the UI thread writes these flags and the loop thread reads them.
	 */
	private volatile boolean active, paused;
	
	private GameView gameView;
	private ScenesManager scenesManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        active = true;
        paused = false;
        
        setContentView(R.layout.activity_game);

        gameView = findViewById(R.id.gameView);
        
        scenesManager = new ScenesManager(this);
        gameView.init(scenesManager);
        
        RelativeLayout layout = findViewById(R.id.gameLayout);
        layout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scenesManager.touch(event);
				return true;
			}
		});
        
        scenesManager.setScene(0);
        
        thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(active) {
					long time = SystemClock.elapsedRealtime();
					
					// While paused, the loop still wakes each period but skips both update and
					// redraw.
					if(!paused) {
						scenesManager.update();
						// Uses postInvalidate because this runs off the UI thread; onDraw later
						// runs on the UI thread.
						gameView.postInvalidate();
					}
					
					// sleep for the rest of the SLEEP_TIME frame period
					long res = SLEEP_TIME - (SystemClock.elapsedRealtime() - time);
					try {
						// If an update takes 12 ms, res is 18 and the loop sleeps 18 ms; if it
						// takes 40 ms, res is -10 and max clamps the sleep to 0.
						Thread.sleep(Math.max(0, res));
					} catch (InterruptedException e) {
						Log.d("Thread error", e.toString());
					}
				}
			}
		});
        
        thread.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back goes to the scenes manager except when the scene code is 1, where default Activity
	    // handling applies.
	    if (keyCode == KeyEvent.KEYCODE_BACK && scenesManager.getSceneCode() != 1)
	        return scenesManager.backPressed();
	    else
	        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		scenesManager.pause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		scenesManager.resume();
		paused = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		scenesManager.destroy();
		// The loop thread exits only after finishing its current iteration, including the sleep.
		active = false;
		thread = null;
	}
}
