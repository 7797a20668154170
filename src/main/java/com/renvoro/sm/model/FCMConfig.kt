/*
 * Gson data classes that mirror a nested JSON configuration document: a top-level object holds a
 * list of client entries, a format version string and project info, and each client nests its
 * identifiers, API keys, services and OAuth clients. Gson matches each JSON key to a field by its
 * @SerializedName value, so Kotlin property names can be renamed without changing parsing.
 */
package com.renvoro.sm.model

import com.google.gson.annotations.SerializedName

/**
 * All constructor parameters have defaults, so Kotlin also emits a no-argument constructor, which
 * lets Gson build instances with every absent key left at its default.
 */
data class FCMConfig(
    @SerializedName("client")
    val client: List<ClientItem?>? = null,
    @SerializedName("configuration_version")
    val configurationVersion: String? = null,
    @SerializedName("project_info")
    val projectInfo: ProjectInfo? = null
) {
    data class ClientItem(
        @SerializedName("client_info")
        val clientInfo: ClientInfo? = null,
        @SerializedName("api_key")
        val apiKey: List<ApiKeyItem?>? = null,
        @SerializedName("services")
        val services: Services? = null,
        @SerializedName("oauth_client")
        val oauthClient: List<OauthClientItem?>? = null
    ) {
        data class ClientInfo(
            @SerializedName("android_client_info")
            val androidClientInfo: AndroidClientInfo? = null,
            @SerializedName("mobilesdk_app_id")
            val mobilesdkAppId: String? = null
        ) {
            data class AndroidClientInfo(
                @SerializedName("package_name")
                val packageName: String? = null
            )
        }

        /**
         * Each API key entry wraps a single key string.
         */
        data class ApiKeyItem(
            @SerializedName("current_key")
            val currentKey: String? = null
        )

        data class Services(
            @SerializedName("appinvite_service")
            val appinviteService: AppinviteService? = null
        ) {
            data class AppinviteService(
                @SerializedName("other_platform_oauth_client")
                val otherPlatformOauthClient: List<OtherPlatformOauthClientItem?>? = null
            ) {
                data class OtherPlatformOauthClientItem(
                    @SerializedName("ios_info")
                    val iosInfo: IosInfo? = null,
                    @SerializedName("client_type")
                    val clientType: Int = 0,
                    @SerializedName("client_id")
                    val clientId: String? = null
                ) {
                    data class IosInfo(
                        @SerializedName("bundle_id")
                        val bundleId: String? = null
                    )
                }
            }
        }

        data class OauthClientItem(
            @SerializedName("client_type")
            val clientType: Int = 0,
            @SerializedName("client_id")
            val clientId: String? = null
        )
    }

    data class ProjectInfo(
        @SerializedName("storage_bucket")
        val storageBucket: String? = null,
        @SerializedName("project_number")
        val projectNumber: String? = null,
        @SerializedName("firebase_url")
        val firebaseUrl: String? = null,
        @SerializedName("project_id")
        val projectId: String? = null
    )
}
