package com.pelsarix.sdk;

/**
 * The data part of a message the user sends.
 */
public interface DataBody {
}
