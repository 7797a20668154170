/*
 * Builds a Retrofit instance for the given base URL, using Gson for JSON conversion and an OkHttp
 * client with 30-second connect, read and write timeouts. Each getClient call builds a new OkHttp
 * client.
 */
package com.renvoro.sm.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {

    /**
     * Get the retrofit client to perform api operations.
     *
     * @return the retrofit API client
     */

    fun getClient(baseURL: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(provideOkHttpClient())
            .build()
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        // The logging interceptor is attached at level NONE, so it logs no requests or responses.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(interceptor)
        return builder.build()
    }
}
