package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, which hosts this code and is not here. It holds the current
 * activity and logs each message sent to a Unity object, under the tag "UnitySendMessage".
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String obj, String method, String param) {
		Log.i("UnitySendMessage", obj + "." + method + " " + param);
	}
}
