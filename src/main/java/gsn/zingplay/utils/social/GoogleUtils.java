/*
 * Runs Google sign-in in two steps. getAccessToken opens the system account chooser, limited to
 * Google accounts. The activity must pass the chooser's result to onActivityResult, which asks
 * AccountManager for an oauth2:email token for the chosen account. The token, or an error when the
 * chooser is cancelled or the token request fails, reaches the scripts through HandleHelper under
 * login_google.
 */
package gsn.zingplay.utils.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import gsn.game.ZingPlayActivity;
import gsn.zingplay.utils.HandleHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google sign-in through Android's AccountManager: the token is sent under "login_google" in the
 * shape FacebookUtils uses for "login_facebook".
 */
public class GoogleUtils {
	/**
	 * Ties the chooser's result back to onActivityResult; results that carry any other request
	 * code are ignored there.
	 */
	static final int REQUEST_CHOOSE_ACCOUNT = 0x600D;
	private final static String TOKEN_TYPE = "oauth2:email";

	public static void getAccessToken()
	{
		Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" },
				null, null, null, null);
		ZingPlayActivity.instance.startActivityForResult(intent, REQUEST_CHOOSE_ACCOUNT);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CHOOSE_ACCOUNT)
			return;
		if (resultCode != Activity.RESULT_OK || data == null) {
			sendAccessToken(null);
			return;
		}
		Account account = new Account(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
				data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
		// The activity is passed so that AccountManager can show its own prompt if one is needed.
		// With no handler given, the callback runs on the main thread.
		AccountManager.get(ZingPlayActivity.instance).getAuthToken(account, TOKEN_TYPE, null,
				ZingPlayActivity.instance, new AccountManagerCallback<Bundle>() {
					public void run(AccountManagerFuture<Bundle> future) {
						String token = null;
						try {
							// getResult throws when the request is cancelled or fails. Any such
							// failure leaves token null, which is sent as the error reply.
							token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
						} catch (Exception e) {
							Log.e("GOOGLE UTIL ", "getAuthToken error " + e.getMessage());
						}
						sendAccessToken(token);
					}
				}, null);
	}

	/** A null token is sent as {"error":1,"access_token":""}. */
	private static void sendAccessToken(String token)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("error", token == null ? 1 : 0);
			obj.put("access_token", token == null ? "" : token);
			HandleHelper.stopHandler("login_google", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
