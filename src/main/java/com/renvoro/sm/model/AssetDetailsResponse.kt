/*
 * Holds an OData-style reply: context and count metadata, with the value array read as
 * AssetDetails.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

data class AssetDetailsResponse(
    @SerializedName("@odata.context")
    val odataContext: String?,
    @SerializedName("@odata.count")
    val odataCount: Int?,
    @SerializedName("value")
    val assetDetails: List<AssetDetails>?
)
