/*
 * Reads a JSON record into an immutable data class. Gson matches each SerializedName key to its
 * property, including the literal "@odata.context" key. Any key missing from the JSON leaves its
 * string null and its two flags false.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can call
 * before it fills the fields. For example, JSON holding only RecId gives isReadOnly false and
 * empID null.
 */
data class RegisterResponse(
    @SerializedName("ReadOnly") val isReadOnly: Boolean = false,
    @SerializedName("ivnt_EmpLink_RecID") val empLinkRecID: String? = null,
    @SerializedName("CreatedBy") val createdBy: String? = null,
    @SerializedName("ivnt_FCMToken") val fCMToken: String? = null,
    @SerializedName("ivnt_DeviceId") val deviceId: String? = null,
    @SerializedName("@odata.context") val odataContext: String? = null,
    @SerializedName("ivnt_DeviceVersion") val deviceVersion: String? = null,
    @SerializedName("ivnt_DeviceOS") val deviceOS: String? = null,
    @SerializedName("ivnt_BioMetricToken") val bioMetricToken: String? = null,
    @SerializedName("LastModBy") val lastModBy: String? = null,
    @SerializedName("ivnt_EnablePushNotification") val isEnablePushNotification: Boolean = false,
    @SerializedName("RecId") val recId: String? = null,
    @SerializedName("ivnt_EmpLink_Category") val empLinkCategory: String? = null,
    @SerializedName("ivnt_EmpID") val empID: String? = null,
    @SerializedName("LastModDateTime") val lastModDateTime: String? = null,
    @SerializedName("CreatedDateTime") val createdDateTime: String? = null,
    @SerializedName("ivnt_EmpLink") val empLink: String? = null
) {}
