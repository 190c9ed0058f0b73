package com.google.android.gms.common.api;

/** Stand-in for a Google Play services API that a client can be built with. */
public final class Api {
}
