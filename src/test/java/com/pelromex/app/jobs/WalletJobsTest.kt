/*
 * Drives the wallet screens as a user would, clicking views found by id or by their shown text,
 * then checks both what the screens show and the rows the stub server's tables hold afterwards.
 * Every test except bindCardFormChecks enters through mine(), which starts MainActivity, logs in
 * by phone number and opens the 我的 tab. wallet() and settings() go one screen further, and
 * withdraw() then confirm() carry a withdrawal as far as the pay-password pad. mine() sets the
 * shared field main, which later steps read to reach the shop tab or the MineFG fragment again.
 */
package com.pelromex.app.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.Fg02.SecondFG
import com.pelromex.app.ui.Fg04.MineFG
import com.pelromex.app.ui.Fg04.myaccount.AccountListA
import com.pelromex.app.ui.Fg04.myaccount.BankCardListA
import com.pelromex.app.ui.Fg04.myaccount.BindBankCardA
import com.pelromex.app.ui.Fg04.myaccount.MyAccountA
import com.pelromex.app.ui.Fg04.myaccount.MyCouponsListA
import com.pelromex.app.ui.Fg04.set.SetPayPW2A
import com.pelromex.app.ui.Fg04.set.SetPayPW3A
import com.pelromex.app.ui.Fg04.set.SetPayPWA
import com.pelromex.app.ui.Fg04.set.SettingA
import com.pelromex.app.ui.Fg04.withdraw.WithDrawA
import com.pelromex.app.ui.Fg04.withdraw.WithDrawHis
import com.pelromex.app.ui.Fg04.withdraw.WithDrawResultA
import com.pelromex.app.ui.Fg04.withdraw.WithdrawDetailA
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.pay.CheckstandA
import com.pelromex.app.utils.LUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/** Wallet, vouchers, withdrawals, bank cards and the pay password. */
class WalletJobsTest : AppTest() {

    // ---- helpers: the user's taps, and the server's rows ----

    private fun rows(table: String, where: (JsonObject) -> Boolean) = StubServer.table(table).map { it.asJsonObject }.filter(where)
    /**
     * single() fails when no user row or more than one has this mobile, so each lookup also checks
     * that the phone is unique in the stub data.
     */
    private fun user(phone: String) = rows("users") { it["mobile"].asString == phone }.single()
    /**
     * Lists the view and all its descendants depth-first, each ViewGroup before its children, so
     * searches over it find matches in tree order.
     */
    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
    /**
     * Only views that are shown, meaning visible with visible ancestors, and whose whole text
     * equals text match: "确定" does not match "确定提交". The first match in tree order wins.
     */
    private fun find(root: View, text: String) = all(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
    /**
     * The view found inside the wait is not kept, so it is looked up again before the click. The
     * click goes to the TextView itself, not to a clickable parent.
     */
    private fun tap(root: View, text: String) { until("'$text' to show") { find(root, text) != null }; find(root, text)!!.performClick() }

    /** The root of the shown dialog that holds [text]. */
    private fun dialog(text: String): View {
        var root: View? = null
        until("a dialog with '$text'") {
            // getShownDialogs lists dialogs that have been shown, so isShowing keeps only those
            // still open. lastOrNull takes the newest one holding the text, for example the second
            // pay pad after a wrong password.
            root = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.lastOrNull { find(it, text) != null }
            root != null
        }
        return root!!
    }

    /** Types [pw] on the pay password pad. */
    private fun pad(pw: String) { val root = dialog("请输入支付密码"); pw.forEach { tap(root, "$it") } }

    private fun row(a: Activity, list: Int, i: Int): View {
        val rv = a.view<RecyclerView>(list)
        // A holder exists only once the RecyclerView has bound position i, so this waits for the
        // reload; a position past the rows never gets one.
        until("row $i") { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Set only by mine(); reading it before mine() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * Waits for the toast, unlike assertEquals(toast()), which reads it once. It is used where the
     * toast follows a server round trip.
     */
    private fun toastIs(text: String) = until("toast '$text'") { toast() == text }

    /** From the launcher to the 我的 tab, logged in as [phone]. */
    private fun mine(phone: String = "13800000001"): MineFG {
        main = startToMain()
        login(phone)
        main.view<View>(R.id.rb_main_check_04).performClick()
        // Waits until the logged-in user's data holds this phone, so the tab is not used with
        // another account's data.
        until("mine tab with the user") { LUtils.getUserInfo().mobile == phone }
        // single() also requires that exactly one MineFG fragment is attached.
        return main.supportFragmentManager.fragments.filterIsInstance<MineFG>().single()
    }

    private fun wallet(phone: String = "13800000001"): MyAccountA {
        mine(phone).requireView().findViewById<View>(R.id.lay_accont_fg04).performClick()
        return next(MyAccountA::class.java)
    }

    private fun settings(phone: String): SettingA {
        mine(phone).requireView().findViewById<View>(R.id.img_right_fg04).performClick()
        return next(SettingA::class.java)
    }

    /** WithDrawA from the wallet, with the first card chosen and [amount] typed. */
    private fun withdraw(w: MyAccountA, amount: String): WithDrawA {
        // Waits until the wallet has shown a balance before tapping 提现.
        until("balance") { w.view<TextView>(R.id.tv_money2_ma).text.isNotEmpty() }
        w.view<View>(R.id.btn_ma).performClick()
        val wd = next(WithDrawA::class.java)
        // User 1's first card in the stub data ends in 1234, so this text shows that the card list
        // has loaded.
        until("first card") { wd.view<TextView>(R.id.tv_endNum_wd).text == "尾号1234" }
        // setText fires the field's TextWatchers as typing would, and the 确定 button's enabled
        // state follows them (see withdrawAmountRules).
        wd.view<TextView>(R.id.et_money_wd).text = amount
        return wd
    }

    /** Taps 确定 and, past the out-of-period confirm when it shows, types [pw]. */
    private fun confirm(wd: WithDrawA, pw: String) {
        wd.view<View>(R.id.btn_ok_wd).performClick()
        // The 提示信息 dialog is checked once, without waiting, so it is handled only if it is already
        // showing when the click returns; otherwise the pad is used directly.
        if (ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, "提示信息") != null }) tap(dialog("提示信息"), "确定")
        pad(pw)
    }

    /** SetPayPWA: asks for the SMS code and types it. */
    private fun smsCheck(s: SetPayPWA, phone: String) {
        // Compares against LUtils.HideTel itself, so the test does not depend on the mask's
        // format.
        assertEquals(LUtils.HideTel(phone), s.view<TextView>(R.id.tv_tel_sppw).text.toString())
        s.sms(R.id.tv_getyzm_sppw, phone, R.id.et_yzm_sppw)
        s.view<View>(R.id.btn_ok_sppw).performClick()
    }

    // ---- the wallet and its flow ----

    @Test
    fun walletShowsTheBalancesAndTheFlow() {
        val w = wallet()
        // 5000.00 is user 1's balance in the stub data. 250.00 is the other figure the wallet
        // shows.
        until("balances") { w.view<TextView>(R.id.tv_money2_ma).text == "5000.00" }
        assertEquals("250.00", w.view<TextView>(R.id.tv_money1_ma).text.toString())
        assertEquals("5000.00", user("13800000001")["balance"].asString)
        w.view<View>(R.id.tv_base_right).performClick()
        val list = next(AccountListA::class.java)
        val r = texts(row(list, R.id.rlv_al, 0))
        // r.toString() is the failure message, so a miss prints every text the row holds.
        assertTrue(r.toString(), r.containsAll(listOf("￥120.00", "佣金", "王经理")))
    }

    // ---- vouchers ----

    @Test
    fun vouchersConvertDeleteAndUse() {
        val w = wallet()
        w.view<View>(R.id.lay_coupons_ma).performClick()
        val c = next(MyCouponsListA::class.java)
        until("two vouchers") { c.view<RecyclerView>(R.id.rlv_mcl).adapter!!.itemCount == 2 }
        // 802 (50.00) may be converted: confirm, and it goes into the balance
        (0..1).map { row(c, R.id.rlv_mcl, it).findViewById<View>(R.id.tv_changeMoney_itemcl) }.single { it.visibility == View.VISIBLE }.performClick()
        tap(dialog("是否确定转入余额?"), "确定")
        toastIs("兑现成功")
        // The converted voucher leaves this list, so the count goes from 2 to 1.
        until("list reloaded") { c.view<RecyclerView>(R.id.rlv_mcl).adapter!!.itemCount == 1 }
        assertEquals("2", rows("vouchers") { it["id"].asString == "802" }.single()["status"].asString)
        // 5000.00 + 50.00 = 5050.00. The wallet underneath refreshes to the same value.
        assertEquals("5050.00", user("13800000001")["balance"].asString)
        until("the wallet's new balance") { w.view<TextView>(R.id.tv_money2_ma).text == "5050.00" }
        // the used and expired ones: delete 803
        c.view<View>(R.id.img_item_right).performClick()
        val old = next(MyCouponsListA::class.java)
        assertEquals(View.GONE, old.view<View>(R.id.lay_bottom_mcl).visibility)
        // Row 0 is the 50.00 voucher just converted and row 1 is 803 at 100.00, so deleting row 1
        // sets 803's status to "4".
        assertEquals(listOf("50.00", "100.00"), (0..1).map { row(old, R.id.rlv_mcl, it).findViewById<TextView>(R.id.tv_money_itemcl).text.toString() })
        row(old, R.id.rlv_mcl, 1).findViewById<View>(R.id.btndelete_itemcl).performClick()
        toastIs("删除成功")
        assertEquals("4", rows("vouchers") { it["id"].asString == "803" }.single()["status"].asString)
        assertEquals(1, old.view<RecyclerView>(R.id.rlv_mcl).adapter!!.itemCount)
        row(old, R.id.rlv_mcl, 0).findViewById<View>(R.id.btndelete_itemcl).performClick()
        toastIs("删除成功")
        until("the empty view") { texts(old).contains("暂无数据") }
        // use 801: back to the shop tab
        row(c, R.id.rlv_mcl, 0).findViewById<View>(R.id.tv_use_itemcl).performClick()
        until("shop tab") { main.supportFragmentManager.fragments.any { it.isVisible && it is SecondFG } }
        // Using a voucher finishes both the list and the wallet on the way to the shop tab.
        assertTrue(c.isFinishing && w.isFinishing)
    }

    // ---- withdraw ----

    @Test
    fun withdrawToTheFirstCardWithThePayPassword() {
        val w = wallet()
        val wd = withdraw(w, "100")
        assertTrue(wd.view<View>(R.id.btn_ok_wd).isEnabled)
        confirm(wd, "123456")
        val res = next(WithDrawResultA::class.java)
        // The toast is read once, since next() has already waited for the result screen.
        assertEquals("提现申请已提交", toast())
        // The test expects no withdrawal row with status "1" before submitting (see 197 and 334)
        // and exactly one for user 1 after.
        val row = rows("withdrawals") { it["uid"].asString == "1" && it["status"].asString == "1" }.single()
        // The fee is 0.60 on 100.00 here and 1.80 on 300.00 in the history test, which is 0.6% in
        // both cases.
        assertEquals(listOf("中国工商银行1234", "￥100.00", "￥0.60", row["withdraw_num"].asString),
            listOf(R.id.tv_account_wdr, R.id.tv_allMoney_wdr, R.id.tv_tipMoney_wdr, R.id.tv_orderNum_wdr).map { res.view<TextView>(it).text.toString() })
        // 5000.00 − 100.00 = 4900.00, so the balance drops by the amount only and not by the fee.
        assertEquals("4900.00", user("13800000001")["balance"].asString)
        assertTrue(wd.isFinishing)
        until("wallet refreshed") { w.view<TextView>(R.id.tv_money2_ma).text == "4900.00" }
        // the flow lists the withdrawal
        w.view<View>(R.id.tv_base_right).performClick()
        val r = texts(row(next(AccountListA::class.java), R.id.rlv_al, 0))
        assertTrue(r.toString(), r.containsAll(listOf("-￥100.00", row["withdraw_num"].asString)))
    }

    @Test
    fun withdrawAmountRules() {
        val wd = withdraw(wallet(), "0")
        wd.view<View>(R.id.btn_ok_wd).performClick()
        // Reads the toast once; the amount check runs locally, before any pad opens.
        assertEquals("提现金额不合法！", toast())
        wd.view<TextView>(R.id.et_money_wd).text = "50"
        wd.view<View>(R.id.btn_ok_wd).performClick()
        // 50 is refused and 100 is accepted in the other tests, so the minimum lies above 50 and
        // at most at 100.
        assertEquals("不能低于最低提现金额！", toast())
        wd.view<TextView>(R.id.et_money_wd).text = ""
        // With the field empty, the button is disabled rather than toasting.
        assertFalse(wd.view<View>(R.id.btn_ok_wd).isEnabled)
        assertTrue(rows("withdrawals") { it["status"].asString == "1" }.isEmpty())
    }

    @Test
    fun withdrawWithALowBalanceAndNoCard() {
        // User 2 has a 0.00 balance and no bank card in the stub data.
        val w = wallet("13800000002")
        until("balance") { w.view<TextView>(R.id.tv_money2_ma).text == "0.00" }
        w.view<View>(R.id.btn_ma).performClick()
        val wd = next(WithDrawA::class.java)
        assertEquals("余额不足", wd.view<TextView>(R.id.tv_all_wd).text.toString())
        // With no balance the amount field cannot take focus, and tv_all_wd shows 余额不足.
        assertFalse(wd.view<View>(R.id.et_money_wd).isFocusable)
        until("no card") { wd.view<View>(R.id.tv_add_wd).isShown }
        // With no card, the add-card row opens the card list rather than a picker.
        wd.view<View>(R.id.lay_addBankCard_wd).performClick()
        next(BankCardListA::class.java)
    }

    // ---- withdrawal history and detail ----

    @Test
    fun withdrawalHistoryAndDetail() {
        val w = wallet()
        until("balance") { w.view<TextView>(R.id.tv_money2_ma).text.isNotEmpty() }
        w.view<View>(R.id.btn_ma).performClick()
        next(WithDrawA::class.java).view<View>(R.id.tv_base_right).performClick()
        val his = next(WithDrawHis::class.java)
        val r = row(his, R.id.rlv_wdh, 0)
        // Row 0 is the failed 300.00 withdrawal to the ICBC card ending 1234.
        assertTrue(texts(r).containsAll(listOf("余额提现-中国工商银行（1234）", "-300.00", "提现失败", "2026-11-05 10:00:00")))
        // The list holds every one of user 1's withdrawal rows, none filtered out.
        assertEquals(rows("withdrawals") { it["uid"].asString == "1" }.size, his.view<RecyclerView>(R.id.rlv_wdh).adapter!!.itemCount)
        r.performClick()
        val d = next(WithdrawDetailA::class.java)
        assertEquals(listOf("提现失败", "银行卡信息有误", "￥300.00", "￥1.80", "TX20261105100000871"),
            listOf(R.id.tv_state_wd, R.id.tv_reason_wd, R.id.tv_money1_wd, R.id.tv_moneyfee_wd, R.id.tv_orderNum_wd).map { d.view<TextView>(it).text.toString() })
    }

    // ---- bank cards ----

    /** Picks bank [i] on BindBankCardA's picker and gives the text its wheel shows for it. */
    private fun pickBank(b: BindBankCardA, i: Int): String {
        b.view<View>(R.id.lay_bankName_bbc).performClick()
        val wheel = b.window.decorView.findViewById<WheelView>(R.id.options1)
        // Waits until the wheel has loaded all four banks of the stub data.
        until("banks") { wheel.itemsCount == 4 }
        // currentItem is set before 确定 is tapped, so the confirm reads index i. The returned text
        // uses the wheel's own getContentText, which turns an item into the text it displays.
        wheel.currentItem = i
        b.window.decorView.findViewById<View>(R.id.tv_ok_dt).performClick()
        return WheelView.getContentText(wheel.items[i])
    }

    @Test
    fun bindAndUnbindABankCard() {
        settings("13800000001").view<View>(R.id.lay_bankcard_set).performClick()
        val list = next(BankCardListA::class.java)
        val rv = list.view<RecyclerView>(R.id.rlv_bcl)
        // The adapter's count includes the footer row with the add button, so one card gives 2.
        until("one card and the footer") { rv.adapter!!.itemCount == 2 }
        assertTrue(texts(row(list, R.id.rlv_bcl, 0)).contains("中国工商银行"))
        row(list, R.id.rlv_bcl, 1).findViewById<View>(R.id.tv_add_footbc).performClick()
        val b = next(BindBankCardA::class.java)
        b.view<TextView>(R.id.et_name_bbc).text = "张三"
        b.view<TextView>(R.id.et_tel_bbc).text = "13800000001"
        b.view<TextView>(R.id.et_bankcard_bbc).text = "6217000010002000"
        b.view<TextView>(R.id.et_branch_bbc).text = "深圳福田支行"
        assertEquals("中国建设银行", pickBank(b, 1))
        assertEquals("中国建设银行", b.view<TextView>(R.id.tv_bankName_bbc).text.toString())
        b.view<View>(R.id.btn_submit_bbc).performClick()
        toastIs("绑定成功")
        assertTrue(b.isFinishing)
        val card = rows("cards") { it["bank_num"].asString == "6217000010002000" }.single()
        // Picking index 1, 中国建设银行, stores bank_id "2" with this stub data.
        assertEquals(listOf("1", "中国建设银行", "2", "深圳福田支行"), listOf("uid", "bank_name", "bank_id", "bank_org").map { card[it].asString })
        until("two cards") { rv.adapter!!.itemCount == 3 }
        // unbind the first card
        row(list, R.id.rlv_bcl, 0).performClick()
        // The unbind dialog offers its choices in a ListView, and item 0 is clicked directly.
        all(dialog("解绑银行卡")).filterIsInstance<ListView>().single().performItemClick(null, 0, 0)
        toastIs("删除成功")
        // Row 0 was card 861, the ICBC card, and its row is deleted.
        assertTrue(rows("cards") { it["id"].asString == "861" }.isEmpty())
        until("one card left") { rv.adapter!!.itemCount == 2 }
    }

    @Test
    fun bindCardFormChecks() {
        login()
        val b = open(BindBankCardA::class.java)
        // Each submit reads the toast once, so the form's checks run in the order tested here:
        // name, phone present, phone valid, card number, bank, branch.
        fun submit(msg: String) { b.view<View>(R.id.btn_submit_bbc).performClick(); assertEquals(msg, toast()) }
        submit("请输入持卡人姓名")
        b.view<TextView>(R.id.et_name_bbc).text = "张三"
        submit("请输入持卡人手机号")
        b.view<TextView>(R.id.et_tel_bbc).text = "12345"
        submit("请输入合法的手机号")
        b.view<TextView>(R.id.et_tel_bbc).text = "13800000001"
        submit("请输入银行卡卡号")
        b.view<TextView>(R.id.et_bankcard_bbc).text = "6217000010002000"
        submit("请选择发卡银行")
        pickBank(b, 0)
        submit("请输入开户行支行")
        // Still only the one stub card, so no invalid form reached the server.
        assertEquals(1, rows("cards") { it["uid"].asString == "1" }.size)
    }

    // ---- the pay password ----

    @Test
    fun setThePayPasswordFirstTimeAndPayWithIt() {
        settings("13800000002").view<View>(R.id.lay_payPw_set).performClick()
        val p = next(SetPayPWA::class.java)
        smsCheck(p, "13800000002")
        // User 2 has no pay password yet, so the flow passes through SetPayPW2A. User 1, who has
        // one, goes from SetPayPWA straight to SetPayPW3A (see 324).
        val p2 = next(SetPayPW2A::class.java)
        // Filling the six digits moves on to the next screen without tapping a button.
        p2.view<TextView>(R.id.edit_pw).text = "246810"
        val p3 = next(SetPayPW3A::class.java)
        p3.view<TextView>(R.id.edit_pw).text = "246810"
        p3.view<View>(R.id.btn_sure).performClick()
        toastIs("支付密码设置成功")
        until("the flow closed") { p.isFinishing && p2.isFinishing && p3.isFinishing }
        assertEquals("246810", user("13800000002")["pay_pwd"].asString)
        // the checkstand asks for it and the server takes it (then finds no balance)
        RetrofitManager.getApiService().API_OrderCreat(mapOf("gid" to "602", "sku_id" to "703", "name" to "李工",
            "mobile" to "13800000002", "address" to "深圳")).blockingFirst()
        val num = rows("orders") { it["uid"].asString == "2" }.single()["order_num"].asString
        val cs = open(CheckstandA::class.java) { putExtra("strInfo", num); putExtra("Money", "1000.00"); putExtra("Type", 1) }
        cs.view<View>(R.id.lay_yue_cs).performClick()
        cs.view<View>(R.id.btn_pay_cs).performClick()
        // A wrong password is refused first. The right one then passes the password check and
        // fails on user 2's 0.00 balance.
        pad("111111")
        toastIs("支付密码错误")
        cs.view<View>(R.id.btn_pay_cs).performClick()
        pad("246810")
        toastIs("余额不足")
    }

    @Test
    fun changeThePayPasswordAndWithdrawWithIt() {
        settings("13800000001").view<View>(R.id.lay_payPw_set).performClick()
        smsCheck(next(SetPayPWA::class.java), "13800000001")
        val p3 = next(SetPayPW3A::class.java)
        assertTrue(texts(p3).contains("请输入新的支付密码"))
        p3.view<TextView>(R.id.edit_pw).text = "654321"
        p3.view<View>(R.id.btn_sure).performClick()
        toastIs("支付密码设置成功")
        assertEquals("654321", user("13800000001")["pay_pwd"].asString)
        // main was set by settings() → mine(), so this is the same MineFG the settings flow
        // started from.
        main.supportFragmentManager.fragments.filterIsInstance<MineFG>().single().requireView().findViewById<View>(R.id.lay_accont_fg04).performClick()
        val wd = withdraw(next(MyAccountA::class.java), "100")
        // The old password 123456 is now refused and no withdrawal row is written.
        confirm(wd, "123456")
        toastIs("支付密码错误")
        assertTrue(rows("withdrawals") { it["status"].asString == "1" }.isEmpty())
        confirm(wd, "654321")
        next(WithDrawResultA::class.java)
        // The new password is accepted, and 5000.00 − 100.00 leaves 4900.00.
        assertEquals("4900.00", user("13800000001")["balance"].asString)
    }

    @Test
    fun payPasswordChecks() {
        settings("13800000002").view<View>(R.id.lay_payPw_set).performClick()
        val p = next(SetPayPWA::class.java)
        // An empty code is refused locally with a toast read once; a wrong code needs the server,
        // so toastIs waits for it.
        p.view<View>(R.id.btn_ok_sppw).performClick()
        assertEquals("请输入验证码！", toast())
        p.view<TextView>(R.id.et_yzm_sppw).text = "000000"
        p.view<View>(R.id.btn_ok_sppw).performClick()
        toastIs("验证码错误或已过期")
        smsCheck(p, "13800000002")
        next(SetPayPW2A::class.java).view<TextView>(R.id.edit_pw).text = "246810"
        val p3 = next(SetPayPW3A::class.java)
        p3.view<TextView>(R.id.edit_pw).text = "1357"
        // Four digits keep the button disabled; six digits that differ from 246810 give the
        // mismatch toast.
        assertFalse(p3.view<View>(R.id.btn_sure).isEnabled)
        p3.view<TextView>(R.id.edit_pw).text = "135790"
        p3.view<View>(R.id.btn_sure).performClick()
        assertEquals("两次支付密码不一致！", toast())
        // The failed attempts leave user 2's pay_pwd empty.
        assertEquals("", user("13800000002")["pay_pwd"].asString)
    }
}
