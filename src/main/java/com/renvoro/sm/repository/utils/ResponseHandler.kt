/*
 * Turns request outcomes into Resource values that callers branch on. The ErrorType is chosen by
 * the exception's class and, for HTTP failures, by its status code.
 */
package com.renvoro.sm.repository.utils

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Wraps request results in Resource; an exception becomes an error with null data and its
 * ErrorType.
 */
class ResponseHandler {

    fun <T> handleSuccess(data: T): Resource<T> = Resource.success(data)

    @Suppress("UNCHECKED_CAST")
    fun <T> handleException(e: Exception): Resource<T> = Resource.error(errorType(e), null as T)

    private fun errorType(e: Exception): ErrorType = when (e) {
        is SocketTimeoutException -> ErrorType.SocketTimeOut
        is UnknownHostException -> ErrorType.UnknownHost
        is IOException -> ErrorType.Connection
        is HttpException -> when (e.code()) {
            401 -> ErrorType.Unauthorised
            404 -> ErrorType.NotFound
            else -> ErrorType.Http
        }
        else -> ErrorType.General
    }
}
