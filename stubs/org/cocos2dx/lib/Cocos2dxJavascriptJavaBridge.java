/*
 * Stand-in for the cocos2d-x engine's JavaScript bridge. The stand-in has no script runtime, so
 * each script it is given is written to the log under the tag Cocos2dxJavascriptJavaBridge.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	/**
	 * Returns void here; the engine's evalString is native and returns an int.
	 */
	public static void evalString(String script) {
		Log.i("Cocos2dxJavascriptJavaBridge", script);
	}
}
