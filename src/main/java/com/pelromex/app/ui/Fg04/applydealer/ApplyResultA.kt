/*
 * Shows the state of a partner application, chosen by the "Type" extra: 1 under review, 2
 * rejected, 3 approved. Each state has its own icon and visible panel. Only in the rejected state
 * does getData fetch the dealer info and write its check_explain into the reason text. The
 * re-apply button opens ApplyDealerA with type 2 and closes this screen.
 */
package com.pelromex.app.ui.Fg04.applydealer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.DealerInfoM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import kotlinx.android.synthetic.main.activity_apply_result.*

class ApplyResultA : BaseA() {
    // Defaults to 1 (under review) when the intent carries no extra. Any value outside 1 to 3
    // matches no branch in initView, so the layout's own visibility is left as it is.
    private var enterType = 1
    companion object {
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, ApplyResultA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_result)
        // Must be read before initView, because the when block there switches on it.
        intent?.let { enterType = it.getIntExtra("Type", 1) }
        initView()
        initData()
        getData()
    }

    private fun initData() {
    }

    private fun initView() {
        initTitle("申请成为超级龙合作伙伴")
        // Each branch sets all three panels, so exactly one of them is visible.
        when (enterType) {
            1 -> {  //审核中
                img_tag_ar.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_ico_90))
                lay_ing_ar.visibility = View.VISIBLE
                lay_fail_ar.visibility = View.GONE
                tv_success_ar.visibility = View.GONE
            }
            2 -> {  //审核失败
                img_tag_ar.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_ico_106))
                lay_ing_ar.visibility = View.GONE
                lay_fail_ar.visibility = View.VISIBLE
                tv_success_ar.visibility = View.GONE
            }
            3 -> {  //审核成功
                img_tag_ar.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_ico_104))
                lay_ing_ar.visibility = View.GONE
                lay_fail_ar.visibility = View.GONE
                tv_success_ar.visibility = View.VISIBLE
            }
        }

    }


    /***
     * 监听点击事件
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_reApply_ar -> {  //重新申请
                // Type 2 is passed on to ApplyDealerA. finish removes this result screen, so
                // pressing back does not return to it.
                ApplyDealerA.EnterThis(baseContext,"",2)
                finish()
            }
        }

    }

    private fun getData(isload: Boolean = true) {
        // Only the rejected state needs the server's explanation, so the other states make no
        // request.
        if(enterType==2){
            if (isload) show_Loading()
            // The map stays empty, so the request sends no parameters.
            val maps: MutableMap<String, String> = mutableMapOf()

            RetrofitManager.getApiService().API_DealerInfo(maps)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<DealerInfoM>>() {
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        // An error only hides the loader, and the reason text keeps whatever the
                        // layout shows.
                        if (isload) hide_Loading()

                    }

                    override fun onNext(t: HttpResult<DealerInfoM>) {
                        if (isload) hide_Loading()
                        // If data is null, the reason text is not changed.
                        t.data?.let {
                            tv_reason_ar.setText(it.check_explain)
                        }

                    }

                })
        }
    }
}
