/*
 * Converts KusConversationEndNetworkPostBody to and from a JSON object with the keys locked and
 * lockReason. Reading collects fields into locals and records in a bit mask which defaulted fields
 * appeared. It then builds the object through a constructor that is found reflectively and cached
 * after first use. Writing emits both keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusConversationEndNetworkPostBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusConversationEndNetworkPostBody>() {
  /**
   * Index order must match the when branches in fromJson: 0 is locked, 1 is lockReason.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locked", "lockReason")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "locked")

  private val kusConversationLockReasonAdapter: JsonAdapter<KusConversationLockReason> =
      moshi.adapter(KusConversationLockReason::class.java, emptySet(), "lockReason")

  @Volatile
  private var constructorRef: Constructor<KusConversationEndNetworkPostBody>? = null

  /**
   * The capacity of 55 is exactly the result length: 21 + 33 + 1 characters.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("KusConversationEndNetworkPostBody")
        .append(')')
   }

  override fun fromJson(reader: JsonReader): KusConversationEndNetworkPostBody {
    // The false is only a placeholder; if locked never appears, bit 0 of mask0 stays set and the
    // constructor uses the declared default, true. For example, {"lockReason":"user_ended"} leaves
    // mask0 at -1 and yields locked = true.
    var locked: Boolean? = false
    var lockReason: KusConversationLockReason? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          locked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked", "locked",
              reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        // An explicit null fails here, while an absent key fails only after endObject.
        1 -> lockReason = kusConversationLockReasonAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lockReason", "lockReason", reader)
      }
    }
    reader.endObject()
    val localConstructor: Constructor<KusConversationEndNetworkPostBody> = this.constructorRef ?:
        KusConversationEndNetworkPostBody::class.java.getDeclaredConstructor(Boolean::class.java,
        KusConversationLockReason::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        locked,
        lockReason ?: throw Util.missingProperty("lockReason", "lockReason", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: KusConversationEndNetworkPostBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locked")
    booleanAdapter.toJson(writer, value.locked)
    writer.name("lockReason")
    kusConversationLockReasonAdapter.toJson(writer, value.lockReason)
    writer.endObject()
  }
}
