/*
 * Tests the Google sign-in path. A Google account is added before each test, the chooser's result
 * is fed back through the activity, and the reply under login_google is read from the scripts'
 * log. The last test checks that a permission result with the activity's request code starts the
 * chooser only for a granted READ_CONTACTS.
 */
package gsn.zingplay.utils.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import gsn.game.GameTest;
import gsn.game.ZingPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleUtilsTest extends GameTest {
	private final Account account = new Account("ann@example.com", "com.google");
	private ZingPlayActivity activity;

	@Before
	public void launchGame() {
		activity = launch();
		// The account must exist in AccountManager for a token set on it to be returned.
		shadowOf(AccountManager.get(activity)).addAccount(account);
	}

	private void chooseAccount(int resultCode) {
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// The chooser must be limited to Google accounts, listed under allowableAccountTypes.
		assertArrayEquals(new String[] { "com.google" }, chooser.intent.getStringArrayExtra("allowableAccountTypes"));
		Intent chosen = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
				.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		// Replies with the chosen account's name and type through the activity's result path,
		// which reaches GoogleUtils.onActivityResult.
		shadowOf(activity).receiveResult(chooser.intent, resultCode, chosen);
		idle();
	}

	@Test
	public void chosenAccountTokenGoesToScripts() throws Exception {
		// The token type must equal GoogleUtils' oauth2:email for AccountManager to hand this
		// token back.
		AccountManager.get(activity).setAuthToken(account, "oauth2:email", "g-token");
		GoogleUtils.getAccessToken();
		chooseAccount(Activity.RESULT_OK);
		assertEquals("{\"error\":0,\"access_token\":\"g-token\"}", scriptResult("login_google").toString());
	}

	@Test
	public void cancelOrNoTokenSendsError() throws Exception {
		GoogleUtils.getAccessToken();
		chooseAccount(Activity.RESULT_CANCELED);
		assertEquals("{\"error\":1,\"access_token\":\"\"}", scriptResult("login_google").toString());

		GoogleUtils.getAccessToken();
		// No token is stored for the account in this test, so the token request fails and the same
		// error reply is sent.
		chooseAccount(Activity.RESULT_OK);
		assertEquals("{\"error\":1,\"access_token\":\"\"}", scriptResult("login_google").toString());
	}

	@Test
	public void grantedContactsPermissionAsksForTheGoogleToken() {
		int[] granted = { PackageManager.PERMISSION_GRANTED };
		// A denied READ_CONTACTS and a granted GET_ACCOUNTS both start nothing; only a granted
		// READ_CONTACTS asks for the Google token.
		activity.onRequestPermissionsResult(131231231, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_DENIED });
		activity.onRequestPermissionsResult(131231231, new String[] { Manifest.permission.GET_ACCOUNTS }, granted);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		activity.onRequestPermissionsResult(131231231, new String[] { Manifest.permission.READ_CONTACTS }, granted);
		assertArrayEquals(new String[] { "com.google" },
				shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayExtra("allowableAccountTypes"));
	}
}
