package com.renvoro.sm.repository.utils

/**
 * Resource Object to return the  Api state result
 * @param status [Status] indicate the current state status e.g SUCCESS or ERROR or LOADING
 * @param data [T] Indicate a particular Data, it acquires the type of data passed to the resource.
 * @param errorType [ErrorType] indicate  the type of  API error if there is or null if there is not.
 */
data class Resource<out T>(
        val status: Status,
        val data: T,
        val errorType: ErrorType?
) {
    /**
     * The factories keep one rule: errorType is non-null only when status is ERROR.
     */
    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(
                    Status.SUCCESS,
                    data,
                    null
            )
        }

        /**
         * Data is still required here, so a caller can keep showing earlier results next to the
         * error.
         */
        fun <T> error(type: ErrorType, data: T): Resource<T> {
            return Resource(
                    Status.ERROR,
                    data,
                    type
            )
        }

        /**
         * Data may be whatever was already available while the new result is awaited.
         */
        fun <T> loading(data: T): Resource<T> {
            return Resource(
                    Status.LOADING,
                    data,
                    null
            )
        }
    }
}
