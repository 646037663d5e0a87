/*
 * Exercises the static ZPJNI bridge against a launched game: permissions by short name, device and
 * version facts, web pages, phone, SMS and e-mail intents, a support app or its store page, the
 * install referrer, closing and vibrating. Started screens are read back one at a time from the
 * activity shadow after the main looper is drained.
 */
package gsn.zingplay.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import gsn.game.GameTest;
import gsn.game.ZingPlayActivity;
import gsn.game.ZingPlayWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ZPJNITest extends GameTest {
	private ZingPlayActivity activity;
	private ShadowActivity shadowActivity;

	@Before
	public void launchGame() {
		activity = launch();
		shadowActivity = shadowOf(activity);
	}

	/**
	 * Drains the main looper first so that starts posted there are recorded. Each call takes the
	 * next started intent off the queue.
	 */
	private Intent nextStarted() {
		idle();
		return shadowActivity.getNextStartedActivity();
	}

	@Test
	public void permissionsByShortName() {
		// Codes: 1 means not granted, 2 means not granted with a rationale to show, and 0 means
		// granted. requestPermission returns the same codes.
		assertEquals(1, ZPJNI.checkPermission("READ_CONTACTS"));
		assertEquals(1, ZPJNI.requestPermission("READ_CONTACTS"));
		ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
		// The activity later matches this request code in onRequestPermissionsResult, which
		// GoogleUtilsTest relies on.
		assertEquals(131231231, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.READ_CONTACTS }, request.requestedPermissions);

		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, true);
		assertEquals(2, ZPJNI.checkPermission("GET_ACCOUNTS"));

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals(0, ZPJNI.checkPermission("READ_PHONE_STATE"));
		assertEquals(0, ZPJNI.requestPermission("READ_PHONE_STATE"));
	}

	@Test
	public void deviceFacts() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setNetworkOperator("45204");
		shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
		// With only slot 0 ready the network operator is returned; once slot 1 is ready as well,
		// the result is empty.
		assertEquals("45204", ZPJNI.getTelephoneInfo());
		shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
		assertEquals("", ZPJNI.getTelephoneInfo());

		shadowOf(telephony).setLine1Number("0901234567");
		assertEquals("0901234567", ZPJNI.getPhoneNumber());
		// Without READ_PHONE_STATE the number comes back empty rather than as an exception.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals("", ZPJNI.getPhoneNumber());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// getIMEI returns the secure ANDROID_ID setting.
		assertEquals("a1b2c3", ZPJNI.getIMEI());
		assertEquals("35", ZPJNI.getOsVersion());
		assertEquals("", ZPJNI.getPathStorage());

		shadowOf(activity.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress(null);
		// A null MAC address gives this fixed message in place of an address.
		assertEquals("Device don't have mac address or wi-fi is disabled", ZPJNI.getMac());
	}

	@Test
	public void versionFacts() throws Exception {
		assertEquals("1.0.1", ZPJNI.getVersionString());
		assertEquals("1", ZPJNI.getVersionCode());
		assertEquals("v1.0", ZPJNI.getVersion());
		// Matches GAME_APP_VERSION, which the launch reads from metadata.
		assertEquals("1.0.0", ZPJNI.getAppVersion());
	}

	private WebView webViewFor(Intent intent) {
		// Builds the web page activity from the captured intent and takes its WebView, the only
		// child of the content view.
		Activity webview = Robolectric.buildActivity(ZingPlayWebview.class, intent).setup().get();
		return (WebView) ((ViewGroup) webview.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void webPages() {
		// openURL opens the in-app ZingPlayWebview, while openURLUpdate below hands the link to
		// the system with ACTION_VIEW.
		ZPJNI.openURL("https://example.com/news");
		Intent page = nextStarted();
		assertEquals(ZingPlayWebview.class.getName(), page.getComponent().getClassName());
		assertEquals("https://example.com/news", shadowOf(webViewFor(page)).getLastLoadedUrl());

		// openHTML sets local_file, so the path loads as a file: URI with file access and
		// JavaScript on.
		ZPJNI.openHTML("/sdcard/help/index.html");
		WebView local = webViewFor(nextStarted());
		assertEquals("file:///sdcard/help/index.html", shadowOf(local).getLastLoadedUrl());
		assertTrue(local.getSettings().getAllowFileAccess());
		assertTrue(local.getSettings().getJavaScriptEnabled());

		ZPJNI.openURLUpdate("https://example.com/update.apk");
		Intent update = nextStarted();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("https://example.com/update.apk", update.getDataString());
	}

	@Test
	public void callSmsAndEmail() {
		// ACTION_CALL places the call directly, with the number as a tel: URI.
		ZPJNI.callPhoneNumber("0901234567");
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0901234567", call.getDataString());

		ZPJNI.sendMessage("0901234567", "hi");
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("hi", sms.getStringExtra("sms_body"));

		ZPJNI.sendEmail("a@example.com", "subject", "body");
		// The e-mail goes through a chooser. The ACTION_SEND intent sits in its EXTRA_INTENT, with
		// the address as a one-element array.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "a@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// With checkActivities on, a start that resolves to no activity fails, so sendMessage must
		// show the unsupported-SMS toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		ZPJNI.sendMessage("0901234567", "hi");
		assertEquals("Device not support sms", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportAppStorePageOrLaunch() {
		String support = "vn.support.app";
		assertFalse(ZPJNI.checkInstallApp(support));
		ZPJNI.openApp(support, "Ann");
		Intent store = nextStarted();
		assertEquals("market://details?id=" + support, store.getDataString());

		ComponentName main = new ComponentName(support, support + ".Main");
		// Registering a launcher activity for the package makes it count as installed.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		assertTrue(ZPJNI.isAppInstalled(support));
		assertTrue(ZPJNI.checkInstallApp(support));

		ZPJNI.openApp(support, "Ann");
		Intent launch = nextStarted();
		assertEquals(main, launch.getComponent());
		// The support app receives a text that starts with the game code, version and account,
		// plus the package name and account as separate extras.
		assertTrue(launch.getStringExtra("HoTroInterContent").startsWith("GameVersion: capsasusun 1\nAccount: Ann\n"));
		assertEquals("gsn.game.capsasusun", launch.getStringExtra("PackageName"));
		assertEquals("Ann", launch.getStringExtra("Account"));

		// Without an app store the store page cannot open, and the game goes on.
		shadowOf(activity.getApplication()).checkActivities(true);
		ZPJNI.openApp("vn.absent.app", "Ann");
		idle();
	}

	@Test
	public void installReferrer() {
		assertEquals("", ZPJNI.getRefer());
		// The broadcast reaches ZingPlayReferrer; idle lets it run before the value is read.
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=abc"));
		idle();
		assertEquals("utm_source=abc", ZPJNI.getRefer());
	}

	@Test
	public void closeGameFinishes() {
		ZPJNI.closeGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vibrateRunsForTheGivenTime() {
		// The vibrator must be running for exactly the given number of milliseconds.
		ZPJNI.vibrate(300);
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(android.os.Vibrator.class));
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
	}
}
