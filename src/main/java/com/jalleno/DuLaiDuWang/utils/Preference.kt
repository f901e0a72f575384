/*
 * Provides a property delegate that keeps one named value in a single private SharedPreferences
 * file, plus static helpers that clear or inspect that file. Reads choose a storage format from
 * the runtime type of the default, and writes choose one from the runtime type of the value.
 * Primitives and strings are stored natively. Lists become Base64 text of Java serialization, maps
 * become a JSON array, and other objects become an uppercase hex string of their serialized bytes.
 */
package com.jalleno.DuLaiDuWang.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.pelromex.app.MyApp
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.reflect.KProperty
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The key is name. The default is returned when nothing usable is stored, and its type decides how
 * getValue decodes the stored entry.
 */
class Preference<T>(val name: String, private val default: T) {
    //无法在类中定义 静态变量，但companion object 内可以，静态变量创建了文件
    companion object {
        /**
         * This is read only when prefs is first accessed, so a change made after that point does
         * not switch files.
         */
        var file_name = "SuperDragon"
        /**
         * The file opens lazily on first use through MyApp.context, so that context must be ready
         * before any delegate is read or written.
         */
        private val prefs: SharedPreferences by lazy {
            MyApp.context.getSharedPreferences(file_name, Context.MODE_PRIVATE)
        }

        /**
         * 删除全部数据
         */
        fun clearPreference() {
            // apply updates the in-memory copy at once and writes to disk later, so a read right
            // after this sees the cleared data.
            prefs.edit().clear().apply()
        }

        /**
         * 删除某一行
         */
        fun clearPreference(key: String) {
            prefs.edit().remove(key).apply()
        }

        /**
         * 是否包含某个key
         */
        fun contains(key: String): Boolean {
            return prefs.contains(key)
        }
        /**
         * 读取文件内所有数据
         */
        fun getAll(): Map<String, *> {
            return prefs.getAll()
        }

        /**
         * 重置用户信息
         */
        fun resetuserinfo() {
            // Each removal uses its own edit and apply. Keys that are absent are simply skipped.
            clearPreference("Token")
            clearPreference("UserID")
            clearPreference("UserPW")
            clearPreference("ClientNum")
            clearPreference("ASKSign")
            clearPreference("UserInfo")
        }
    }

    /**
     * Reads through the key given to the constructor; the Kotlin property name is not used.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharedPreferences(name, default)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putSharedPreferences(name, value)
    }

    /*传入key value*/
    @SuppressLint("CommitPrefEdits")
    private fun putSharedPreferences(name: String, value: T) = with(prefs.edit()) {
        // Because is Any matches every non-null value, the else branch is reached only when value
        // is null. Any custom non-list, non-map type is stored as hex through putObject.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            is List<*> -> putString(name, SceneList2String2(value))
            is Map<*, *> -> putString(name, putHashMapData(value))
            is Any -> putString(name, putObject(value))
            else ->
                putString(name, serialize(value))
        }.apply()
    }

    /*传入key 读取value*/
    @SuppressLint("CommitPrefEdits")
    private fun getSharedPreferences(name: String, default: T): T = with(prefs) {
        // For a Long default, getLong is used. The stored entry must therefore be of the same kind
        // that the default's type selects.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default).toString()
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            is List<*> -> if (contains(name)) getList2(getString(name, "").toString())!! else default
            is Map<*, *> -> getHashMapData(getString(name, "").toString())
            is Any -> if (getObject(getString(name, "")) != null) getObject(
                getString(
                    name,
                    ""
                )
            )!! else default
            else -> deSerialization(getString(name, serialize(default)).toString())
        }
        // This cast is unchecked, so a mismatched stored type surfaces where the caller uses the
        // result.
        return res as T
    }



    @Throws(IOException::class)
    private fun <A> serialize(obj: A): String {
        // Serializes obj with Java object serialization and turns the bytes into URL-encoded text.
        // This path is used only for the null value or default.
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so deSerialization can rebuild
        // the identical bytes.
        val serStr = byteArrayOutputStream.toString("ISO-8859-1")
        val res = URLEncoder.encode(serStr, "UTF-8")
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return res
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun <A> deSerialization(str: String): A {
        // Undoes serialize in reverse order: URL-decode, then map chars back to bytes with
        // ISO-8859-1, then read the object.
        val redStr: String = URLDecoder.decode(str, "UTF-8")
        val charset = Charset.forName("ISO-8859-1")
        val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(charset))
        val objectInputStream = ObjectInputStream(
            byteArrayInputStream
        )
        val obj: Any? = objectInputStream.readObject()
        val res = obj as A
        objectInputStream.close()
        byteArrayInputStream.close()
        return res
    }


    /**
     * 提供了Object类型的数据存储 (需要对象类需要具有序列化性 implements Serializable)
     */
    fun putObject(`object`: Any?): String? {
        // 创建字节输出流
        val baos = ByteArrayOutputStream()
        // If writeObject fails, the exception is printed and whatever bytes were already written
        // are still hex-encoded and returned.
        try {
            // 创建字节对象输出流
            val oos = ObjectOutputStream(baos)
            // 然后通过writeObject()来序列化对象
            oos.writeObject(`object`)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // 使用String来保存Object
        return bytesToHexString(baos.toByteArray())
    }

    /**
     * Returns null for null input and an empty string for an empty array. Otherwise each byte
     * becomes two uppercase hex digits.
     */
    fun bytesToHexString(bArray: ByteArray?): String? {
        if (bArray == null) {
            return null
        }
        if (bArray.size == 0) {
            return ""
        }
        val sb = StringBuffer(bArray.size)
        var sTemp: String
        for (b in bArray) {
            // Masking with 0xFF turns negative bytes into 0 to 255. For example, byte -1 becomes
            // 255, which is written as FF.
            sTemp = Integer.toHexString(0xFF and b.toInt())
            // Pads single digits, so byte 10 gives a, padded to 0A.
            if (sTemp.length < 2) sb.append(0)
            sTemp = sTemp.uppercase()
            sb.append(sTemp)
        }
        return sb.toString()
    }

    /**
     * 获取对象数据 (支持Object类型)
     */
    fun getObject(string: String?): Any? {
        // Returns null for null or empty input and when reading fails. The read path uses that
        // null to fall back to the default.
        var `object`: Any? = null
        // 不为空
        if (!TextUtils.isEmpty(string)) {
            // Decodes the hex text written by putObject back into serialized bytes.
            val redBytes = StringToBytes(string)
            val baos = ByteArrayInputStream(redBytes)
            try {
                // 从ByteArrayInputStream中读取对象流
                val ois = ObjectInputStream(baos)
                // 使用readObject()获得序列化的对象
                `object` = ois.readObject()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return `object`
    }



    /**
     * 十六进制字符串转字节数组，长度为奇数或含非十六进制字符时返回 null
     */
    fun StringToBytes(data: String?): ByteArray? {
        // Whitespace at either end is trimmed, and lowercase hex is accepted because the text is
        // uppercased first.
        val hexString = data!!.uppercase().trim { it <= ' ' }
        // Odd length cannot form whole bytes, so null is returned.
        if (hexString.length % 2 != 0) {
            return null
        }
        val length = hexString.length / 2
        val hexChars = hexString.toCharArray()
        var d: Byte
        val ret = ByteArray(length)
        for (i in 0 until length) {
            val high = charToByte(hexChars[i * 2])
            if (high < 0) {
                return null
            }
            val low = charToByte(hexChars[i * 2 + 1])
            if (low < 0) {
                return null
            }
            // For example, FF gives 15 * 16 + 15 = 255, which toByte stores as -1.
            d = (high * 16 + low).toByte()
            ret[i] = d
        }
        return ret
    }

    /**
     * Returns the digit's value 0 to 15, or -1 for any character outside 0-9 and A-F.
     */
    private fun charToByte(c: Char): Int {
        return runCatching {
            "0123456789ABCDEF".indexOf(c)
        }.getOrElse {
            return -1
        }
    }

    @Throws(IOException::class)
    fun SceneList2String2(list: List<*>?): String {
        var out: ObjectOutputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        // Serializes the whole list, so every element must itself be serializable.
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
            out = ObjectOutputStream(byteArrayOutputStream)
            out.writeObject(list)
            val sceneListBytes: ByteArray = byteArrayOutputStream.toByteArray()
            // Base64 makes the binary output safe to store through putString.
            return String(Base64.encode(sceneListBytes, Base64.DEFAULT), Charsets.UTF_8)
        } finally {
            if (out != null) {
                out.close()
            }

            byteArrayOutputStream?.close()
        }
    }

    @Throws(StreamCorruptedException::class, IOException::class, ClassNotFoundException::class)
    fun String2SceneList2(sceneListString: String): List<*> {
        var input: ObjectInputStream? = null
        var byteArrayInputStream: ByteArrayInputStream? = null
        return try {
            // Reverses SceneList2String2. The result is cast to List, and the element types are
            // not checked.
            val sceneListBytes: ByteArray = Base64.decode(sceneListString.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            byteArrayInputStream = ByteArrayInputStream(sceneListBytes)
            input = ObjectInputStream(byteArrayInputStream)
            input.readObject() as List<*>
        } finally {
            input?.close()
            byteArrayInputStream?.close()
        }
    }
    fun putList2(key: String, value: List<*>): Boolean {
        return false
    }

    fun getList2(strValue: String?): List<*>? {
        // Yields an empty list when decoding fails and null only for null input. The read path
        // therefore returns an empty list rather than the default for a corrupt entry.
        var intList: List<*>? = ArrayList<Any?>()
        if (strValue != null) {
            try {
                intList = String2SceneList2(strValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            intList = null
        }
        return intList
    }
    /**
     * Puts every entry into one JSONObject wrapped in a one-element array. For example, key a with
     * value 1 becomes [{"a":1}].
     */
    fun putHashMapData(datas: Map<*, *>): String {
        val dataArray = JSONArray()
        val it = datas.entries.iterator()
        val data = JSONObject()
        while (it.hasNext()) {
            val entry = it.next()
            try {
                // Keys are turned into strings with toString. An entry that JSONObject rejects is
                // printed and then left out.
                data.put(entry!!.key.toString(), entry.value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        dataArray.put(data)
        return dataArray.toString()
    }

    /**
     * Every value comes back as a String, so [{"a":1}] reads as a map from a to "1". An absent key
     * reads as an empty string, fails to parse, and gives an empty map instead of the default.
     */
    fun getHashMapData(result: String?): Map<*, *> {
        val map = LinkedHashMap<String, String>()
        try {
            val dataArray = JSONArray(result)
            for (i in 0 until dataArray.length()) {
                val dataobject = dataArray.getJSONObject(i)
                val names = dataobject.names()
                if (names != null) {
                    for (j in 0 until names.length()) {
                        val key = names.getString(j)
                        // getString converts numbers and booleans to their text form.
                        val value = dataobject.getString(key)
                        map[key] = value
                    }
                }
            }
        } catch (e: JSONException) {
        }
        return map
    }

}
