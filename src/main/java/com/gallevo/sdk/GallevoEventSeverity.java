package com.gallevo.sdk;

/** Severity of a detected event; parcelled by name. Its constants are named nowhere in this code base. */
public enum GallevoEventSeverity {
}
