/*
 * Exercises the Mine tab and the screens it opens, clicking through the real activities under
 * Robolectric and checking both what they render and what StubServer's tables hold. Several tests
 * add rows to StubServer tables before mine() opens the tab, so that the first requests already
 * return them. Started intents are taken from the application shadow's queue by started, image
 * pickers are answered by pick, and list rows are read from the RecyclerView's laid-out children.
 * MineTabTest supplies these helpers on top of AppTest.
 */
package com.pelromex.app.jobs

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.Platform
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.InviteFriends
import com.pelromex.app.ui.Fg04.MyCollectHomeA
import com.pelromex.app.ui.Fg04.MyGuWenListA
import com.pelromex.app.ui.Fg04.MyOfflineA
import com.pelromex.app.ui.Fg04.MyQrCodeA
import com.pelromex.app.ui.Fg04.applydealer.ApplyDealerA
import com.pelromex.app.ui.Fg04.applydealer.ApplyResultA
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.utils.LUtils
import com.pelromex.app.ui.login.RegisterA
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/** The Mine tab and the screens it opens. */
class MineJobsTest : MineTabTest() {

    @Test
    fun mineTabShowsTheUsersDashboardFromTheServer() {
        val main = mine()
        val u = user("13800000001")
        // The whole activity's texts must include the adviser, the user's nickname and commission
        // from the stub row, and the downline count line.
        until("the user and the adviser") { texts(main).containsAll(listOf("陈顾问", u["nickname"].asString, "成交用户", u["commission"].asString, "我的下线2")) }
        until("the unread dot and the dealer entry") {
            main.view<View>(R.id.img_msg_fg04).visibility == View.VISIBLE && main.view<View>(R.id.lay_partner_fg04).visibility == View.VISIBLE
        }
    }

    @Test
    fun customerServiceCallDialsTheServersNumber() {
        val main = mine()
        // The permission is granted before the click, because the assertion expects an ACTION_CALL
        // intent to be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // The call is made only after LUtils holds the base info the screen loaded.
        until("the base info") { LUtils.getBaseInfo() != null }
        main.view<View>(R.id.lay_kefu_fg04).performClick()
        val call = started("the dialler") { it.action == Intent.ACTION_CALL }
        assertEquals("tel:400-000-0000", call.dataString)
    }

    @Test
    fun advisersCanBeCalledAndShowTheirWechatQr() {
        val main = mine()
        until("the adviser") { main.view<View>(R.id.lay_GW_fg04).isShown }
        main.view<View>(R.id.lay_GW_fg04).performClick()
        val list = next(MyGuWenListA::class.java)
        until("advisers listed") { texts(list).containsAll(listOf("陈顾问", "林顾问", "13900000012", "lin_adviser")) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // rows reads laid-out children, so index 1 is the second visible adviser row.
        val row = rows(list.view(R.id.rlv_mgwl))[1]
        row.findViewById<View>(R.id.img_tel_itemmgw).performClick()
        assertEquals("tel:13900000012", started("the dialler") { it.action == Intent.ACTION_CALL }.dataString)
        row.findViewById<View>(R.id.img_wx_itemmgw).performClick()
        until("the WeChat QR dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.img_wxdialog)?.isShown == true }
    }

    @Test
    fun downlineIsListedPageByPage() {
        // Adds eleven users (10 through 20) under uid 1, whose create_time rises with i, so 下线20
        // is the newest and appears on page 1.
        for (i in 10..20) StubServer.table("users").add(JsonObject().apply {
            addProperty("uid", "9$i"); addProperty("mobile", "139000000$i"); addProperty("nickname", "下线$i")
            addProperty("parent_uid", "1"); addProperty("create_time", "2026-12-01 10:$i:00")
        })
        val main = mine()
        main.view<View>(R.id.tv_offline_fg04).performClick()
        val a = next(MyOfflineA::class.java)
        until("page 1") { texts(a).contains("下线20") }
        val list = a.view<RecyclerView>(R.id.rlv_mo)
        assertEquals(10, list.adapter!!.itemCount)
        a.view<SmartRefreshLayout>(R.id.refresh_mo).autoLoadMore()
        // Page 1 holds 10 rows; 13 in total means the user already had two downline entries
        // besides the eleven added.
        until("page 2") { list.adapter!!.itemCount == 13 }
        // texts only sees laid-out views, so the list is scrolled until the last row is bound.
        list.scrollToPosition(12)
        until("the last of page 2") { texts(a).contains("李工") }
    }

    @Test
    fun inviteFriendsSharesAGoodsLinkWithTheUsersCode() {
        // The second user's own downline is empty, which the 暂无数据 wait below relies on.
        val main = mine("13800000002")
        main.view<View>(R.id.lay_share_fg04).performClick()
        val a = next(InviteFriends::class.java)
        until("goods, superior and downline") { texts(a).containsAll(listOf("空气能热泵机组", "张三")) }
        a.findViewById<RecyclerView>(R.id.rlv_if).scrollToPosition(1)
        until("no downline") { texts(a).contains("暂无数据") }
        val goods = a.findViewById<RecyclerView>(R.id.rlv_share_headinvite)
        rows(goods)[1].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lay_wx_ds).performClick()
        until("shared") { toast() == "分享成功" }
        // The shared URL must carry this user's invite code and the id of the second goods row.
        assertEquals("https://app.invite-shop.example/h5/share/index?code=LG1002&prod_id=602", Platform.lastShared().url)
        a.findViewById<View>(R.id.tv_rule_headinvite).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_note_rrdialog).isShown)
    }

    @Test
    fun favouritesLoadTheNextPage() {
        // Twelve favourites are added for uid 1, one more page than the 10-row first page.
        for (i in 10..21) StubServer.table("marks").add(JsonObject().apply {
            addProperty("id", "8$i"); addProperty("uid", "1"); addProperty("news_id", "301"); addProperty("create_time", "2026-12-01 10:00:$i")
        })
        mine().view<View>(R.id.lay_collect_fg04).performClick()
        val a = next(MyCollectHomeA::class.java)
        // A lambda, because the fragment's list may not exist yet; hence the null-safe read in the
        // first wait.
        val list = { a.findViewById<RecyclerView>(R.id.rlv_fgc) }
        until("page 1") { list()?.adapter?.itemCount == 10 }
        a.view<SmartRefreshLayout>(R.id.refresh_fgc).autoLoadMore()
        until("page 2") { list().adapter!!.itemCount == 12 }
    }

    @Test
    fun favouritesOpenEditDeleteAndClear() {
        for ((id, news) in listOf("71" to "301", "72" to "302", "73" to "303")) StubServer.table("marks").add(JsonObject().apply {
            addProperty("id", id); addProperty("uid", "1"); addProperty("news_id", news); addProperty("create_time", "2026-12-01 10:00:$id")
        })
        val main = mine()
        main.view<View>(R.id.lay_collect_fg04).performClick()
        val a = next(MyCollectHomeA::class.java)
        val list = { a.findViewById<RecyclerView>(R.id.rlv_fgc) }
        // childCount > 0 makes sure rows are laid out before rows(list()) indexes them.
        until("favourites") { list()?.adapter?.itemCount == 3 && list()!!.childCount > 0 }
        rows(list())[0].performClick()
        // Outside edit mode, a row tap opens the news detail.
        started("the news") { it.component?.className?.endsWith("NewsDetailA") == true }
        a.view<View>(R.id.tv_base_right).performClick()
        until("edit mode") { a.view<View>(R.id.lay_bottomDeal_fgc).isShown }
        rows(list())[0].performClick()
        // In edit mode a tap selects the row, and the delete button shows the selection count.
        assertEquals("删除(1)", a.view<TextView>(R.id.tv_del_fgc).text.toString())
        a.view<View>(R.id.tv_del_fgc).performClick()
        until("one deleted") { list().adapter!!.itemCount == 2 }
        // The delete reached the stub, not only the adapter.
        assertEquals(2, StubServer.table("marks").size())
        a.view<View>(R.id.tv_clear_fgmc).performClick()
        // Clearing also leaves edit mode, which hides the bottom bar.
        until("all cleared") { StubServer.table("marks").size() == 0 && !a.view<View>(R.id.lay_bottomDeal_fgc).isShown }
    }

    /**
     * The order matches the form's checks, and the values zipped with it below follow the same
     * order.
     */
    private val dealerFields = listOf(R.id.et_companyNamea_ad, R.id.et_ads_ad, R.id.et_tel_ad, R.id.et_legalName_ad, R.id.et_leaglIdNum_ad)
    private val photoButtons = listOf(R.id.bt_upimg1_ad, R.id.bt_upimg2_ad, R.id.bt_upimg3_ad)

    @Test
    fun dealerApplicationIsReviewedAndReappliedFromTheLastForm() {
        val main = mine()
        main.view<View>(R.id.lay_partner_fg04).performClick()
        val a = next(ApplyDealerA::class.java)
        for ((i, button) in photoButtons.withIndex()) {
            a.view<View>(button).performClick()
            // Each photo button starts a picker that pick answers right away.
            pick(a, "photo$i.png")
        }
        for ((field, value) in dealerFields.zip(listOf("示例公司", "科技园1号", "13800000008", "李四", "110101199001011234")))
            a.view<TextView>(field).text = value
        a.view<View>(R.id.btn_submit_ad).performClick()
        assertTrue(next(ApplyResultA::class.java).view<View>(R.id.lay_ing_ar).isShown)
        val app = StubServer.row("dealer_apps", "uid", "1")
        // The legal name entered in the form is stored under crop.
        assertEquals("李四", app["crop"].asString)
        for (k in listOf("license_img", "id_img", "id_img_back"))
            // Each stored image path must end with the part after the bucket name of some uploaded
            // file key.
            assertTrue(k, StubServer.FILES.keys.any { app[k].asString.endsWith(it.substringAfter("example-bucket")) })
        // Submitting puts the user in dealer_status "1", which the result screen shows as pending.
        assertEquals("1", user("13800000001")["dealer_status"].asString)

        val refresh = main.view<SmartRefreshLayout>(R.id.refresh_fg04)
        // The wait for the reload that submitting started to finish comes first, so that the
        // manual autoRefresh below is not merged into it.
        until("the reload that the application started") { !refresh.isRefreshing }
        // The review outcome is simulated by editing the live stub rows directly.
        user("13800000001").addProperty("dealer_status", "2")
        app.addProperty("check", "2"); app.addProperty("check_explain", "执照不清晰")
        refresh.autoRefresh()
        until("Mine reloaded") { !refresh.isRefreshing && com.pelromex.app.utils.LUtils.getUserInfo().dealer_status == "2" }
        main.view<View>(R.id.lay_partner_fg04).performClick()
        val refused = next(ApplyResultA::class.java)
        until("the reason") { refused.view<TextView>(R.id.tv_reason_ar).text.toString() == "执照不清晰" }
        refused.view<View>(R.id.btn_reApply_ar).performClick()
        val again = next(ApplyDealerA::class.java)
        // The new form is prefilled from the last application, including the ID number.
        until("the last form") { again.view<TextView>(R.id.et_leaglIdNum_ad).text.toString() == "110101199001011234" }
        again.view<TextView>(R.id.et_companyNamea_ad).text = "新公司"
        again.view<View>(R.id.btn_submit_ad).performClick()
        next(ApplyResultA::class.java)
        // Reapplying updates the same row instead of adding one, so the app object taken earlier
        // shows the new company name.
        assertEquals(1, StubServer.table("dealer_apps").size())
        assertEquals("新公司", app["company_name"].asString)
        assertEquals("1", user("13800000001")["dealer_status"].asString)
    }

    @Test
    fun dealerFormAsksForEachPhotoAndField() {
        mine().view<View>(R.id.lay_partner_fg04).performClick()
        val a = next(ApplyDealerA::class.java)
        val steps = listOf("请上传公司营业执照！", "请上传公司身份证正面照！", "请上传公司身份证反面照！", "请输入公司名称！", "请输入公司地址！",
            "请输入联系电话！", "请输入合法的联系电话！", "请输入法人姓名！", "请输入法人身份证号！")
        // fills[i] satisfies check i: for example, after 请输入联系电话！ the phone is set to 12345, which
        // brings the format message, and the next fill fixes it; there are eight fills for nine
        // checks.
        val fills = photoButtons.map { b -> { a.view<View>(b).performClick(); pick(a, "p$b.png") } } +
            listOf<() -> Unit>({ a.view<TextView>(R.id.et_companyNamea_ad).text = "示例公司" }, { a.view<TextView>(R.id.et_ads_ad).text = "科技园" },
                { a.view<TextView>(R.id.et_tel_ad).text = "12345" }, { a.view<TextView>(R.id.et_tel_ad).text = "13800000008" },
                { a.view<TextView>(R.id.et_legalName_ad).text = "李四" })
        for ((i, message) in steps.withIndex()) {
            a.view<View>(R.id.btn_submit_ad).performClick()
            assertEquals(message, toast())
            // No fill follows the last check, so the form stays incomplete.
            if (i < fills.size) fills[i]()
        }
        assertEquals(0, StubServer.table("dealer_apps").size())
    }

    @Test
    fun myQrCodeCarriesTheInviteCodeThatRegistersADownline() {
        val main = mine()
        main.view<View>(R.id.img_right2_fg04).performClick()
        val qr = next(MyQrCodeA::class.java)
        val bmp = (qr.view<ImageView>(R.id.img_qr_myqr).drawable as BitmapDrawable).bitmap
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // The QR bitmap is decoded with ZXing from its ARGB pixels.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        assertEquals("ZS1001", code)

        val reg = open(RegisterA::class.java)
        reg.view<TextView>(R.id.et_tel_reg).text = "13800000009"
        reg.view<View>(R.id.tv_yzm_reg).performClick()
        until("the SMS") { StubServer.smsCode("13800000009").isNotEmpty() }
        reg.view<TextView>(R.id.et_yzm_reg).text = StubServer.smsCode("13800000009")
        reg.view<TextView>(R.id.et_pw_reg).text = "123456"
        // The decoded code is entered as the referrer code.
        reg.view<TextView>(R.id.et_tjm_reg).text = code
        reg.view<android.widget.CheckBox>(R.id.cb_xieyi_pt).isChecked = true
        reg.view<View>(R.id.btn_reg).performClick()
        until("registered") { toast() == "注册成功" }
        // The new user's parent is uid "1", the owner of the code.
        assertEquals("1", user("13800000009")["parent_uid"].asString)
    }
}

/** Helpers of the Mine tab's and the settings' job tests. */
abstract class MineTabTest : AppTest() {
    /** Logs in, opens the main screen and its Mine tab, and waits for the user's data. */
    fun mine(phone: String = "13800000001"): MainActivity {
        login(phone)
        val main = open(MainActivity::class.java)
        main.view<View>(R.id.rb_main_check_04).performClick()
        // The wait ends when the tab shows a non-empty user name.
        until("the Mine tab's user") { main.findViewById<TextView>(R.id.tv_name_fg04)?.text?.isNotEmpty() == true }
        return main
    }

    /** The next start of an activity that [match] accepts. */
    fun started(what: String, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        until(what) {
            // Drains the started-activity queue until one intent matches; any intents that do not
            // match are consumed, so a later call cannot see them.
            while (found == null) {
                // An empty queue breaks out with found still null, so until polls again after the
                // looper runs.
                val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                if (match(i)) found = i
            }
            found != null
        }
        return found!!
    }

    /** Answers the picker the app opened on [a] with a new image file. */
    fun pick(a: android.app.Activity, name: String) {
        val f = java.io.File(a.cacheDir, name)
        // Writes an 8x8 PNG into the cache, which becomes the picked file's URI.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f.outputStream())
        // The picker must already have been started for a result; otherwise this is null and the
        // next line throws.
        val asked = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(asked.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(f)))
    }

    fun user(mobile: String): JsonObject = StubServer.row("users", "mobile", mobile)

    /**
     * Only laid-out children are returned, not every adapter position.
     */
    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The text of the latest toast, plain or with its own view (CustomToast). */
    fun toastText(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.let { t ->
        (t.view as? TextView)?.text?.toString() ?: toast() }
}
