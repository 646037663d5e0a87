/*
 * Sends the Android log to standard output, then creates, starts and resumes the game activity
 * from a launcher intent and drains the main looper. The output shows everything the launch
 * posted; the test asserts nothing.
 */
package gsn.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the launcher does, with Robolectric as the Android host, and prints the
 * app's log. Run it with: mvn -B test -Dtest=LaunchGame
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {
	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(ZingPlayActivity.class, launcher).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
