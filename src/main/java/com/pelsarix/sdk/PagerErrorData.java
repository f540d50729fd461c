package com.pelsarix.sdk;

import android.os.Parcelable;

/**
 * Extra data some errors carry, e.g. the documents a DOCUMENT_REQUIRED error asks for.
 */
public interface PagerErrorData extends Parcelable {
}
