/*
 * Stand-in for the tracker library, whose server can't be had here. It keeps the partner id and
 * whether logging is on; while it is on, each event is written to the log under the tag
 * GSNTracker with its name, its fields and the partner id.
 */
package com.gsn.tracker;

import android.util.Log;

public class GSNTracker {
	private static String partnerId = "";
	private static boolean enableLog = false;

	public static void setPartnerID(String id) {
		partnerId = id;
	}

	public static void setEnableLog(boolean enable) {
		enableLog = enable;
	}

	public static void login(String accountId, String accountType, String openAccount, String zingName) {
		log("login", "accountId", accountId, "accountType", accountType, "openAccount", openAccount, "zingName", zingName);
	}

	public static void logLoadStart() {
		log("loadStart");
	}

	public static void logLoadSuccess(boolean skipUpdate) {
		log("loadSuccess", "skipUpdate", String.valueOf(skipUpdate));
	}

	public static void logUpdateError(String message) {
		log("updateError", "message", message);
	}

	public static void logJSError(String fileName, String line, String message, String jsVersion) {
		log("jsError", "file", fileName, "line", line, "message", message, "jsVersion", jsVersion);
	}

	public static void logImageLoadFail(String fileName) {
		log("imageLoadFail", "file", fileName);
	}

	public static void logLoginFail(String loginType, String errorType, String accountName, String message) {
		log("loginFail", "loginType", loginType, "errorType", errorType, "accountName", accountName, "message", message);
	}

	/** fields holds name and value pairs. */
	private static void log(String event, String... fields) {
		if (!enableLog) {
			return;
		}
		StringBuilder line = new StringBuilder(event);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			line.append(' ').append(fields[i]).append('=').append(fields[i + 1]);
		}
		Log.i("GSNTracker", line.append(" partnerId=").append(partnerId).toString());
	}
}
