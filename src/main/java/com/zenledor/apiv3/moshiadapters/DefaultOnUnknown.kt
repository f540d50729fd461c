package com.zenledor.apiv3.moshiadapters

/**
 * Marks the enum constant EnumWithDefaultAdapter returns for an unknown wire name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultOnUnknown
