package com.gallevo.sdk;

/** Insurance period of a drive; parcelled by name. Its constants are named nowhere in this code base. */
public enum GallevoInsurancePeriod {
}
