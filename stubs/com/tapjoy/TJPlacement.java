package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for a Tapjoy placement: content is had at once once Tapjoy is connected, and the user
 * closes it as soon as it is shown.
 */
public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private boolean contentReady;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public void requestContent() {
		if (!Tapjoy.isConnected()) {
			listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
			return;
		}
		listener.onRequestSuccess(this);
		contentReady = true;
		listener.onContentReady(this);
	}

	public boolean isContentReady() {
		return contentReady;
	}

	public void showContent() {
		if (!contentReady)
			return;
		contentReady = false;
		listener.onContentShow(this);
		listener.onContentDismiss(this);
	}
}
