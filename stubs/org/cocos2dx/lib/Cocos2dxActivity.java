/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project). It shows
 * the view that onCreateView() makes; it has no GL thread, so runOnGLThread runs the work on the
 * main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine's onCreate also loads its native libraries and builds a layout around this
		// view.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
