/*
 * Drives FacebookUtils against the Facebook SDK classes on the test path: deferred deep links,
 * login and logout, photo sharing, friends from the Graph and game requests. Facebook screens are
 * answered through the activity's result path, and Facebook data comes from system properties. The
 * After method clears those properties and the current token so that each test starts fresh.
 */
package gsn.zingplay.utils.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.gsn.tracker.GSNTracker;

import gsn.game.GameTest;
import gsn.game.ZingPlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookUtilsTest extends GameTest {
	@After
	public void clearStandIn() {
		System.clearProperty("facebook.deferred_link");
		System.clearProperty("facebook.friends");
		AccessToken.setCurrentAccessToken(null);
	}

	/** Answers the screen that the game opened last, as Android does. */
	private static void answer(Activity activity, int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		// Takes the oldest screen started for a result and answers it with that same intent, so
		// the request code matches. idle then runs whatever the reply posts.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
		idle();
	}

	private static String sourceFB() {
		// The source that a launch saved from a deep link, or empty when none was saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("fb_tracking", Context.MODE_PRIVATE)
				.getString("sourceFB", "");
	}

	@Test
	public void deferredDeepLinkStoresSourceOnce() {
		System.setProperty("facebook.deferred_link", "https://fb.example/play?source=abc");
		launch();
		// The link's source parameter abc is stored with an fb prefix as fbabc, and the tracker
		// uses it as its partner id.
		assertEquals("fbabc", sourceFB());
		GSNTracker.setEnableLog(true);
		GSNTracker.logLoadStart();
		GSNTracker.setEnableLog(false);
		assertEquals("loadStart partnerId=fbabc", ShadowLog.getLogsForTag("GSNTracker").get(0).msg);

		System.setProperty("facebook.deferred_link", "https://fb.example/play?source=xyz");
		// A second launch with another source keeps fbabc, because the source is stored only once.
		launch();
		assertEquals("fbabc", sourceFB());
	}

	@Test
	public void deferredDeepLinkWithoutSourceStoresNothing() {
		System.setProperty("facebook.deferred_link", "https://fb.example/play");
		launch();
		// A link without a source parameter stores nothing.
		assertEquals("", sourceFB());
	}

	@Test
	public void loginAndLogout() throws Exception {
		ZingPlayActivity activity = launch();
		FacebookUtils.getAccessToken();
		answer(activity, Activity.RESULT_CANCELED, null);
		// A cancelled login reports error 1 with an empty token.
		assertEquals("{\"error\":1,\"access_token\":\"\"}", scriptResult("login_facebook").toString());

		FacebookUtils.getAccessToken();
		// The access_token extra of a RESULT_OK answer becomes the token sent to the scripts.
		answer(activity, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
		assertEquals("{\"error\":0,\"access_token\":\"fb-token\"}", scriptResult("login_facebook").toString());

		FacebookUtils.logout();
		// logout clears the current token.
		assertNull(AccessToken.getCurrentAccessToken());

		FacebookUtils.getAccessToken();
		// RESULT_FIRST_USER is neither OK nor cancel, so it takes the error path, which reports
		// the same reply as a cancel.
		answer(activity, Activity.RESULT_FIRST_USER, null);
		assertEquals("{\"error\":1,\"access_token\":\"\"}", scriptResult("login_facebook").toString());
	}

	@Test
	public void sharePhoto() throws Exception {
		ZingPlayActivity activity = launch();
		File image = new File(activity.getCacheDir(), "table.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Writes a real 4x4 PNG so that decoding the file succeeds.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FacebookUtils.openDialogSharePhoto(image.getPath());
		answer(activity, Activity.RESULT_OK, null);
		// Share results: 0 on success and 1 on cancel. An undecodable file gives -1, and no screen
		// is left to answer.
		assertEquals(0, scriptResult("share_fb").getInt("error"));

		FacebookUtils.openDialogSharePhoto(image.getPath());
		answer(activity, Activity.RESULT_CANCELED, null);
		assertEquals(1, scriptResult("share_fb").getInt("error"));

		// Android decodes no bitmap from a file that is no image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File text = new File(activity.getCacheDir(), "notes.txt");
		Files.writeString(text.toPath(), "not an image");
		FacebookUtils.openDialogSharePhoto(text.getPath());
		idle();
		assertEquals(-1, scriptResult("share_fb").getInt("error"));
	}

	@Test
	public void friendsFromTheGraph() throws Exception {
		// Two friends in the property; the Graph answer lists them in this order.
		System.setProperty("facebook.friends", "[{\"id\":\"1\",\"name\":\"An\"},{\"id\":\"2\",\"name\":\"Binh\"}]");
		ZingPlayActivity activity = launch();
		FacebookUtils.getAppUsers();
		idle();
		// Before login there is no current token, so the request fails and only error 1 is sent,
		// with no data array.
		assertEquals("{\"error\":1}", scriptResult("getFriends").toString());

		FacebookUtils.getAccessToken();
		answer(activity, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
		FacebookUtils.getAppUsers();
		idle();
		JSONObject friends = scriptResult("getFriends");
		assertEquals(0, friends.getInt("error"));
		assertEquals("Binh", friends.getJSONArray("data").getJSONObject(1).getString("name"));
		assertEquals(2, friends.getJSONArray("data").length());
	}

	@Test
	public void gameRequest() throws Exception {
		ZingPlayActivity activity = launch();
		// An answer with two recipients yields number 2 and error 0; a cancel yields number 0 and
		// error 1. type stays 1 in both.
		FacebookUtils.sendInvite("", "Play with me");
		answer(activity, Activity.RESULT_OK, new Intent().putExtra("request", "r1")
				.putStringArrayListExtra("to", new ArrayList<>(List.of("11", "12"))));
		assertEquals("{\"number\":2,\"error\":0,\"type\":1}", scriptResult("request").toString());
		// Success also shows this confirmation toast.
		assertEquals("Yêu cầu đã được gửi", ShadowToast.getTextOfLatestToast());

		FacebookUtils.sendInvite("", "Play with me");
		answer(activity, Activity.RESULT_CANCELED, null);
		assertEquals("{\"number\":0,\"error\":1,\"type\":1}", scriptResult("request").toString());
	}
}
