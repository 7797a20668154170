/*
 * Fixed set of singleton error kinds, so a when over ErrorType can be exhaustive.
 */
package com.renvoro.sm.repository.utils

sealed class ErrorType {
    object SocketTimeOut : ErrorType()
    object UnknownHost : ErrorType()
    object Connection : ErrorType()
    object Unauthorised : ErrorType()
    object NotFound : ErrorType()
    object Http : ErrorType()
    object General : ErrorType()
}
