package com.renvoro.sm.util

fun String.addSlashToUrl(): String {
    // The string must be non-empty; last() throws on "".
    return if (this.last() != '/')
        "$this/"
    else
        this
}

fun String.removeURLPrefix(): String {
    return this.replaceFirst("http://", "", true)
        .replaceFirst("https://", "", true)
}
