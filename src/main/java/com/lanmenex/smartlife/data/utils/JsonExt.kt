package com.lanmenex.smartlife.data.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Parses a JSON object into a map; throws when the text is not a JSON object.
 */
fun String.toMap(): Map<String, Any> =
    Gson().fromJson(this, object : TypeToken<Map<String, Any>>() {}.type)
        ?: throw IllegalArgumentException("not a JSON object: $this")
