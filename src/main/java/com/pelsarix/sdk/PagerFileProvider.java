package com.pelsarix.sdk;

import J.c_2;

/**
 * Declares nothing of its own; all behavior is inherited from c_2.
 */
public class PagerFileProvider extends c_2 {

}
