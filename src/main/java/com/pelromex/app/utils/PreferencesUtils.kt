/*
 * Keeps every value in one settings file through prefs(), so all getters and putters here work on
 * the same SharedPreferences by name. Writes use apply(), which updates the in-memory values at
 * once and writes to disk in the background. Objects and lists pass through Java serialization:
 * putObject and getObject round-trip through uppercase hex, while putList2 and readList round-trip
 * through Base64. The readers turn any decoding failure into null or an empty list instead of
 * throwing.
 */
package com.pelromex.app.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.pelromex.app.share.SP_Params
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * The settings file that Preference also uses (SP_Params.PREFERENCE_NAME), with its encodings:
 * objects as hex of Java serialization (Preference.putObject), lists as Base64 of it
 * (Preference.SceneList2String2), so each reads what the other wrote.
 */
object PreferencesUtils {

    /**
     * Looks the file up by name on each call; Android keeps one SharedPreferences instance per
     * name in a process, so repeated lookups share state.
     */
    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(SP_Params.PREFERENCE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(ctx: Context, key: String, def: Boolean = false) = prefs(ctx).getBoolean(key, def)

    fun putBoolean(ctx: Context, key: String, value: Boolean) = prefs(ctx).edit().putBoolean(key, value).apply()

    fun getInt(ctx: Context, key: String, def: Int = 0) = prefs(ctx).getInt(key, def)

    fun putInt(ctx: Context, key: String, value: Int) = prefs(ctx).edit().putInt(key, value).apply()

    fun getLong(ctx: Context, key: String, def: Long = 0L) = prefs(ctx).getLong(key, def)

    /**
     * The platform getter is typed nullable, so the elvis keeps the Kotlin result non-null.
     */
    fun getString(ctx: Context, key: String, def: String = ""): String = prefs(ctx).getString(key, def) ?: def

    /**
     * A null value is treated by SharedPreferences like remove(key).
     */
    fun putString(ctx: Context, key: String, value: String?) = prefs(ctx).edit().putString(key, value).apply()

    fun removeKey(ctx: Context, key: String) = prefs(ctx).edit().remove(key).apply()

    /** Same keys as Preference.resetuserinfo. */
    fun resetuserinfo(ctx: Context) {
        prefs(ctx).edit().remove(SP_Params.Token).remove(SP_Params.UserID).remove(SP_Params.UserPW)
            .remove(SP_Params.ClientNum).remove(SP_Params.ASKSign).remove(SP_Params.UserInfo).apply()
    }

    fun putObject(ctx: Context, key: String, value: Any?) {
        val bytes = serialize(value)
        // Masking with 0xFF turns a negative byte into two digits, so byte -1 becomes 255 and then
        // "FF", not a sign-extended int.
        putString(ctx, key, bytes.joinToString("") { "%02X".format(it.toInt() and 0xFF) })
    }

    /** The stored object, or null when absent or unreadable. */
    fun getObject(ctx: Context, key: String): Any? {
        val hex = getString(ctx, key)
        // An empty or odd-length string cannot be whole byte pairs and is rejected before parsing;
        // a bad pair such as "G1" throws inside runCatching instead.
        if (hex.isEmpty() || hex.length % 2 != 0) return null
        return runCatching {
            // Byte i comes from characters 2i and 2i+1, so "FF" parses to 255, and toByte() turns
            // that into -1.
            deserialize(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })
        }.getOrNull()
    }

    fun putList2(ctx: Context, key: String, list: List<*>) {
        // Base64.DEFAULT inserts line breaks; decoding with the same flag in readList accepts
        // them.
        putString(ctx, key, String(Base64.encode(serialize(list), Base64.DEFAULT), Charsets.UTF_8))
    }

    /** The stored list as a new mutable list; empty when absent or unreadable. */
    @JvmName("getList2Typed")
    @Suppress("UNCHECKED_CAST")
    fun <T> getList2(ctx: Context, key: String): MutableList<T> = readList(ctx, key) as MutableList<T>

    /**
     * Both getList2 overloads erase to the same JVM signature, which is why the typed one carries
     * its own JvmName.
     */
    fun getList2(ctx: Context, key: String): MutableList<Any?> = readList(ctx, key)

    private fun readList(ctx: Context, key: String): MutableList<Any?> {
        val str = getString(ctx, key)
        if (str.isEmpty()) return ArrayList()
        return runCatching {
            // Copies the result into a new ArrayList so the caller owns a mutable list; a stored
            // value that is not a List fails the cast and yields an empty list.
            ArrayList(deserialize(Base64.decode(str.toByteArray(Charsets.UTF_8), Base64.DEFAULT)) as List<*>)
        }.getOrElse { ArrayList() }
    }

    private fun serialize(value: Any?): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use() closes the stream, which flushes ObjectOutputStream's buffer; reading the bytes
        // before the close could miss data.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return bytes.toByteArray()
    }

    private fun deserialize(bytes: ByteArray): Any? = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
}
