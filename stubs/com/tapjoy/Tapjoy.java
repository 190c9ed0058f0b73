package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK, an ad service that is not here: a connection, the user, the
 * session's activity and a virtual currency held in memory. It logs under the tag "Tapjoy".
 */
public class Tapjoy {
	static final String CURRENCY = "Points";
	static boolean connected;
	static String userID;
	static Activity sessionActivity;
	static int balance;

	/** An empty key fails; any other connects. */
	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		connected = sdkKey != null && !sdkKey.isEmpty();
		Log.i("Tapjoy", "connect " + (connected ? "succeeded" : "failed: no SDK key"));
		if (connected)
			listener.onConnectSuccess();
		else
			listener.onConnectFailure();
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setUserID(String id) {
		userID = id;
		Log.i("Tapjoy", "user id " + id);
	}

	public static void onActivityStart(Activity activity) {
		sessionActivity = activity;
		Log.i("Tapjoy", "session started: " + activity.getLocalClassName());
	}

	public static void onActivityStop(Activity activity) {
		if (sessionActivity == activity)
			sessionActivity = null;
		Log.i("Tapjoy", "session stopped: " + activity.getLocalClassName());
	}

	/** Sets the balance that the server would hold; only a test calls it. */
	public static void setCurrencyBalanceForTest(int amount) {
		balance = amount;
	}

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		if (!connected)
			listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
		else
			listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
	}

	public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
		if (!connected)
			listener.onSpendCurrencyResponseFailure("Tapjoy is not connected");
		else if (amount > balance)
			listener.onSpendCurrencyResponseFailure("Balance " + balance + " is too low to spend " + amount);
		else
			listener.onSpendCurrencyResponse(CURRENCY, balance -= amount);
	}
}
