/*
 * Bundles three string settings into one immutable value with value-based equality.
 */
package com.renvoro.sm.model

data class FirebaseSetup(
    val mobilesdkAppId: String,
    val currentKey: String,
    val projectId: String
)
