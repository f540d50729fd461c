package com.gallevo.sdk.types;

/** Insurance period of a drive. */
public enum InsurancePeriod {
    Period1,
    Period2,
    Period3
}
