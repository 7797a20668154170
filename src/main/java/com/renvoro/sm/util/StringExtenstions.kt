/*
 * Adds a trailing slash to URLs and strips a leading http or https scheme.
 */
package com.renvoro.sm.util

fun String.addSlashToUrl(): String {
    // Throws NoSuchElementException on an empty string.
    return if (this.last() != '/')
        "$this/"
    else
        this
}

fun String.removeURLPrefix(): String {
    return this.replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "")
        .replaceFirst(Regex("^https://", RegexOption.IGNORE_CASE), "")
}
