package com.gallevo.sdk.types;

/** Type of a detected event. */
public enum EventType {
    Accident,
    NearAccident
}
