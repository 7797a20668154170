package com.renvoro.sm.barcodescanner

import com.google.gson.reflect.TypeToken
import com.renvoro.sm.model.AssetDetailsResponse

/** A type token required by Gson to parse the asset details response type from JSON */
internal class AssetDetailsResponseTypeToken : TypeToken<AssetDetailsResponse>()
