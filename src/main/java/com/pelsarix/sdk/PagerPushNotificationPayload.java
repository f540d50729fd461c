package com.pelsarix.sdk;

/**
 * The parsed JSON of a push; gives the notification it describes.
 */
interface PagerPushNotificationPayload {

    PagerNotification notification();
}
