package com.dranebex.core.utils.extensions

import android.util.Base64

import org.json.JSONObject

/**
 * This will take a base64 encoded string, decode it into a valid
 * JSONObject and return it.
 */
internal fun String.jsonFromBase64EncodedJsonString(): JSONObject {
    // Decoded with NO_PADDING; throws IllegalArgumentException on bad Base64, and JSONObject
    // throws JSONException if the text is not an object.
    val decoded = Base64.decode(this, Base64.NO_PADDING)
    val decodedString = String(decoded, Charsets.UTF_8)
    return JSONObject(decodedString)
}
