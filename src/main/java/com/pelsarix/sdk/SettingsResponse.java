package com.pelsarix.sdk;

/**
 * The organization's settings object; the SDK reads none of its fields.
 */
final class SettingsResponse {
}
