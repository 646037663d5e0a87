/*
 * Checks the game activity under Robolectric: what a launch reads and sets up, that a second
 * brought-to-front launch finishes at once, which lifecycle calls reach the plugin wrapper and
 * billing, and the tracker lines logged while GSN logging is on. Results are read from the log
 * tags that each piece writes.
 */
package gsn.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gsn.tracker.GSNTracker;

import gsn.zingplay.utils.ZPJNI;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ZingPlayActivityTest extends GameTest {
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void launchReadsMetaDataAndSetsUpTheGame() throws Exception {
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// getLocalIpAddress must give back the address set on this Wi-Fi connection, as dotted
		// text.
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.0.2.7"));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);

		ZingPlayActivity activity = launch();

		assertSame(activity, ZingPlayActivity.instance);
		assertEquals("Capsa Susun", activity.APP_NAME);
		assertEquals("capsasusun", activity.GAME_CODE);
		assertEquals("fb_app_id", activity.FACEBOOK_ID);
		assertEquals("google_iap_code", activity.GOOGLE_IAP_CODE);
		assertEquals("1.0.0", activity.GAME_APP_VERSION);
		assertEquals("192.0.2.7", ZingPlayActivity.getLocalIpAddress());
		// Masking with the flag gives a nonzero value only when keep-screen-on is set on the
		// window.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(logs("PluginWrapper").contains("setGLSurfaceView Cocos2dxGLSurfaceView"));
		// One line under each tag shows that the emulator check and the app-events logger each ran
		// once during launch.
		assertEquals(1, logs("EmulatorDetector").size());
		assertEquals(1, logs("AppEventsLogger").size());
	}

	@Test
	public void secondLaunchBroughtToFrontFinishes() {
		ZingPlayActivity first = launch();
		Intent again = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Only create runs. The second activity must still read its metadata and finish inside
		// onCreate, leaving the first one as ZingPlayActivity.instance.
		ZingPlayActivity second = Robolectric.buildActivity(ZingPlayActivity.class, again).create().get();

		assertTrue(second.isFinishing());
		assertEquals("capsasusun", second.GAME_CODE);
		assertSame(first, ZingPlayActivity.instance);
	}

	@Test
	public void lifecycleReachesPluginWrapperAndBilling() {
		ActivityController<ZingPlayActivity> controller = Robolectric.buildActivity(ZingPlayActivity.class).setup();
		controller.pause().destroy();

		// The first two PluginWrapper entries come from launch, so entries 2 and 3 must be
		// onResume then onPause, in that order.
		assertEquals(List.of("onResume", "onPause"), logs("PluginWrapper").subList(2, 4));
		// Billing logs only onDestroy; pause does not reach it.
		assertEquals(List.of("onDestroy"), logs("GSNGoogleBilling"));
	}

	@Test
	public void trackerEventsWhileLoggingIsOn() {
		launch();
		// The partner id set here ends every tracker line as partnerId=p1.
		GSNTracker.setPartnerID("p1");
		// "1" turns GSN logging on. The later "x" turns it off, so the final logLoadStart adds no
		// line and the list ends at loginFail.
		ZPJNI.enableGSNLog("1");
		ZPJNI.sendLogin("42", "zing", "open", "Ann");
		ZPJNI.logLoadStart();
		// "1" maps to skipUpdate=true, and any other text, here "abc", maps to false.
		ZPJNI.logLoadSuccess("1");
		ZPJNI.logLoadSuccess("abc");
		ZPJNI.logUpdateError("disk full");
		ZPJNI.logJSError("main.js", "7", "boom", "3");
		ZPJNI.logLoadImageFail("card.png");
		ZPJNI.logLoginFail("facebook", "network", "Ann", "timeout");
		ZPJNI.enableGSNLog("x");
		ZPJNI.logLoadStart();

		assertEquals(List.of(
				"login accountId=42 accountType=zing openAccount=open zingName=Ann partnerId=p1",
				"loadStart partnerId=p1",
				"loadSuccess skipUpdate=true partnerId=p1",
				"loadSuccess skipUpdate=false partnerId=p1",
				"updateError message=disk full partnerId=p1",
				"jsError file=main.js line=7 message=boom jsVersion=3 partnerId=p1",
				"imageLoadFail file=card.png partnerId=p1",
				"loginFail loginType=facebook errorType=network accountName=Ann message=timeout partnerId=p1"),
				logs("GSNTracker"));
	}
}
