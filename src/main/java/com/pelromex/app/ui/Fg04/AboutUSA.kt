/*
 * Shows an about screen: EnterThis starts the activity with "strInfo" and "Type" extras, then
 * onCreate inflates the layout, sets the title and fills the version label and contact fields. The
 * contact fields are filled only when LUtils.getBaseInfo() returns non-null; otherwise they keep
 * the layout's own text.
 */
package com.pelromex.app.ui.Fg04

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.LUtils
import com.tamsiree.rxkit.RxAppTool
import kotlinx.android.synthetic.main.activity_aboutus.*

/**
 * @Describe 关于我们
 **/
class AboutUSA : BaseA() {
    companion object {
        /**
         * Both arguments have defaults, so callers may pass only a context; the extras are then an
         * empty string and 0, and this class never reads them back.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent_b = Intent(context, AboutUSA().javaClass)
            intent_b.putExtra("strInfo", string)
            intent_b.putExtra("Type", type)
            context.startActivity(intent_b)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aboutus)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("关于超级龙")
    }

    private fun initData() {
        // The version name is wrapped with a leading "V" and a trailing suffix, e.g. a version
        // name of 1.2.0 shows as V1.2.0 followed by that suffix.
        tv_version_aboutus.text = "V${RxAppTool.getAppVersionName(baseContext)}版本"
        val infosin = LUtils.getBaseInfo()
        infosin?.let {
            tv_web_aboutus.text = it.offical_website.value
            tv_tel_aboutus.text = it.offical_tel.value
            tv_tel2_aboutus.text = it.offical_fax.value
            tv_email_aboutus.text = it.offical_email.value
            tv_ads_aboutus.text = it.offical_address.value
        }
    }

    private fun getData(is_load: Boolean = true) {

    }

}
