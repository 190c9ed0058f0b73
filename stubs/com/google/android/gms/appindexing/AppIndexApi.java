package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the app-indexing calls: it logs, under the tag "AppIndex", each action that a
 * connected client built with AppIndex.API starts or ends, and skips the others.
 */
public class AppIndexApi {
	public void start(GoogleApiClient client, Action action) {
		record("started", client, action);
	}

	public void end(GoogleApiClient client, Action action) {
		record("ended", client, action);
	}

	private void record(String what, GoogleApiClient client, Action action) {
		if (!client.isConnected() || !client.hasApi(AppIndex.API))
			Log.w("AppIndex", "not " + what + ", client not connected with AppIndex.API: " + action);
		else
			Log.i("AppIndex", what + ": " + action);
	}
}
