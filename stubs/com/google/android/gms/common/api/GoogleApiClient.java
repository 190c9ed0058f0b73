package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the client of Google Play services, an app that no machine here has: it holds
 * the APIs it was built with and whether it is connected.
 */
public class GoogleApiClient {
	private final Set<Api> apis = new HashSet<>();
	private boolean connected;

	public boolean hasApi(Api api) {
		return apis.contains(api);
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			client.apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
