/*
 * Draws the current scene, scaling the canvas so that GAME_HEIGHT virtual units fill its height.
 * The width in virtual units follows from the aspect ratio and is published through GameManager's
 * static fields. Nothing is drawn until init supplies the scenes manager.
 */
package com.pelmefen.twelvelocks;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class GameView extends View {

	private ScenesManager manager;
	private float canvasScale = 0, lastHeight = 0;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameView(Context context) {
		super(context);
		
		setKeepScreenOn(true);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(ScenesManager manager) {
		this.manager = manager;
	}
	
	private void tryResetCanvas(Canvas canvas) {
		// Integer division: for a 1920x1080 canvas, 1920*640/1080 gives 1137, and the scale
		// becomes 1080/640 = 1.6875.
		int curWidth = ((canvas.getWidth() * GameManager.GAME_HEIGHT) / canvas.getHeight());
		
		// Recomputes only when the height or derived width changes, or before the first scale is
		// set.
		if(lastHeight == canvas.getHeight() && curWidth == GameManager.GAME_WIDTH && canvasScale != 0)
			return;
		
		lastHeight = canvas.getHeight();
		canvasScale = (float)canvas.getHeight() / GameManager.GAME_HEIGHT;
		manager.setCanvasPositions(0, 0, canvasScale);
		
		GameManager.GAME_WIDTH = curWidth;
		GameManager.GAME_SCALE = canvasScale;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(manager != null) {
			tryResetCanvas(canvas);
			manager.redraw(canvas);
		}
	}
}
