package com.gallevo.sdk;

/** Confidence of a detected accident; parcelled by name. Its constants are named nowhere in this code base. */
public enum GallevoAccidentConfidence {
}
