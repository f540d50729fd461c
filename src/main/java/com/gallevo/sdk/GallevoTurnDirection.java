package com.gallevo.sdk;

/** Direction of a detected turn; parcelled by name. Its constants are named nowhere in this code base. */
public enum GallevoTurnDirection {
}
