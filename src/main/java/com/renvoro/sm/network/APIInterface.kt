/*
 * Declares suspend Retrofit calls for push registration and unregistration, biometric enabling,
 * saved-search execution and metadata, and FCM client configuration, along with format templates
 * for their URLs. Each method takes its full URL through @Url rather than a path relative to the
 * Retrofit base URL, so callers fill a template with String.format before calling. Each method
 * also sends the caller's Authorization header value as given.
 */
package com.renvoro.sm.network

import com.google.gson.JsonObject
import com.renvoro.sm.model.BiometricsRegisterRequest
import com.renvoro.sm.model.FCMConfig
import com.renvoro.sm.model.PushRegisterRequest
import com.renvoro.sm.model.RegisterResponse
import com.renvoro.sm.model.SavedSearchMetadata
import com.renvoro.sm.util.IsmConstants
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The first %s in each template takes the server base URL, which needs a trailing slash because
 * the template appends "api/..." with no separator.
 */
const val ENDPOINT_ENABLE_BIOMETRIC = "%sapi/odata/mobiledevice/ivnt_MobileDeviceRegistrations/EnableBioMetricAuthentication"
const val ENDPOINT_EXECUTE_SAVED_SEARCH = "%sapi/odata/businessobject/cis/Barcode_Scan_Lookup_Fields"
const val ENDPOINT_FCM_CONFIG = "%sapi/rest/config/GetFcmClientConfig"
const val ENDPOINT_PUSH_REGISTER = "%sapi/odata/mobiledevice/ivnt_MobileDeviceRegistrations"
/**
 * The second %s goes inside the quoted OData key, so a key of abc gives
 * ".../ivnt_MobileDeviceRegistrations('abc')".
 */
const val ENDPOINT_PUSH_UNREGISTER = "%sapi/odata/mobiledevice/ivnt_MobileDeviceRegistrations('%s')"
/**
 * The second %s becomes the last path segment of the metadata request.
 */
const val ENDPOINT_SAVED_SEARCH_METADATA = "%sapi/rest/Config/GetSaveSearchMetadata/%s"

interface APIInterface {
    @POST
    suspend fun pushRegister(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body payload: PushRegisterRequest
    ): RegisterResponse


    /**
     * The body type is Unit, so the caller checks the returned Response's HTTP status rather than
     * a parsed payload.
     */
    @DELETE
    suspend fun pushUnregister(
        @Url url: String, @Header("Authorization") authorization: String
    ): Response<Unit>

    @POST
    suspend fun enableBioMetricAuthentication(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body payload: BiometricsRegisterRequest
    ): RegisterResponse

    //Execute Saved Search API
    @POST
    suspend fun executeSavedSearch(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body conditions: JsonObject,
        @Query("ActionId") actionId: String = IsmConstants.SAVED_SEARCH_ID/**Query parameter that helps in getting the filtered data*/
    ): JsonObject

    @GET
    suspend fun getSavedSearchMetadata(
        @Url url: String, @Header("Authorization") authorization: String
    ): SavedSearchMetadata

    /**
     * The platform argument is sent as the "platform" query parameter.
     */
    @GET
    suspend fun getFcmClientConfig(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("platform") platform: String,
    ): FCMConfig
}
