package com.tapjoy;

/** Stand-in for the Tapjoy SDK's connect result. */
public interface TJConnectListener {
	void onConnectSuccess();

	void onConnectFailure();
}
