package com.pelromex.app

import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** PreferencesUtils and Preference share the file "SuperDragon" and its encodings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApp::class)
class PreferencesTest {

    /** Preference opens its file once per process; Robolectric makes a new app for each test. */
    @Before
    fun bindPreferenceToThisApp() {
        val lazy = Preference::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, MyApp.context.getSharedPreferences("SuperDragon", 0))
    }

    @Test
    fun bothReadEachOthersValues() {
        val ctx = MyApp.context
        // LoginA stores the token through Preference; LUtils and PreferencesUtils see it
        var strToken by Preference("Token", "")
        strToken = "t1"
        assertTrue(LUtils.JudgeUserLogin())
        assertEquals("t1", PreferencesUtils.getString(ctx, "Token"))

        // MainActivity writes "UserISJPush" through Preference, SettingA reads it here
        var isMsgNotify by Preference("UserISJPush", true)
        isMsgNotify = false
        assertFalse(PreferencesUtils.getBoolean(ctx, "UserISJPush", true))

        // objects and lists, each way
        PreferencesUtils.putObject(ctx, "UserInfo", UserInfoM().apply { uid = "7" })
        assertEquals("7", LUtils.getUserInfo().uid)
        var files by Preference("downLoadFiles", listOf<String>())
        files = listOf("a", "b")
        assertEquals(mutableListOf("a", "b"), PreferencesUtils.getList2<String>(ctx, "downLoadFiles"))
        PreferencesUtils.putList2(ctx, "AdData", listOf("c"))
        val ads: List<String> by Preference("AdData", listOf())
        assertEquals(listOf("c"), ads)

        PreferencesUtils.resetuserinfo(ctx)
        assertFalse(LUtils.JudgeUserLogin())
    }
}
