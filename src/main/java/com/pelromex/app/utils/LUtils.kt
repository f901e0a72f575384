/*
 * Gathers app-wide helpers on one singleton. These cover login state and the stored user and
 * public settings read through Preference, version comparison, coloured text spans, EditText
 * behaviour, cache size and cleanup, APK install, the city tree copied from a raw JSON resource
 * into PreferencesUtils, WeChat sharing and small formatters. The object keeps no state of its
 * own; each method reads what it needs from the Context or the preferences on every call.
 */
package com.pelromex.app.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.BaseInfoM
import com.pelromex.app.Beans.PADDataM
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.R
import com.pelromex.app.share.SP_Params
import com.pelromex.app.ui.login.LoginA
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object LUtils {

    /** Someone is logged in: a token is stored. */
    fun JudgeUserLogin(): Boolean {
        // Read through the Preference delegate on every call, so a token stored or cleared
        // elsewhere shows at once, and an empty string means logged out.
        val token: String by Preference(SP_Params.Token, "")
        return token.isNotEmpty()
    }

    /** The login gate: false, after opening LoginA, when nobody is logged in. */
    fun IsUserLogin(ctx: Context): Boolean {
        if (JudgeUserLogin()) return true
        // Opening login is a side effect, so callers should stop their action when this returns
        // false.
        LoginA.EnterThis(ctx)
        return false
    }

    /** The user that MineFG stores under "UserInfo" (empty before the first load). */
    fun getUserInfo(): UserInfoM {
        // Falls back to a new empty UserInfoM when nothing is stored, so the result is never null.
        val user: UserInfoM by Preference(SP_Params.UserInfo, UserInfoM())
        return user
    }

    // Callers use both forms.
    @get:JvmName("userInfoProperty")
    val userInfo: UserInfoM
        get() = getUserInfo()

    /** Compares dotted versions part by part as numbers, a missing part counting as 0: "1.1" is above "1.0.2". */
    fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            // Each part is trimmed and parsed, and a part that is not a whole number, such as
            // "0-beta", throws NumberFormatException. Comparing "2.0" with "2" pads the second
            // with 0 and returns 0.
            val x = if (i < pa.size) pa[i].trim().toInt() else 0
            val y = if (i < pb.size) pb[i].trim().toInt() else 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    /** The public settings that MainActivity stores under "PublicInfo"; null before they came. */
    fun getBaseInfo(): BaseInfoM? {
        // Checked first so that absence yields null rather than the delegate's default
        // BaseInfoM().
        if (!Preference.contains(SP_Params.PublicInfo)) return null
        val info: BaseInfoM by Preference(SP_Params.PublicInfo, BaseInfoM())
        return info
    }

    @get:JvmName("baseInfoProperty")
    val baseInfo: BaseInfoM?
        get() = getBaseInfo()

    /** Calls tel (the callers hold CALL_PHONE); title names the number. */
    @SuppressLint("MissingPermission")
    fun Call(ctx: Context, title: String, tel: String?) {
        LgU.d("$title: $tel")
        // The number is logged before this check, so a blank one is logged too, and then nothing
        // is started.
        if (tel.isNullOrBlank()) return
        // NEW_TASK lets a Context that is not an activity, such as the Application, start the
        // call.
        ctx.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$tel")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A refused permission: offers this app's system settings page. */
    fun showPermissDailog(ctx: Context) {
        AlertDialog.Builder(ctx)
            .setTitle("权限申请")
            .setMessage("权限被拒绝，请在设置中开启所需权限")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                ctx.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .show()
    }

    /** 13812345678 -> 138****5678 */
    fun HideTel(tel: String?): String {
        // A value shorter than 7 characters comes back unchanged, for example "12345". Longer ones
        // keep the first 3 and last 4 characters, so "1234567" gives "123****4567".
        if (tel == null || tel.length < 7) return tel ?: ""
        return tel.substring(0, 3) + "****" + tel.substring(tel.length - 4)
    }

    /**
     * After trimming, it needs 11 digits, a leading 1, then a digit from 3 to 9, so "12345678901"
     * fails on the second digit.
     */
    fun isMobileNumber(s: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(s.trim())

    /** An image already uploaded (a remote URL), not a local file. */
    fun isImg(s: String?): Boolean = s != null && (s.startsWith("http://") || s.startsWith("https://"))

    /** tv shows s1 s2, each in colour resource cN and size zN sp. */
    fun HtmlText(ctx: Context, tv: TextView, s1: String, s2: String, c1: Int, c2: Int, z1: Int, z2: Int) =
        setParts(ctx, tv, listOf(Triple(s1, c1, z1), Triple(s2, c2, z2)))

    fun HtmlText(
        ctx: Context, tv: TextView, s1: String, s2: String, s3: String, s4: String,
        c1: Int, c2: Int, c3: Int, c4: Int, z1: Int, z2: Int, z3: Int, z4: Int
    ) = setParts(ctx, tv, listOf(Triple(s1, c1, z1), Triple(s2, c2, z2), Triple(s3, c3, z3), Triple(s4, c4, z4)))

    /**
     * Each part is appended and then spanned over exactly its own range, from the old length to
     * the new one. color is a colour resource id, and size is in dip because of the true flag of
     * AbsoluteSizeSpan.
     */
    private fun setParts(ctx: Context, tv: TextView, parts: List<Triple<String, Int, Int>>) {
        val text = SpannableStringBuilder()
        for ((s, color, size) in parts) {
            val start = text.length
            text.append(s)
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, color)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(AbsoluteSizeSpan(size, true), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.text = text
    }

    /** A multi-line EditText scrolls itself inside a scrolling page. */
    @SuppressLint("ClickableViewAccessibility")
    fun SetEditScorll(et: EditText) {
        et.setOnTouchListener { v, event ->
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                v.parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
            }
            false
        }
    }

    fun setEditable(et: EditText, editable: Boolean) {
        // Both focus flags must change for a tap to stop or start editing, and clearFocus drops
        // any focus the field still holds.
        et.isFocusable = editable
        et.isFocusableInTouchMode = editable
        et.isCursorVisible = editable
        if (!editable) et.clearFocus()
    }

    /**
     * Always gives two decimals using DecimalFormat's default half-even rounding, so 1.5 gives
     * "1.50".
     */
    fun getTwoDecimal(d: Double): String = DecimalFormat("0.00").format(d)

    fun formatFileSize(size: Long): String = formatFileSize(size.toDouble())

    fun formatFileSize(size: Double): String {
        // For example, 1536 bytes gives kb 1.5 and "1.50KB", while 500 bytes gives kb under 1 and
        // "500B"; each larger unit divides by 1024 once more.
        val kb = size / 1024
        return when {
            kb < 1 -> "${size.toLong()}B"
            kb < 1024 -> getTwoDecimal(kb) + "KB"
            kb / 1024 < 1024 -> getTwoDecimal(kb / 1024) + "MB"
            else -> getTwoDecimal(kb / 1024 / 1024) + "GB"
        }
    }

    /**
     * The external cache directory is included only when it is non-null.
     */
    private fun cacheDirs(ctx: Context): List<File> = listOfNotNull(ctx.cacheDir, ctx.externalCacheDir)

    /**
     * A recursive sum of file lengths, where a directory whose listFiles returns null counts as 0.
     */
    private fun dirSize(f: File): Long = if (f.isDirectory) f.listFiles()?.sumOf { dirSize(it) } ?: 0 else f.length()

    fun getTotalCacheSize(ctx: Context): String = formatFileSize(cacheDirs(ctx).sumOf { dirSize(it) })

    fun clearAllCache(ctx: Context) {
        // Deletes the children of each cache directory but keeps the directories themselves.
        cacheDirs(ctx).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** Opens the package installer on the APK at path. */
    fun installApk(ctx: Context, path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android 7 on, a file URI may not leave the app, so FileProvider makes a content URI
        // under the authority packageName.fileprovider, and read permission is granted to the
        // installer.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
        } else Uri.fromFile(file)
        ctx.startActivity(intent.setDataAndType(uri, "application/vnd.android.package-archive"))
    }

    /**
     * Parses the raw JSON afresh on each call, and use closes the reader.
     */
    private fun readSSX(ctx: Context): PADDataM =
        ctx.resources.openRawResource(R.raw.city_data).reader().use { Gson().fromJson(it, PADDataM::class.java) }

    /** Stores the province/city/district tree (res/raw/city_data.json) under "CityAllData" for the pickers. */
    fun initSSX(ctx: Context) = PreferencesUtils.putObject(ctx, SP_Params.CityAllData, readSSX(ctx))

    /** The same tree without districts, under "CityAllDataSimple". */
    fun initSSXSimple(ctx: Context) {
        val data = readSSX(ctx)
        // Nulls each city's area in this freshly parsed copy, so the full tree stored by initSSX
        // is untouched.
        data.list.forEach { p -> p.city.forEach { it.area = null } }
        PreferencesUtils.putObject(ctx, SP_Params.CityAllDataSimple, data)
    }

    /** Shares the page wxAppUrl to a WeChat chat (same app id placeholder as WXPayEntryActivity). */
    fun ShareWX(ctx: Context, title: String, text: String, imgUrl: String, wxAppUrl: String, taskId: String, showType: Int) {
        LgU.d("ShareWX $showType $taskId $imgUrl")
        val msg = WXMediaMessage(WXWebpageObject().apply { webpageUrl = wxAppUrl })
        msg.title = title
        msg.description = text
        val req = SendMessageToWX.Req()
        // The timestamp suffix keeps each request's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID").sendReq(req)
    }

    fun isDarkTheme(ctx: Context): Boolean =
        ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** OSS credential expiry ("2024-01-01T12:00:00Z") in seconds since the epoch; 0 when unreadable. */
    fun switchCreateTime(s: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        // The time is parsed as UTC and milliseconds become whole seconds; any parse failure gives
        // 0.
        return runCatching { format.parse(s)!!.time / 1000 }.getOrDefault(0L)
    }

    fun getRandomString2(n: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        // Builds n characters from the 62 letters and digits, and an n of 0 or less yields an
        // empty string.
        return (1..n).map { chars.random() }.joinToString("")
    }

    @SuppressLint("HardwareIds")
    fun getUUID(ctx: Context): String =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
