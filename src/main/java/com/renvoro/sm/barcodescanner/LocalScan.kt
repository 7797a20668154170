/*
 * Holds one barcode scan's local data and converts it into a Scan record, copying asset fields
 * when details are present and nulls otherwise.
 */
package com.renvoro.sm.barcodescanner

import com.renvoro.sm.db.Scan
import com.renvoro.sm.model.AssetDetails

class LocalScan(
    val barcode: String,
    var imageId: Long? = null,
    var detailsJson: String? = null,
    var assetDetails: AssetDetails? = null,
    var pending: Boolean = false,
    var forceUpdate: Boolean = false
) {
    /**
     * Must run before toScan, since reading an uninitialized lateinit userId or userRole throws
     * UninitializedPropertyAccessException.
     */
    fun applyUserDetails(userId: String, userRole: String) {
        this.userId = userId
        this.userRole = userRole
    }

    /**
     * detailsJson and forceUpdate are not carried into the Scan.
     */
    fun toScan() = Scan(
        metadata = barcode,
        assetRecId = assetDetails?.recId,
        name = assetDetails?.name,
        serialNumber = assetDetails?.serialNumber,
        assetTag = assetDetails?.assetTag,
        ivntLocation = assetDetails?.ivntLocation,
        userId = userId,
        userRole = userRole,
        pending = pending,
        imageId = imageId
    )

    lateinit var userId: String

    lateinit var userRole: String
}
