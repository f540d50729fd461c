package com.gallevo.sdk.types;

/** What happened to an insurance period. Its constants are named nowhere in this code base. */
public enum PeriodEventType {
}
