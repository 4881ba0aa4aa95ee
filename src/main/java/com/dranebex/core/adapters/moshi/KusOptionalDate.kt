package com.dranebex.core.adapters.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.Instant

/**
 * Marks a date that the server sends as an ISO-8601 string and the model keeps as epoch
 * milliseconds; absent or null dates stay null.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class KusOptionalDate

internal class KusOptionalDateAdapter {
    /**
     * A JSON null is consumed and read as null. A string that Instant.parse cannot read throws
     * DateTimeParseException and fails the whole parse. Precision finer than milliseconds is
     * dropped.
     */
    @FromJson
    @KusOptionalDate
    fun fromJson(reader: JsonReader): Long? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Long>()
        else Instant.parse(reader.nextString()).toEpochMilli()

    @ToJson
    fun toJson(writer: JsonWriter, @KusOptionalDate value: Long?) {
        if (value == null) writer.nullValue() else writer.value(Instant.ofEpochMilli(value).toString())
    }
}
