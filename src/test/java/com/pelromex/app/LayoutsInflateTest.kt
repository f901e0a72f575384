/*
 * Inflates each layout file found in src/main/res/layout, in name order, inside the app's theme,
 * and fails naming the first layout that throws. Names come from the file system relative to the
 * working directory, and each id comes from the R.layout field of the same name.
 */
package com.pelromex.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every layout of src/main/res inflates in the app's theme; the first that can't is named. */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    @Test
    fun everyLayoutInflates() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        for (name in names) {
            val id = R.layout::class.java.getField(name).getInt(null)
            try {
                // The FrameLayout parent supplies layout params for the root, and `false` leaves
                // the inflated view unattached.
                inflater.inflate(id, FrameLayout(context), false)
            } catch (e: Throwable) {
                throw AssertionError("layout $name can't inflate: $e", e)
            }
        }
    }
}
