/*
 * Base class for the Robolectric tests. launch builds the game activity, fully starts it, then
 * drains the main looper so that posted work has run. scriptResult reads script calls back from
 * the log entries tagged Cocos2dxJavascriptJavaBridge, newest first.
 */
package gsn.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Launches the game as the launcher does and reads what the scripts were handed. */
public abstract class GameTest {
	protected static ZingPlayActivity launch(Intent intent) {
		ZingPlayActivity activity = Robolectric.buildActivity(ZingPlayActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	protected static ZingPlayActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last JSON that HandleHelper.stopHandler gave the scripts under name, or null. */
	protected static JSONObject scriptResult(String name) throws JSONException {
		List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
		String call = "HandleHelper.stopHandler(";
		for (int i = scripts.size() - 1; i >= 0; i--) {
			String script = scripts.get(i).msg;
			if (!script.startsWith(call)) {
				continue;
			}
			// Strips the call prefix and the closing parenthesis so that the two quoted arguments
			// parse as a JSON array: HandleHelper.stopHandler("a","{}") gives ["a","{}"], with the
			// result JSON as its second string.
			JSONArray args = new JSONArray("[" + script.substring(call.length(), script.length() - 1) + "]");
			if (args.getString(0).equals(name)) {
				return new JSONObject(args.getString(1));
			}
		}
		return null;
	}
}
