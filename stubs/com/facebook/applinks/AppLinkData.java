/*
 * Stand-in for the Facebook SDK's deferred app link: the answer comes on the main looper, with the
 * link held in the system property facebook.deferred_link, or null when it is unset.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	private final Uri targetUri;

	private AppLinkData(Uri targetUri) {
		this.targetUri = targetUri;
	}

	public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
		// The context is unused here; the SDK needs it to find the app id.
		final String link = System.getProperty("facebook.deferred_link");
		new Handler(Looper.getMainLooper()).post(() ->
				handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link))));
	}

	public Uri getTargetUri() {
		return targetUri;
	}
}
