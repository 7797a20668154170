/*
 * The three states a Resource reports: succeeded, failed or still loading.
 */
package com.renvoro.sm.repository.utils

enum class Status { SUCCESS, ERROR, LOADING }
