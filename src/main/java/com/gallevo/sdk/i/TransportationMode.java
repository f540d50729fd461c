package com.gallevo.sdk.i;

/** Transportation mode given as trip feedback. Its constants are named nowhere in this code base. */
public enum TransportationMode {
}
