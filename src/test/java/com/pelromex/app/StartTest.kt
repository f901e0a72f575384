package com.pelromex.app

import android.view.View
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.login.LoginA
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app starts from its launcher, and MainActivity switches its tabs. */
class StartTest : AppTest() {

    @Test
    fun launcherReachesTheHomeTab() {
        val main = startToMain()
        main.shows(com.pelromex.app.ui.Fg01.HomeFG::class.java)
        assertTrue(texts(main).contains("推荐"))
    }

    private fun MainActivity.shows(tab: Class<*>) =
        until(tab.simpleName) { supportFragmentManager.fragments.any { it.isVisible && tab.isInstance(it) } }

    @Test
    fun mallTabShows() {
        val main = startToMain()
        main.view<View>(R.id.rb_main_check_02).performClick()
        main.shows(com.pelromex.app.ui.Fg02.SecondFG::class.java)
    }

    /** A logged-out tap on the tab's [button] opens LoginA and leaves home showing; after logging in it shows [tab]. */
    private fun gatedTabShows(button: Int, tab: Class<*>) {
        val main = startToMain()
        main.view<View>(button).performClick()
        next(LoginA::class.java)
        main.shows(com.pelromex.app.ui.Fg01.HomeFG::class.java)
        login()
        main.view<View>(button).performClick()
        main.shows(tab)
    }

    @Test
    fun stationsTabOpensTheLoginGateThenShows() = gatedTabShows(R.id.rb_main_check_03, com.pelromex.app.ui.Fg03.ThirdFG::class.java)

    @Test
    fun mineTabOpensTheLoginGateThenShows() = gatedTabShows(R.id.rb_main_check_04, com.pelromex.app.ui.Fg04.MineFG::class.java)
}
