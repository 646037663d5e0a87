/*
 * Stand-in for the cocos2d-x plugin wrapper: it keeps the context and the surface view it is
 * given and logs the lifecycle calls it is told of.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class PluginWrapper {
	private static final String TAG = "PluginWrapper";
	private static Context context;
	private static GLSurfaceView glSurfaceView;

	public static void init(Context context) {
		PluginWrapper.context = context;
		Log.i(TAG, "init " + context.getClass().getSimpleName());
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		glSurfaceView = view;
		Log.i(TAG, "setGLSurfaceView " + view.getClass().getSimpleName());
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}
}
