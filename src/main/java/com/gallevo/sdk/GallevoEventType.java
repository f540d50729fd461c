package com.gallevo.sdk;

/** Type of a detected event; parcelled by name. Its constants are named nowhere in this code base. */
public enum GallevoEventType {
}
