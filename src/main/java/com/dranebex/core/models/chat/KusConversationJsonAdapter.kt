/*
 * Converts KusConversation to and from JSON, mapping fourteen JSON keys onto constructor
 * arguments. Several nullable fields share one adapter per type, and the three timestamps share
 * one qualified Long adapter. fromJson reads keys in any order into locals. Each time it reads a
 * field that has a declared default, it clears that field's bit in mask0. It then calls a cached
 * defaults-aware constructor, so fields that are absent keep their declared defaults. toJson
 * writes every key back under the same JSON names.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusConversationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusConversation>() {
  /**
   * Indexes here drive the when in fromJson, so inserting a name shifts every later branch. Three
   * keys differ from their properties: pubnub maps to channelInfo, deleted to isDeleted and brand
   * to brandId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preview", "trackingId",
      "responders", "lastMessageAt", "createdAt", "lockedAt", "lockedByCustomer", "lockReason",
      "satisfaction", "pubnub", "rawJson", "isInAssistantMode", "deleted", "brand")

  /**
   * Shared by preview, trackingId, rawJson and brand.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "preview")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "responders")

  // Qualifier annotations are read back from this field by name
  @field:KusOptionalDate
  private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType,
      Types.getFieldJsonQualifierAnnotations(javaClass, "nullableLongAtKusOptionalDateAdapter"),
      "lastMessageAt")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "lockedByCustomer")

  private val nullableKusConversationLockReasonAdapter: JsonAdapter<KusConversationLockReason?> =
      moshi.adapter(KusConversationLockReason::class.java, emptySet(), "lockReason")

  private val nullableKusConversationCSATAdapter: JsonAdapter<KusConversationCSAT?> =
      moshi.adapter(KusConversationCSAT::class.java, emptySet(), "satisfaction")

  /**
   * This adapter is not nullable, so a JSON null for pubnub is rejected in fromJson.
   */
  private val kusChannelInfoAdapter: JsonAdapter<KusChannelInfo> =
      moshi.adapter(KusChannelInfo::class.java, emptySet(), "channelInfo")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isInAssistantMode")

  /**
   * Looked up once per adapter instance. Concurrent first calls may each do the reflection, and
   * either result is stored.
   */
  @kotlin.jvm.Volatile
  private var constructorRef: Constructor<KusConversation>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("KusConversation").append(')') }

  override fun fromJson(reader: JsonReader): KusConversation {
    var preview: String? = null
    var trackingId: String? = null
    var responders: List<String>? = null
    var lastMessageAt: Long? = null
    var createdAt: Long? = null
    var lockedAt: Long? = null
    var lockedByCustomer: Boolean? = null
    var lockReason: KusConversationLockReason? = null
    var satisfaction: KusConversationCSAT? = null
    var channelInfo: KusChannelInfo? = null
    var rawJson: String? = null
    // Placeholder only; when the key is absent, bit 14 stays set and the constructor's default
    // applies instead.
    var isInAssistantMode: Boolean? = false
    var isDeleted: Boolean? = null
    var brandId: String? = null
    // Each bit position equals the constructor parameter position. For example, reading preview
    // clears bit 1: -1 and 0x2.inv() gives 0xFFFFFFFD. Bits still set at the call select declared
    // defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          preview = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        // trackingId, lockedAt, satisfaction and brand clear no bit; their values are passed
        // straight through.
        1 -> {
          trackingId = this.nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          responders = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        3 -> {
          // The same qualified adapter reads lastMessageAt, createdAt and lockedAt, and writes
          // them back in toJson.
          lastMessageAt = this.nullableLongAtKusOptionalDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        4 -> {
          createdAt = this.nullableLongAtKusOptionalDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        5 -> {
          lockedAt = this.nullableLongAtKusOptionalDateAdapter.fromJson(reader)
        }
        6 -> {
          lockedByCustomer = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        7 -> {
          lockReason = this.nullableKusConversationLockReasonAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        8 -> {
          satisfaction = this.nullableKusConversationCSATAdapter.fromJson(reader)
        }
        // channelInfo is required. A JSON null throws here, naming both the property and its JSON
        // key pubnub.
        9 -> channelInfo = this.kusChannelInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channelInfo", "pubnub", reader)
        10 -> {
          rawJson = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        11 -> {
          // A JSON null throws, while an absent key simply keeps the default.
          isInAssistantMode = this.booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isInAssistantMode", "isInAssistantMode", reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        12 -> {
          isDeleted = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        13 -> {
          brandId = this.nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // The parameter types are the 18 constructor parameters, then the int mask and the marker;
    // their order must match the newInstance arguments exactly.
    val localConstructor: Constructor<KusConversation> = this.constructorRef ?:
        KusConversation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, List::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
        Long::class.javaObjectType, Boolean::class.javaObjectType,
        KusConversationLockReason::class.java, KusConversationCSAT::class.java,
        Int::class.javaPrimitiveType, Set::class.java, KusChannelInfo::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Positions 0, 10, 11 and 17 have no JSON key. They receive the placeholders null, 0, null and
    // null, and their mask bits are never cleared. A missing pubnub is reported here, after the
    // whole object has been read.
    return localConstructor.newInstance(
        null,
        preview,
        trackingId,
        responders,
        lastMessageAt,
        createdAt,
        lockedAt,
        lockedByCustomer,
        lockReason,
        satisfaction,
        0,
        null,
        channelInfo ?: throw Util.missingProperty("channelInfo", "pubnub", reader),
        rawJson,
        isInAssistantMode,
        isDeleted,
        brandId,
        null,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of writing JSON null; callers needing nulls wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: KusConversation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preview")
    this.nullableStringAdapter.toJson(writer, value.preview)
    writer.name("trackingId")
    this.nullableStringAdapter.toJson(writer, value.trackingId)
    writer.name("responders")
    this.nullableListOfStringAdapter.toJson(writer, value.responders)
    writer.name("lastMessageAt")
    this.nullableLongAtKusOptionalDateAdapter.toJson(writer, value.lastMessageAt)
    writer.name("createdAt")
    this.nullableLongAtKusOptionalDateAdapter.toJson(writer, value.createdAt)
    writer.name("lockedAt")
    this.nullableLongAtKusOptionalDateAdapter.toJson(writer, value.lockedAt)
    writer.name("lockedByCustomer")
    nullableBooleanAdapter.toJson(writer, value.lockedByCustomer)
    writer.name("lockReason")
    this.nullableKusConversationLockReasonAdapter.toJson(writer, value.lockReason)
    writer.name("satisfaction")
    this.nullableKusConversationCSATAdapter.toJson(writer, value.satisfaction)
    // channelInfo is written under pubnub, so fromJson can read the output back.
    writer.name("pubnub")
    this.kusChannelInfoAdapter.toJson(writer, value.channelInfo)
    writer.name("rawJson")
    this.nullableStringAdapter.toJson(writer, value.rawJson)
    writer.name("isInAssistantMode")
    this.booleanAdapter.toJson(writer, value.isInAssistantMode)
    writer.name("deleted")
    this.nullableBooleanAdapter.toJson(writer, value.isDeleted)
    writer.name("brand")
    this.nullableStringAdapter.toJson(writer, value.brandId)
    writer.endObject()
  }
}
