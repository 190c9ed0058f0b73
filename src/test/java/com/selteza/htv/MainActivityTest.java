/*
 * Runs MainActivity under Robolectric and checks what it sends to Unity and to the logged services
 * by reading Robolectric's captured log, where UnitySendMessage lines are Unity's messages.
 * device() must run before the activity is built so the billing bind has PlayStore to reach. The
 * static helpers are shared with the other test classes. Billing replies come from a worker thread
 * through the main looper, so await polls instead of asserting at once.
 */
package com.selteza.htv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.facebook.internal.FacebookInitProvider;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
	/**
	 * PlayStore knows only gem_10 and gem_50, so unknown gets no details and two come back.
	 */
	static final String SKU_REQUEST = "{\"PK\":\"key\",\"LIST\":[\"gem_10\",\"unknown\",\"gem_50\"]}";

	/** What the device does: installs the manifest's provider and serves the Play Store's bind. */
	static PlayStore device() throws Exception {
		Robolectric.setupContentProvider(FacebookInitProvider.class, "com.selteza.htv.FacebookInitProvider");
		PlayStore store = new PlayStore();
		store.addProduct("gem_10", "10 Gems", "A pouch of gems", 1.99, "USD");
		store.addProduct("gem_50", "50 Gems", "A chest of gems", 8.99, "USD");
		// A bind to this intent is answered with store as the binder, which
		// IInAppBillingService.Stub.asInterface hands back through queryLocalInterface in the same
		// process.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BILLING_BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "PlayStore"), store);
		return store;
	}

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The messages that Unity received, as "object.method parameter". */
	static List<String> sent(String object) {
		return logs("UnitySendMessage").stream().filter(m -> m.startsWith(object + ".")).collect(Collectors.toList());
	}

	/** Runs the main looper until Unity's object has received a message, as the device would. */
	static List<String> await(String object) throws InterruptedException {
		// At most 500 rounds with a 10 ms sleep, roughly five seconds; each idle runs what the
		// billing thread posted, and the loop stops at the object's first message.
		for (int i = 0; i < 500 && sent(object).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return sent(object);
	}

	@Test
	public void startAndStop() {
		// The Tapjoy class fails an empty key, so IsConnected being true below shows the activity
		// connected it.
		Tapjoy.connect(null, "", null, TapjoyConnetor.s_lpSDKListner);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		String mainPage = "View Main Page <http://[ENTER-YOUR-URL-HERE]> (Completed)";
		assertSame(app.get(), UnityPlayer.currentActivity);
		assertTrue(TapjoyConnetor.IsConnected());
		assertEquals(Arrays.asList("KakaoManager.MsgLogoutResult 0"), sent("KakaoManager"));
		assertEquals(Arrays.asList("started: " + mainPage), logs("AppIndex"));
		assertTrue(logs("Tapjoy").contains("session started: MainActivity"));

		app.pause().stop();
		// Pausing and stopping adds the matching end to the start logged while running.
		assertEquals(Arrays.asList("started: " + mainPage, "ended: " + mainPage), logs("AppIndex"));
		assertTrue(logs("Tapjoy").contains("session stopped: MainActivity"));
	}

	@Test
	public void skuDetailsComeBackForKnownIdsAndARequestWhileOneRunsIsDropped() throws Exception {
		device();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.RequestSKUDetails(SKU_REQUEST);
		// Made while the first query is pending; the test expects it to bring no reply of its own.
		activity.RequestSKUDetails("{\"PK\":\"key\",\"LIST\":[\"gem_50\"]}");

		List<String> replies = await("CashStoreScriptsObj");
		assertEquals(1, replies.size());
		String prefix = "CashStoreScriptsObj.MsgRsultSKUDetail ";
		assertTrue(replies.get(0).startsWith(prefix));
		JSONArray list = new JSONObject(replies.get(0).substring(prefix.length())).getJSONArray("LIST");
		assertEquals(2, list.length());
		// PlayStore formats 1.99 in the US locale as $1.99 and gives 1990000 micros.
		assertEquals("{\"productId\":\"gem_10\",\"type\":\"inapp\",\"price\":\"$1.99\",\"price_amount_micros\":1990000,"
				+ "\"price_currency_code\":\"USD\",\"title\":\"10 Gems\",\"description\":\"A pouch of gems\"}",
				list.getJSONObject(0).toString());
		assertEquals("gem_50", list.getJSONObject(1).getString("productId"));
	}

	@Test
	public void badJsonAndARefusedBindReplyZeroAndLetTheNextRequestRun() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		String finish = "CashStoreScriptsObj.MsgFinishSKUDetail 0";
		// A request without PK is answered at once with the finish message, before any thread
		// could run.
		activity.RequestSKUDetails("{\"LIST\":[\"gem_10\"]}");
		assertEquals(Arrays.asList(finish), sent("CashStoreScriptsObj"));

		// Now bindService returns false, so IabHelper's setup reports code 3 synchronously; both
		// requests end at once and the second still runs, so nothing stayed in progress.
		shadowOf(app).declareActionUnbindable(BILLING_BIND);
		activity.RequestSKUDetails(SKU_REQUEST);
		activity.RequestSKUDetails(SKU_REQUEST);
		assertEquals(Arrays.asList(finish, finish, finish), sent("CashStoreScriptsObj"));
	}

	@Test
	public void theManifestDeclaresAndUsesTheGcmPermission() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		assertEquals(Manifest.permission.C2D_MESSAGE, info.permissions[0].name);
		assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
	}
}
