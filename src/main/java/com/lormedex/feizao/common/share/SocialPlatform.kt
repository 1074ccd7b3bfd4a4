/*
 * Marker annotation with no members, kept only in source code, not in compiled classes.
 */
package com.lormedex.feizao.common.share

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SocialPlatform
