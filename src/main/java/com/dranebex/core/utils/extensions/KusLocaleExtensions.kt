/*
 * Maps a locale to its language code, turning English into en_us.
 */
package com.dranebex.core.utils.extensions

import java.util.Locale

fun Locale.formattedLanguage() = run {
    val language = this.language

    if (language == "en") {
        "en_us"
    } else {
        language
    }
}
