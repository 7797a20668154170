/*
 * Forms the Gson body for biometric registration, sending device id, OS, version and token under
 * ivnt_ keys; one constructor sets all four.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

class BiometricsRegisterRequest {

    @SerializedName("ivnt_DeviceId")
    var deviceId: String

    @SerializedName("ivnt_DeviceOS")
    var deviceOS: String

    @SerializedName("ivnt_DeviceVersion")
    var deviceVersion: String

    @SerializedName("ivnt_BioMetricToken")
    var bioMetricToken:String? = null


    constructor(
            deviceId: String,
            deviceOS: String,
            deviceVersion: String,
            bioMetricToken: String?
    ) {
        this.deviceId = deviceId
        this.deviceOS = deviceOS
        this.deviceVersion = deviceVersion
        this.bioMetricToken = bioMetricToken
    }

    /**
     * Leaves bioMetricToken at its null initializer, so Gson's default settings would drop that
     * key from the JSON.
     */
    constructor(
        deviceId: String,
        deviceOS: String,
        deviceVersion: String
    ) {
        this.deviceId = deviceId
        this.deviceOS = deviceOS
        this.deviceVersion = deviceVersion
    }
}
