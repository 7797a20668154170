/*
 * Enumerates the failure kinds: server, connectivity, missing data, an asset already listed, and
 * unauthorised.
 */
package com.renvoro.sm.network

enum class Failure {
    ServerError,
    ServerUnreachable,
    NoDataError,
    NoDataErrorGetSavedSearchConditions,
    AssetPresentInScannerList,
    AssetPresentInApprovedList,
    UnauthorisedError
}
