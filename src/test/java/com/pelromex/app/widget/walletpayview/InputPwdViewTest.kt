/*
 * Opens MyInputPwdUtil's pay-password dialog on a bare Activity and clicks its keys by their
 * labels. It checks that finishPwd is called once, with the six digits left after a deletion, and
 * not for fewer digits or for a seventh key.
 */
package com.pelromex.app.widget.walletpayview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InputPwdViewTest {

    private fun key(root: View, text: String): View? {
        // Only a TextView with this exact text and a click listener counts as a key, so plain
        // labels with the same text are skipped.
        if (root is TextView && root.text.toString() == text && root.hasOnClickListeners()) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) key(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun handsOnTheSixDigitsTypedAndNotFewer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val finished = mutableListOf<String?>()
        // as CheckstandA and WithDrawA join it
        val util = MyInputPwdUtil(activity)
        util.setListener(object : InputPwdView.InputPwdListener {
            override fun hide() {}
            override fun finishPwd(pwd: String?) { finished.add(pwd) }
            override fun forgetPwd() {}
        })
        util.show()
        val root = ShadowDialog.getLatestDialog().window!!.decorView

        // Trace: 1 to 5 gives "12345", 删除 gives "1234", 9 gives "12349", still five digits, so
        // nothing is reported yet.
        for (digit in listOf("1", "2", "3", "4", "5")) key(root, digit)!!.performClick()
        key(root, "删除")!!.performClick()
        key(root, "9")!!.performClick()
        assertEquals(emptyList<String>(), finished)

        // The sixth digit completes "123490" and reports it.
        key(root, "0")!!.performClick()
        assertEquals(listOf("123490"), finished)
        // A key after six digits brings no second call.
        key(root, "7")!!.performClick()
        assertEquals(1, finished.size)
    }
}
