/*
 * Checks that FacebookConnector's event and purchase calls reach the Facebook SDK, reading back
 * what it logs under FacebookSDK.AppEvents once event debugging is on.
 */
package com.selteza.htv;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectorTest {
	@Test
	public void eventsAndPurchasesReachTheSdk() throws Exception {
		MainActivityTest.device();
		Robolectric.buildActivity(MainActivity.class).setup();
		FacebookConnector.EnableAppEventDebug();
		FacebookConnector.LogEvent("level_up");
		FacebookConnector.LogPurchase(1.99, "USD");

		String log = String.join("\n", MainActivityTest.logs("FacebookSDK.AppEvents"));
		assertTrue(log, log.contains("Created app event '{\"_eventName\":\"level_up\""));
		// (?s) lets .* span the joined log lines; the purchase name must come before the value
		// 1.99.
		assertTrue(log, log.matches("(?s).*\"_eventName\":\"fb_mobile_purchase\".*\"_valueToSum\":1.99.*"));
		assertTrue(log, log.contains("\"fb_currency\":\"USD\""));
	}
}
