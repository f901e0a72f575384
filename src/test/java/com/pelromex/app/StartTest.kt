package com.pelromex.app

import android.view.View
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.login.AdFlashA
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.ui.login.WelcomeA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Issue 5: the app starts from its launcher, and MainActivity switches its tabs. */
class StartTest : AppTest() {

    private fun startToMain(): MainActivity {
        Robolectric.buildActivity(WelcomeA::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_agree_da).performClick()
        next(AdFlashA::class.java)
        return next(MainActivity::class.java)
    }

    @Test
    fun launcherReachesTheHomeTab() {
        val main = startToMain()
        until("home tab") { main.supportFragmentManager.fragments.any { it.isVisible && it is com.pelromex.app.ui.Fg01.HomeFG } }
        assertTrue(texts(main).contains("推荐"))
    }

    @Test
    fun tabsSwitchAndTheLoginGateGuardsTabsThreeAndFour() {
        val main = startToMain()
        main.view<View>(R.id.rb_main_check_02).performClick()
        until("mall tab") { main.supportFragmentManager.fragments.any { it.isVisible && it is com.pelromex.app.ui.Fg02.SecondFG } }
        for (tab in listOf(R.id.rb_main_check_03, R.id.rb_main_check_04)) {
            main.view<View>(tab).performClick()
            next(LoginA::class.java)
        }
        login()
        main.view<View>(R.id.rb_main_check_03).performClick()
        until("stations tab") { main.supportFragmentManager.fragments.any { it.isVisible && it is com.pelromex.app.ui.Fg03.ThirdFG } }
        main.view<View>(R.id.rb_main_check_04).performClick()
        until("mine tab") { main.supportFragmentManager.fragments.any { it.isVisible && it is com.pelromex.app.ui.Fg04.MineFG } }
        assertEquals(4, main.supportFragmentManager.fragments.count { it is com.pelromex.app.ui.Fg01.HomeFG || it is com.pelromex.app.ui.Fg02.SecondFG || it is com.pelromex.app.ui.Fg03.ThirdFG || it is com.pelromex.app.ui.Fg04.MineFG })
    }
}
