/*
 * Declares the application class, with all behavior taken from DaggerApplication.
 */
package com.renvoro.sm

import com.renvoro.sm.di.DaggerApplication

class ISMApp : DaggerApplication()
