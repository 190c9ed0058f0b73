package com.tapjoy;

/** Stand-in for a Tapjoy SDK action request; the stand-in makes none. */
public interface TJActionRequest {
}
