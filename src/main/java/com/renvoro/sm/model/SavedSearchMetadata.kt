/*
 * Gson reads the "Conditions" array into Condition items that keep only FieldName, and absent keys
 * stay null.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

data class SavedSearchMetadata(@SerializedName(value = "Conditions") val conditions: List<Condition>?=null) {
    data class Condition(@SerializedName(value = "FieldName") val fieldName: String?=null)
}
