/* Stand-in for the Facebook SDK's app events: activation is logged. */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context) {
		// Only logs here; the SDK sends an app activation event.
		Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
	}
}
