/*
 * Holds four mutable strings that Gson writes under the JSON keys named by each SerializedName
 * annotation; as a plain class, it has no value-based equals.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

class PushRegisterRequest(
    @SerializedName(value = "ivnt_FCMToken")
    var fCMToken: String,
    @SerializedName(value = "ivnt_DeviceId")
    var deviceId: String,
    @SerializedName(value = "ivnt_DeviceOS")
    var deviceOS: String,
    @SerializedName(value = "ivnt_DeviceVersion")
    var deviceVersion: String
) {

}
