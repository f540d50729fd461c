package com.pelsarix.sdk;

import androidx.core.content.FileProvider;

/**
 * Declares nothing of its own; all behavior is inherited from FileProvider.
 */
public class PagerFileProvider extends FileProvider {

}
