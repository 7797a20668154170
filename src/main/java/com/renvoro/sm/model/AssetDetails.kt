/*
 * Holds one asset record read by Gson, mapping the JSON keys RecId, Name, SerialNumber, AssetTag
 * and ivnt_Location to nullable fields.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

data class AssetDetails(
    @SerializedName("RecId")
    val recId: String?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("SerialNumber")
    val serialNumber: String?,
    @SerializedName("AssetTag")
    val assetTag: String?,
    @SerializedName("ivnt_Location")
    val ivntLocation: String?
)
