/*
 * Stand-in for the game's Google Play billing: it answers unpaid. No purchase flow is ever open,
 * so onActivityResult handles nothing.
 */
package gsn.game.billing;

import android.content.Intent;
import android.util.Log;

public class GSNGoogleBilling {
	private static final GSNGoogleBilling instance = new GSNGoogleBilling();

	public static GSNGoogleBilling instance() {
		return instance;
	}

	/** Returns whether the result belonged to a purchase flow: never, here. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
		Log.i("GSNGoogleBilling", "onDestroy");
	}
}
