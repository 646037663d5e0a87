/*
 * Stores the referrer extra of each install-referrer broadcast in private shared preferences and
 * reads it back later through the running game activity. A later broadcast overwrites the earlier
 * value.
 */
package gsn.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.android.vending.INSTALL_REFERRER and keeps its "referrer" extra for the scripts.
 */
public class ZingPlayReferrer extends BroadcastReceiver {
	private static final String PREFERENCES = "install_referrer";
	private static final String KEY = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(KEY);
		if (referrer != null) {
			// commit() writes before returning, so the value is stored once onReceive ends. A
			// broadcast without the extra leaves any stored referrer untouched.
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, referrer).commit();
		}
	}

	/** The referrer received, or "" before one has arrived. */
	public static String getFullReferrer() {
		return ZingPlayActivity.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, "");
	}
}
