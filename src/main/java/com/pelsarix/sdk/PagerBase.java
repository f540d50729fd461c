/*
 * Public abstract type that declares no members of its own.
 */
package com.pelsarix.sdk;

public abstract class PagerBase {

}
