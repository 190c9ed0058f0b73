package com.selteza.htv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, which is not here: starts MainActivity on Robolectric, the Android host, makes
 * each call that Unity's scripts make once, and prints what Unity receives and what the code logs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		MainActivityTest.device();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();

		app.get().RequestSKUDetails("{\"PK\":\"YOUR_PUBLIC_KEY\",\"LIST\":[\"gem_10\",\"gem_50\"]}");
		MainActivityTest.await("CashStoreScriptsObj");
		FacebookConnector.EnableAppEventDebug();
		FacebookConnector.LogEvent("level_up");
		FacebookConnector.LogPurchase(1.99, "USD");
		TapjoyConnetor.SetUserID("player-1");
		TapjoyConnetor.InitOfferwall("Offerwall");
		TapjoyConnetor.ShowOfferwall();
		TapjoyConnetor.InitVideoAd("VideoAd");
		TapjoyConnetor.ShowVideoAd();
		TapjoyConnetor.RequestGetCurrencyBalance();
		TapjoyConnetor.RequestSpendCurrency(10);
		app.pause().stop();
	}
}
