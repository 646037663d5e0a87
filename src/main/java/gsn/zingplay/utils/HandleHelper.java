/*
 * Posts a script call onto the engine's GL thread. Both name and result are quoted as JSON
 * strings, so quotes and newlines in them stay inside the string literals.
 */
package gsn.zingplay.utils;

import gsn.game.ZingPlayActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands Java results to the game's scripts: the script's HandleHelper.stopHandler(name, json) is
 * evaluated on the engine's GL thread.
 */
public class HandleHelper {
	public static void stopHandler(final String name, final String result) {
		ZingPlayActivity.instance.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("HandleHelper.stopHandler("
						+ JSONObject.quote(name) + "," + JSONObject.quote(result) + ")");
			}
		});
	}
}
