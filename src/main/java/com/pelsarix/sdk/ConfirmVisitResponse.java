/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.pelsarix.sdk;

public final class ConfirmVisitResponse {
}
