/*
 * The two unit systems, imperial and metric, as a package-private enum.
 */
package com.pelsarix.sdk;

enum MeasuringSystem {
    IMPERIAL,
    METRIC
}
