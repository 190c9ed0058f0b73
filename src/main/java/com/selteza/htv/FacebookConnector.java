/*
 * Static bridge that lets Unity code log Facebook app events and purchases through one
 * AppEventsLogger, created on first use and bound to the current Unity activity.
 */
package com.selteza.htv;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookConnector {
	static AppEventsLogger s_lpEventLogger = null;

	/**
	 * Builds the logger on the first call and returns the same instance afterwards.
	 */
	public static AppEventsLogger EventLogger(){
		if( FacebookConnector.s_lpEventLogger == null)
			FacebookConnector.s_lpEventLogger   = AppEventsLogger.newLogger(UnityPlayer.currentActivity);
		return FacebookConnector.s_lpEventLogger;
	}
	public static void EnableAppEventDebug(){
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	}

	public static void LogEvent(String strEvent){
		 EventLogger().logEvent(strEvent);
	}
	
	public static void LogPurchase(double dPrice, String strCurrency){
		// BigDecimal.valueOf goes through Double.toString, so 1.99 stays 1.99.
		// Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
		EventLogger().logPurchase(BigDecimal.valueOf(dPrice), Currency.getInstance(strCurrency));
	}
}
