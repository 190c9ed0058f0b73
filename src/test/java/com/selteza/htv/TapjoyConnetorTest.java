/*
 * Drives TapjoyConnetor's static calls against the Tapjoy class and checks the messages that reach
 * Unity's TapjoyObjects and what Tapjoy logs. Before each test both placements are cleared and
 * Tapjoy is connected with a non-empty key, because this state is static; disconnect() reconnects
 * with an empty key, which leaves Tapjoy unconnected.
 */
package com.selteza.htv;

import static com.selteza.htv.MainActivityTest.logs;
import static com.selteza.htv.MainActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TapjoyConnetorTest {
	@Before
	public void connect() {
		TapjoyConnetor.s_lpOfferwalPlacement = null;
		TapjoyConnetor.s_lpVideoAdPlacement = null;
		TapjoyConnetor.InitSDK("key");
	}

	private static void disconnect() {
		Tapjoy.connect(null, "", null, TapjoyConnetor.s_lpSDKListner);
	}

	@Test
	public void connectsOnceAndHandsOnTheUser() {
		// Drops what the @Before connect logged, so only this second InitSDK is checked.
		ShadowLog.clear();
		TapjoyConnetor.InitSDK("key");
		assertTrue(TapjoyConnetor.IsConnected());
		assertTrue(sent("KakaoManager").isEmpty());
		TapjoyConnetor.SetUserID("player-7");
		assertTrue(logs("Tapjoy").contains("user id player-7"));
	}

	private static void assertShownThenDismissed(String kind, TJPlacement placement) {
		assertEquals(Arrays.asList("TapjoyObjects.MsgStart" + kind + " 0", "TapjoyObjects.MsgFinish" + kind + " 0"),
				sent("TapjoyObjects"));
		// showContent clears contentReady, so true here means content was requested again after
		// the show.
		assertTrue(placement.isContentReady());
	}

	@Test
	public void offerwallShowsOnceInitialised() {
		// The @Before cleared the placement, so there is nothing to show yet.
		assertFalse(TapjoyConnetor.ShowOfferwall());
		TapjoyConnetor.InitOfferwall("offerwall");
		assertTrue(TapjoyConnetor.ShowOfferwall());
		assertShownThenDismissed("Offerwall", TapjoyConnetor.s_lpOfferwalPlacement);
	}

	@Test
	public void videoAdShowsOnceInitialised() {
		assertFalse(TapjoyConnetor.ShowVideoAd());
		TapjoyConnetor.InitVideoAd("video");
		assertTrue(TapjoyConnetor.ShowVideoAd());
		assertShownThenDismissed("VideoAd", TapjoyConnetor.s_lpVideoAdPlacement);
	}

	@Test
	public void contentRequestedBeforeConnectIsNotShown() {
		disconnect();
		TapjoyConnetor.InitVideoAd("video");
		// requestContent failed while unconnected, so contentReady stays false and nothing is
		// sent.
		assertFalse(TapjoyConnetor.ShowVideoAd());
		assertTrue(sent("TapjoyObjects").isEmpty());
	}

	@Test
	public void balanceGoesToUnityOrTheErrorBeforeConnect() {
		// Balance 30 goes out as JSON; once disconnected, only the failure text reaches Unity.
		Tapjoy.setCurrencyBalanceForTest(30);
		TapjoyConnetor.RequestGetCurrencyBalance();
		disconnect();
		TapjoyConnetor.RequestGetCurrencyBalance();
		assertEquals(Arrays.asList("TapjoyObjects.MsgGetCurrencyBalanceResponse {\"CURRENCY\":\"Points\",\"BALANCE\":30}",
				"TapjoyObjects.MsgGetCurrencyBalanceResponseFailure Tapjoy is not connected"), sent("TapjoyObjects"));
	}

	@Test
	public void spendTakesTheAmountOffUnlessTheBalanceIsTooLow() {
		Tapjoy.setCurrencyBalanceForTest(30);
		// 10 of 30 leaves 20; 100 exceeds 20 and fails without change; neither spend sends Unity a
		// message.
		TapjoyConnetor.RequestSpendCurrency(10);
		TapjoyConnetor.RequestSpendCurrency(100);
		TapjoyConnetor.RequestGetCurrencyBalance();
		assertEquals(Arrays.asList("TapjoyObjects.MsgGetCurrencyBalanceResponse {\"CURRENCY\":\"Points\",\"BALANCE\":20}"),
				sent("TapjoyObjects"));
	}
}
