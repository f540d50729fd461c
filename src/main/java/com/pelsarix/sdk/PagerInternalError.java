package com.pelsarix.sdk;

/**
 * Errors internal to the SDK meant to be handled as {@link SDKError}
 */
public enum PagerInternalError implements SDKError {
  /**
   * Promo code does not exist
   */
  PROMO_CODE_NOT_EXISTS,

  /**
   * Promo code already used
   */
  PROMO_CODE_ALREADY_USED,

  /**
   * Invalid promo code
   */
  INVALID_PROMO_CODE,

  /**
   * Received when trying to delete credit card during an ongoing visit
   */
  DELETE_PAYMENT_WHILE_VISIT_IN_PROGRESS
}
