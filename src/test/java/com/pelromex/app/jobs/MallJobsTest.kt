/*
 * Drives the mall, purchase, checkout, order and bill screens end to end under Robolectric against
 * StubServer, and checks both what the screens show and what the stub's tables hold afterwards.
 * Each test reaches its screen by clicking from the main screen (product, myOrders) or by opening
 * an activity directly with extras, then moves on with clicks, tap and next. Rows from
 * StubServer.table are the stub's own JsonObjects, so an order row fetched before a payment or a
 * cancel later shows the status the server wrote. Loading and fragment creation finish only after
 * the looper runs, which is why nearly every step waits through until.
 */
package com.pelromex.app.jobs

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.Fg01.ActivityApplyA
import com.pelromex.app.ui.Fg02.H5WebInfoA
import com.pelromex.app.ui.Fg02.SecondFG
import com.pelromex.app.ui.Fg02.shop.ChoseProjectA
import com.pelromex.app.ui.Fg02.shop.OrderAndBuyA
import com.pelromex.app.ui.Fg02.shop.ProjectDetailA
import com.pelromex.app.ui.Fg02.shop.ShopDetailA
import com.pelromex.app.ui.Fg04.BillListA
import com.pelromex.app.ui.Fg04.child.FgOrder
import com.pelromex.app.ui.Fg04.order.BillDetailA
import com.pelromex.app.ui.Fg04.order.OrderDetailA
import com.pelromex.app.ui.Fg04.order.OrderHomeA
import com.pelromex.app.ui.Fg04.set.SetPayPWA
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.ui.pay.CheckstandA
import com.pelromex.app.ui.pay.PaySuccessA
import com.pelromex.app.utils.LUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.time.Duration

/** The mall, buying and paying the deposit, orders and bills. */
class MallJobsTest : AppTest() {


    /**
     * asJsonObject only casts, so callers get the stub's live objects rather than snapshots; the
     * later status and is_cancel assertions depend on this.
     */
    private fun rows(table: String) = StubServer.table(table).map { it.asJsonObject }
    /**
     * Only an absent key yields an empty string; a key holding JSON null or an object still throws
     * from asString.
     */
    private fun JsonObject.s(k: String): String = get(k)?.asString ?: ""
    private fun TextView.str() = text.toString()
    /**
     * Throws if no dialog has been shown yet, since getLatestDialog then gives null.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Taps the shown view under [root] whose text is [text]. */
    private fun tap(root: View, text: String) {
        // Depth-first search that skips every subtree that is not shown, so a hidden view with the
        // same text is never clicked; the first match in child order wins.
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        (find(root) ?: throw AssertionError("no \"$text\" shown")).performClick()
    }

    /** A view of a tab's fragment, once the tab has made it. */
    private fun <T : View> android.app.Activity.await(id: Int): T {
        // A tab's fragment inflates after the tab click, so findViewById stays null until the
        // looper has run; the entry name only labels the wait.
        until("view ${resources.getResourceEntryName(id)}") { findViewById<View>(id) != null }
        return findViewById(id)
    }

    private fun row(list: RecyclerView, i: Int): View {
        // A holder exists only after the list is laid out, and only for positions in the laid-out
        // range, so a position far down the list never satisfies this wait.
        until("row $i") { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Used when a guarded button opened LoginA for a logged-out user; the caller clicks the
     * guarded button again once LUtils reports a login.
     */
    private fun signIn(a: LoginA) {
        a.view<TextView>(R.id.et_account_login).text = "13800000001"
        a.view<TextView>(R.id.et_pw_login).text = "123456"
        a.view<View>(R.id.btn_login).performClick()
        until("login") { LUtils.JudgeUserLogin() }
    }

    /** START → tab 2 → the first product card. */
    private fun product(): ShopDetailA {
        val main = startToMain()
        main.view<View>(R.id.rb_main_check_02).performClick()
        // Always opens row 0, so the product shown is the stub's first goods record, which is what
        // mallCardOpensTheServersProduct compares against.
        row(main.await(R.id.rlv_fg02), 0).findViewById<View>(R.id.tv_jumpDetail_itemsb).performClick()
        return next(ShopDetailA::class.java)
    }

    /** START → tab 4 (logged in) → 订单. */
    private fun myOrders(): OrderHomeA {
        val main = startToMain()
        main.view<View>(R.id.rb_main_check_04).performClick()
        main.await<View>(R.id.lay_order_fg04).performClick()
        return next(OrderHomeA::class.java)
    }

    /**
     * Finds the FgOrder whose param1 argument equals type (for example "1" for unpaid, "2" for
     * 未签约, "4" for 还款中) and returns its list once the fragment's view exists.
     */
    private fun orderList(home: OrderHomeA, type: String): RecyclerView {
        var fg: FgOrder? = null
        until("order tab $type") {
            // The FgOrder fragments sit one level down, in the child managers of OrderHomeA's own
            // fragments, so only that level is flattened.
            fg = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<FgOrder>().firstOrNull { it.arguments?.getString("param1") == type }
            fg?.view != null
        }
        // When until returns, fg holds the match whose view was non-null, so the !! cannot throw
        // here.
        return fg!!.requireView().findViewById(R.id.rlv_fgorder)
    }

    /** The wallet with the pay password on the pad. */
    private fun payFromWallet(desk: CheckstandA, pwd: String = "123456") {
        desk.view<View>(R.id.lay_yue_cs).performClick()
        desk.view<View>(R.id.btn_pay_cs).performClick()
        // Each digit of pwd is tapped on the keypad dialog by its label; the latest dialog is
        // looked up again for every digit.
        pwd.forEach { tap(dialog(), it.toString()) }
    }

    /** An order made through the app's API as OrderAndBuyA makes it; its deposit paid from the wallet when [paid]. */
    private fun newOrder(paid: Boolean = false): JsonObject {
        val api = RetrofitManager.apiService
        // Goes straight to the API, with no screen involved; blockingFirst waits for the stub's
        // reply.
        val made = api.API_OrderCreat(mapOf("gid" to "601", "sku_id" to "701", "company" to "某公司", "province" to "",
            "city" to "", "district" to "", "address" to "科技园1号", "name" to "张三", "mobile" to "13900000000")).blockingFirst()
        // data is untyped here, so order_num is read out of it as a map entry.
        val num = (made.data as Map<*, *>)["order_num"] as String
        // pay_type "3" is the wallet; payAnInstalmentFromTheWallet asserts the same value after a
        // wallet payment.
        if (paid) api.API_PayDeposit(mapOf("order_num" to num, "voucher_id" to "", "pay_type" to "3", "pay_pwd" to "123456")).blockingFirst()
        // Returns the stub's live row, so callers see status changes that later requests make.
        return rows("orders").first { it.s("order_num") == num }
    }

    // ---- the mall ----

    @Test
    fun mallCardOpensTheServersProduct() {
        val shop = product()
        val goods = rows("goods").first()
        // Waits for the title because the detail loads asynchronously; the other fields are read
        // only once it has arrived.
        until("product") { shop.view<TextView>(R.id.tv_titel_sd).str() == goods.s("name") }
        assertEquals(goods.s("subname"), shop.view<TextView>(R.id.tv_note_itemsb).str())
        // The shadow WebView records the last URL loaded, which must be the goods record's url.
        assertEquals(goods.s("url"), shadowOf(shop.view<WebView>(R.id.web_sd)).lastLoadedUrl)
        assertTrue(shop.view<View>(R.id.tv_order_sd).isShown)
    }

    @Test
    fun mallPageLinkOpensAnH5PageThatShares() {
        val main = startToMain()
        main.view<View>(R.id.rb_main_check_02).performClick()
        val web = main.await<WebView>(R.id.web_fgs)
        // The URL is fetched from the same API the tab uses, so the wait compares against whatever
        // the stub serves.
        val mallUrl = RetrofitManager.apiService.API_MallList(emptyMap()).blockingFirst().data.url
        until("mall page") { shadowOf(web).lastLoadedUrl == mallUrl }
        val page = "https://h5.backend.example/goods/601.html?from=mall&id=601"
        (shadowOf(web).getJavascriptInterface("control") as SecondFG.AndroidForJs).jump("jump", page)
        val h5 = next(H5WebInfoA::class.java)
        assertEquals(page, shadowOf(h5.view<WebView>(R.id.web_base)).lastLoadedUrl)
        h5.view<View>(R.id.img_share_sd).performClick()
        dialog().findViewById<View>(R.id.lay_wx_ds).performClick()
        assertEquals("分享成功", toast())
    }

    // ---- contact us ----

    @Test
    fun inquiryAboutAProductIsRecorded() {
        // Must run before product(), so that the detail request already sees the edited goods row.
        rows("goods").first().addProperty("sale_type", "1") // sold through an adviser: 联系我们 alone
        val shop = product()
        until("联系我们") { shop.view<View>(R.id.tv_callUS2_sd).isShown }
        shop.view<View>(R.id.tv_callUS2_sd).performClick()
        // The first click while logged out lands on LoginA; only the second click, after signing
        // in, reaches the form.
        signIn(next(LoginA::class.java))
        shop.view<View>(R.id.tv_callUS2_sd).performClick()
        val apply = next(ActivityApplyA::class.java)
        assertTrue(texts(apply).contains("联系我们"))
        apply.view<TextView>(R.id.et_companyNamea_aa).text = "某公司"
        apply.view<TextView>(R.id.et_userName_aa).text = "张三"
        apply.view<TextView>(R.id.et_tel_aa).text = "13900000000"
        apply.view<View>(R.id.btn_submit_aa).performClick()
        until("inquiry sent") { apply.isFinishing }
        assertEquals("提交成功，顾问将尽快与您联系", toast())
        val lead = rows("leads").single()
        // The gid must be the product the card opened, which shows that the inquiry is tied to it.
        assertEquals(listOf("601", "某公司", "张三", "13900000000"), listOf("gid", "company", "name", "mobile").map { lead.s(it) })
    }

    @Test
    fun inquiryChecksItsFields() {
        // Opened directly with extras, so no login flow is involved; strID2 carries the product
        // id.
        val apply = open(ActivityApplyA::class.java) { putExtra("strID", ""); putExtra("strID2", "601"); putExtra("Type", 2) }
        // The phone value is too short on purpose, so with all three fields filled, the last check
        // to fail is the format check.
        val fields = listOf(R.id.et_companyNamea_aa to "某公司", R.id.et_userName_aa to "张三", R.id.et_tel_aa to "1390000")
        // Round i fills the first i fields: round 0 fills none and expects the company message,
        // while round 3 fills all three and gets the phone-format message.
        for ((i, msg) in listOf("请输入公司名称！", "请输入您的姓名！", "请输入联系方式！", "请输入合法的联系方式！").withIndex()) {
            fields.take(i).forEach { (id, v) -> apply.view<TextView>(id).text = v }
            apply.view<View>(R.id.btn_submit_aa).performClick()
            assertEquals(msg, toast())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // past the double-tap guard
        }
        // None of the failed submits may reach the server.
        assertTrue(rows("leads").isEmpty())
    }

    // ---- buy and pay the deposit ----

    @Test
    fun buyAndPayTheDepositFromTheWalletWithAVoucher() {
        val shop = product()
        shop.view<View>(R.id.tv_order_sd).performClick()
        signIn(next(LoginA::class.java))
        shop.view<View>(R.id.tv_order_sd).performClick()
        val skus = next(ChoseProjectA::class.java)
        until("packages") { skus.view<RecyclerView>(R.id.rlv_cp).adapter!!.itemCount > 1 } // more than the footer
        row(skus.view(R.id.rlv_cp), 0).performClick()
        next(ProjectDetailA::class.java).view<View>(R.id.tv_buy_pd).performClick()
        val buy = next(OrderAndBuyA::class.java)
        buy.view<TextView>(R.id.et_companyNamea_oab).text = "某公司"
        buy.view<TextView>(R.id.et_UserName_oab).text = "张三"
        buy.view<TextView>(R.id.et_tel_oab).text = "13900000000"
        buy.view<TextView>(R.id.et_adsDetail_oab).text = "科技园1号"
        buy.view<View>(R.id.btn_pay_oab).performClick()
        val desk = next(CheckstandA::class.java)
        val order = rows("orders").single()
        // A new order starts with status "1", the unpaid state that the order list shows as 待支付.
        assertEquals(listOf("701", "1", "科技园1号"), listOf("sku_id", "status", "address").map { order.s(it) })
        assertEquals("￥" + order.s("deposit"), desk.view<TextView>(R.id.tv_allMOney_cs).str())

        desk.view<View>(R.id.lay_coupons_cs).performClick()
        val voucher = row(dialog().findViewById(R.id.rlv_coupons_dc), 0)
        val off = voucher.findViewById<TextView>(R.id.tv_money_itemcoupons).str()
        voucher.performClick()
        // The expected amount is deposit minus voucher, passed through getTwoDecimal so that its
        // format matches the display; for example, a deposit of 1000 and a 50 voucher give
        // getTwoDecimal(950.0).
        val pay = LUtils.getTwoDecimal(order.s("deposit").toDouble() - off.toDouble())
        assertEquals("￥$pay", desk.view<TextView>(R.id.tv_allMOney_cs).str())
        payFromWallet(desk)

        val done = next(PaySuccessA::class.java)
        // The success screen uses "¥ " with a space, while the checkstand uses "￥" with none, so
        // the two prefixes differ on purpose.
        assertEquals(listOf("¥ $pay", "订单编号：" + order.s("order_num"), "支付方式：余额支付"),
            listOf(R.id.tv_money_ops, R.id.tv_orderNum_ops, R.id.tv_payStyle_ops).map { done.view<TextView>(it).str() })
        assertTrue(done.view<TextView>(R.id.tv_time_ops).str().startsWith("下单时间：20"))
        // A successful payment also finishes the purchase screens behind the checkstand.
        assertTrue(buy.isFinishing && skus.isFinishing)
        // order is the live row, so it now shows status "2", which the order list labels 待签约.
        assertEquals("2", order.s("status"))
        // Holds only if the stub user's balance started at 5000.0 and the wallet was charged
        // exactly the discounted amount.
        assertEquals(LUtils.getTwoDecimal(5000.0 - pay.toDouble()), rows("users").first().s("balance"))
        // The voucher is matched by its amount and must be marked used (status "2").
        assertEquals("2", rows("vouchers").first { it.s("amount") == off }.s("status"))
        // The deposit payment creates one periods row per instalment of the order.
        assertEquals(order.s("periods").toInt(), rows("periods").size)
    }

    @Test
    fun orderFormChecksItsFields() {
        login()
        // The sku is taken from the API and passed in whole as the ObjInfo extra, as the package
        // screen would pass it.
        val sku = RetrofitManager.apiService.API_SkuList(mapOf("id" to "601")).blockingFirst().data.lists[0]
        val buy = open(OrderAndBuyA::class.java) { putExtra("ObjInfo", sku) }
        // The phone field appears twice: round 3 sets it too short for the format message, and
        // round 4 sets a valid number, so the address check comes last.
        val fields = listOf(R.id.et_companyNamea_oab to "某公司", R.id.et_UserName_oab to "张三", R.id.et_tel_oab to "1390000",
            R.id.et_tel_oab to "13900000000")
        for ((i, msg) in listOf("请输入公司名称！", "请输入您的姓名！", "请输入联系方式！", "请输入合法的联系方式！", "请输入详细地址！").withIndex()) {
            fields.take(i).forEach { (id, v) -> buy.view<TextView>(id).text = v }
            buy.view<View>(R.id.btn_pay_oab).performClick()
            assertEquals(msg, toast())
        }
        assertTrue(rows("orders").isEmpty())
    }

    @Test
    fun checkstandRefusesAWrongPayPasswordFromTheOrderList() {
        login()
        val order = newOrder()
        val home = myOrders()
        row(orderList(home, "1"), 0).findViewById<View>(R.id.tv_pay_itemmo).performClick()
        val desk = next(CheckstandA::class.java)
        // The checkstand must know a pay password is set; otherwise it takes the setup branch that
        // the next test covers.
        until("user info") { LUtils.getUserInfo().pay_pwd_set == "1" }
        payFromWallet(desk, "654321")
        until("refusal") { toast() == "支付密码错误" }
        assertFalse(desk.isFinishing)
        // A refused password leaves the order unpaid.
        assertEquals("1", order.s("status"))
    }

    @Test
    fun checkstandOffersToSetAMissingPayPassword() {
        // This second user is expected to have no pay password, which leads to the setup prompt.
        login("13800000002")
        newOrder()
        val home = myOrders()
        row(orderList(home, "1"), 0).findViewById<View>(R.id.tv_pay_itemmo).performClick()
        val desk = next(CheckstandA::class.java)
        desk.view<View>(R.id.lay_yue_cs).performClick()
        desk.view<View>(R.id.btn_pay_cs).performClick()
        assertTrue(texts(dialog()).contains("当前尚未设置支付密码，是否去设置?"))
        tap(dialog(), "去设置")
        next(SetPayPWA::class.java)
    }

    @Test
    fun alipayAndWechatMakeThePaymentButLeaveTheOrderUnpaid() {
        login()
        val order = newOrder()
        // strInfo carries the order number and Money the amount shown.
        val desk = open(CheckstandA::class.java) { putExtra("strInfo", order.s("order_num")); putExtra("Money", order.s("deposit")) }
        desk.view<View>(R.id.lay_zfb_cs).performClick()
        desk.view<View>(R.id.btn_pay_cs).performClick()
        // Under test the Alipay path ends in a 支付失败 toast, yet it still leaves a payments row.
        until("alipay's answer") { toast() == "支付失败" }
        desk.view<View>(R.id.lay_wx_cs).performClick()
        desk.view<View>(R.id.btn_pay_cs).performClick()
        until("wechat order") { rows("payments").size == 2 }
        // Records appear in click order: pay_type "1" for Alipay, then "2" for WeChat.
        assertEquals(listOf("1", "2"), rows("payments").map { it.s("pay_type") })
        assertTrue(rows("payments").all { it.s("paid") == "0" })
        assertFalse(desk.isFinishing)
        assertEquals("1", order.s("status"))
    }

    // ---- orders ----

    @Test
    fun ordersByStatusAndCancelAnUnpaidOne() {
        login()
        val unpaid = newOrder()
        // A paid order moves out of the unpaid tab, so that tab must hold only the other order.
        val paid = newOrder(paid = true)
        val home = myOrders()
        val toPay = orderList(home, "1")
        val first = row(toPay, 0)
        assertEquals(1, toPay.adapter!!.itemCount)
        assertEquals("订单号：" + unpaid.s("order_num"), first.findViewById<TextView>(R.id.tv_orderNum_itemmo).str())
        assertEquals("待支付", first.findViewById<TextView>(R.id.tv_state_itemmo).str())
        // The tabs are switched by their visible label; the paid order appears under type "2".
        tap(home.window.decorView, "未签约")
        val toSign = row(orderList(home, "2"), 0)
        assertEquals("订单号：" + paid.s("order_num"), toSign.findViewById<TextView>(R.id.tv_orderNum_itemmo).str())
        assertEquals("待签约", toSign.findViewById<TextView>(R.id.tv_state_itemmo).str())

        // first is the row captured before the tab switch; its adapter still drives toPay.
        first.findViewById<View>(R.id.tv_cancle_itemmo).performClick()
        tap(dialog(), "确定")
        until("row gone") { toPay.adapter!!.itemCount == 0 }
        assertEquals("订单已取消", toast())
        // Cancelling sets is_cancel on the live row instead of removing it.
        assertEquals("1", unpaid.s("is_cancel"))
    }

    @Test
    fun orderCancelNeedsConfirming() {
        login()
        val order = newOrder()
        val list = orderList(myOrders(), "1")
        row(list, 0).findViewById<View>(R.id.tv_cancle_itemmo).performClick()
        // 取消 only closes the dialog, so both the row and the server flag stay unchanged.
        tap(dialog(), "取消")
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("0", order.s("is_cancel"))
    }

    @Test
    fun orderDetailCopiesPaysCancelsAndShowsInstalments() {
        login()
        val order = newOrder()
        val repaying = newOrder(paid = true)
        // After this call the paid order is listed under tab "4" (还款中) with its instalments.
        RetrofitManager.apiService.API_DeviceInstall(mapOf("id" to repaying.s("id"))).blockingFirst()
        val home = myOrders()
        // Row 0 of tab "1" is the unpaid order, since the paid one is listed elsewhere.
        row(orderList(home, "1"), 0).performClick()
        val detail = next(OrderDetailA::class.java)
        until("detail") { detail.view<TextView>(R.id.tv_orderNum_od).str() == order.s("order_num") }
        assertEquals("等待付款", detail.view<TextView>(R.id.tv_stateTop_od).str())

        detail.view<View>(R.id.tv_copy_od).performClick()
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(order.s("order_num"), clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功！", toast())

        detail.view<View>(R.id.tv_pay_od).performClick()
        // The checkstand opens on top of the detail, which is still driven afterwards.
        assertEquals("￥" + order.s("deposit"), next(CheckstandA::class.java).view<TextView>(R.id.tv_allMOney_cs).str())

        detail.view<View>(R.id.tv_cancle_od).performClick()
        tap(dialog(), "确定")
        until("cancelled") { detail.view<TextView>(R.id.tv_stateTop_od).str() == "已取消" }
        assertEquals("1", order.s("is_cancel"))

        tap(home.window.decorView, "还款中")
        row(orderList(home, "4"), 0).performClick()
        val installed = next(OrderDetailA::class.java)
        until("instalments offered") { installed.view<TextView>(R.id.tv_showStages_od).str() == "查看分期" }
        installed.view<View>(R.id.tv_showStages_od).performClick()
        val detail2 = next(BillDetailA::class.java)
        val bills = detail2.view<RecyclerView>(R.id.rlv_bd)
        // Instalments arrive in pages of 10, so this order needs more than 10 periods for
        // load-more to be tested.
        until("first page of instalments") { bills.adapter!!.itemCount == 10 }
        detail2.view<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_bd).autoLoadMore()
        until("instalments") { bills.adapter!!.itemCount == repaying.s("periods").toInt() }
    }

    // ---- bills ----

    @Test
    fun payAnInstalmentFromTheWallet() {
        login()
        val order = newOrder(paid = true)
        val main = startToMain()
        main.view<View>(R.id.rb_main_check_04).performClick()
        main.await<View>(R.id.lay_bill_fg04).performClick()
        val list = next(BillListA::class.java)
        row(list.view(R.id.rlv_bl), 0).performClick()
        val detail = next(BillDetailA::class.java)
        val periods = detail.view<RecyclerView>(R.id.rlv_bd)
        assertEquals("待还款", row(periods, 0).findViewById<TextView>(R.id.tv_state_itembs).str())
        // The count shows the periods still owed, followed by 期.
        assertEquals(order.s("periods") + "期", detail.view<TextView>(R.id.tv_needCounts_bd).str())
        assertEquals("还款", row(periods, 0).findViewById<TextView>(R.id.tv_pay_itembs).str())
        row(periods, 0).findViewById<View>(R.id.tv_pay_itembs).performClick()

        val desk = next(CheckstandA::class.java)
        // The first row of the bill detail is period "1", the one the wallet pays.
        val period = rows("periods").first { it.s("period") == "1" }
        assertEquals("￥" + period.s("period_amount"), desk.view<TextView>(R.id.tv_allMOney_cs).str())
        payFromWallet(desk)
        assertEquals("¥ " + period.s("period_amount"), next(PaySuccessA::class.java).view<TextView>(R.id.tv_money_ops).str())

        // The list updates to 已还款 once the detail becomes active again.
        until("period paid") { row(periods, 0).findViewById<TextView>(R.id.tv_state_itembs).str() == "已还款" }
        assertEquals("余额支付", row(periods, 0).findViewById<TextView>(R.id.tv_payStyle_itembs).str())
        // The count drops by one, so 12 periods would now show 11期.
        assertEquals("${order.s("periods").toInt() - 1}期", detail.view<TextView>(R.id.tv_needCounts_bd).str())
        assertEquals("1", period.s("is_pay"))
        // The period records the wallet pay type "3".
        assertEquals("3", period.s("pay_type"))
    }
}
