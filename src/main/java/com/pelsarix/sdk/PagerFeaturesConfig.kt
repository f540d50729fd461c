package com.pelsarix.sdk

import kotlin.jvm.JvmStatic

/**
 * Provides the custom features configuration.
 *
 * @param chatCallButtonEnabled True if chat call button needs to be shown, false otherwise.
 */
class PagerFeaturesConfig private constructor(@JvmField val chatCallButtonEnabled: Boolean) {

    fun chatCallButtonEnabled(): Boolean = chatCallButtonEnabled

    /**
     * The constructor is private, so instances come only from these factories; the default enables
     * the call button.
     */
    companion object {
        /**
         * It will be used to initialize the call button flag.
         * @param chatCallButtonEnabled Set this flag to true to enable the call button.
         */
        @JvmStatic
        fun create(chatCallButtonEnabled: Boolean): PagerFeaturesConfig
                = PagerFeaturesConfig(chatCallButtonEnabled)

        /**
         * It will be used to initialize the default behavior for call button i.e. showing the call button.
         */
        @JvmStatic
        fun createDefaultFeaturesConfig(): PagerFeaturesConfig
                = create(true)
    }

}
