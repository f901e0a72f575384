/*
 * Drives the news feed, articles, comments, sharing, activity sign-up and school screens through
 * their views, and checks both what the screen shows and the rows the StubServer tables end up
 * holding. find and shown walk the view tree depth first, by text or by id, and return only views
 * that are actually visible. tap then climbs from the found view to the first ancestor that has a
 * click listener. Each test reaches a screen through startToMain, article or open, takes the
 * activity it leads to from next, and waits with until for answers from the backend before it
 * asserts.
 */
package com.pelromex.app.jobs

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.Fg01.ActivityApplyA
import com.pelromex.app.ui.Fg01.ClassDetailA
import com.pelromex.app.ui.Fg01.CommentDetailA
import com.pelromex.app.ui.Fg01.NewsDetailA
import com.pelromex.app.ui.Fg01.ShoolHomeA
import com.pelromex.app.ui.Fg02.H5WebInfoA
import com.pelromex.app.ui.Fg02.shop.ShopDetailA
import com.pelromex.app.ui.Fg04.MyCollectHomeA
import com.pelromex.app.ui.login.LoginA
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.io.File
import java.net.URL

/** News feed, articles, comments, sharing, activity sign-up and the school (a tall screen shows whole lists). */
@Config(qualifiers = "h3000dp")
class NewsJobsTest : AppTest() {

    /** The shown view whose text is [text]; null when none. */
    private fun find(root: View, text: String): View? = when {
        // A hidden subtree is cut off at its root, so no match is ever returned from inside a gone
        // or invisible parent.
        !root.isShown -> null
        // The text must match exactly, and getGlobalVisibleRect rejects a view that is laid out
        // but clipped or scrolled fully out of sight; the new Rect only receives the bounds.
        root is TextView && root.text.toString() == text && root.getGlobalVisibleRect(android.graphics.Rect()) -> root
        // Children are searched lazily and in order, so the first match in depth-first order wins
        // and the rest of the tree is not visited.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the text [text] as a finger does: the nearest view that handles clicks gets it. */
    private fun tap(root: View, text: String) {
        var v: View? = null
        // Text that arrives with a backend answer may not be on screen yet, so the lookup is
        // repeated until it succeeds.
        until("'$text' to show") { v = find(root, text); v != null }
        // A TextView inside a row usually has no listener of its own, so the walk moves up through
        // the parents the way a touch would bubble; for example, a title inside a clickable list
        // item resolves to that item.
        while (!v!!.hasOnClickListeners()) v = v!!.parent as View
        v!!.performClick()
    }

    /**
     * Searches the activity's own window only; dialogs have windows of their own and are not
     * searched.
     */
    private fun tap(a: Activity, text: String) = tap(a.window.decorView, text)

    /**
     * Reads each table element as a JSON object and returns a new filtered list, so later changes
     * to the table do not show in a list already taken.
     */
    private fun rows(table: String, match: (JsonObject) -> Boolean) =
        StubServer.table(table).map { it.asJsonObject }.filter(match)

    /**
     * An absent key reads as an empty string, so predicates can compare values without null
     * checks.
     */
    private fun JsonObject.s(k: String) = get(k)?.asString ?: ""

    /** START → Home → [tab] → the article [title]. */
    private fun article(tab: String, title: String): NewsDetailA {
        // Each call goes through startToMain first, then taps the feed tab and the article title
        // in the main window.
        val main = startToMain()
        tap(main, tab)
        tap(main, title)
        return next(NewsDetailA::class.java)
    }

    /** Lets the backend's answers that nothing on screen waits for arrive. */
    private fun settle() {
        // The deadline is measured in wall-clock time, so the wait lasts at least 1500 ms whatever
        // is on screen.
        val end = System.currentTimeMillis() + 1500
        until("answers") { System.currentTimeMillis() > end }
    }

    /**
     * Fills the most recently shown edit dialog and presses its publish view, then returns the
     * dialog so the caller can check whether it closed.
     */
    private fun editDialog(text: String) = ShadowDialog.getLatestDialog().apply {
        findViewById<TextView>(R.id.et_eb_dialog).text = text
        findViewById<View>(R.id.tv_publish_dialog).performClick()
    }

    private fun <T : View> shown(root: View, id: Int): T? = when {
        !root.isShown -> null
        // This is the same walk as find, but by resource id; the unchecked cast means a wrong T
        // only fails where the caller uses the result.
        root.id == id && root.getGlobalVisibleRect(android.graphics.Rect()) -> @Suppress("UNCHECKED_CAST") (root as T)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { shown<T>(root.getChildAt(it), id) }.firstOrNull()
        else -> null
    }

    @Test
    fun feedTabsRefreshAndArticle() {
        val main = startToMain()
        tap(main, "资讯")
        until("news of 资讯") { find(main.window.decorView, "站房能耗月报解读") != null }
        assertTrue(find(main.window.decorView, "开放日参观活动") == null)  // an activity, not news
        // twelve news come in, the first the newest: fifteen in all make two pages of ten
        for (i in 0..11) StubServer.table("news").add(com.google.gson.JsonParser.parseString("""{"id":"${390 + i}","type":"1","title":"资讯$i",
            "imgs":[],"video":"","url":"https://h5.backend.example/news/$i.html","views":"0","create_time":"2026-${if (i == 0) 12 else 10}-${10 + i}"}""").asJsonObject)
        // The !! fails the test at once if the refresh layout is not visible on the news tab.
        val refresh = shown<com.scwang.smartrefresh.layout.SmartRefreshLayout>(main.window.decorView, R.id.refresh_fghc1)!!
        refresh.autoRefresh()
        val feed = shown<androidx.recyclerview.widget.RecyclerView>(main.window.decorView, R.id.rlv_fghc1)!!.adapter!!
        // The feed holds 15 news rows: the 3 that were already there and the 12 just added. A
        // refresh loads only the first page, so exactly 10 rows show, starting with the newest,
        // 资讯0.
        until("refreshed feed") { find(main.window.decorView, "资讯0") != null && feed.itemCount == 10 }
        refresh.autoLoadMore()
        // Loading more appends the remaining 5 rows, bringing the total to 15.
        until("next page") { feed.itemCount == 15 }
        tap(main, "站房能耗月报解读")
        val a = next(NewsDetailA::class.java)
        // Both the view count and the comment count arrive with the article's answer, so the test
        // waits for them.
        until("detail") { texts(a).contains("87人浏览") && texts(a).contains("评论  (1)") }
        assertTrue(texts(a).containsAll(listOf("站房能耗月报解读", "编辑部", "希望多出这类解读")))
        // The table row for article 302 holds the same 87 that the screen shows.
        assertEquals("87", rows("news") { it.s("id") == "302" }[0].s("views"))
    }

    @Test
    fun likeAndBookmarkToggle() {
        login()
        // The count is read before the article opens, so the expected on-screen count can be
        // computed as views + 1.
        val views = rows("news") { it.s("id") == "301" }.single().s("views").toInt()
        val a = article("推荐", "热泵机组冬季运行要点")
        // the counts of the article's own call (news/info, which counts the view), not only the list's
        until("likes") { a.view<TextView>(R.id.tv_zan_bottomnd).text == "1" && a.view<TextView>(R.id.tv_shows_lhn).text == "${views + 1}人浏览" }
        a.view<View>(R.id.lay_zan_bottomnd).performClick()
        // Liking takes the count from 1 to 2 and stores one likes row for uid 1 and article 301.
        until("liked") { a.view<TextView>(R.id.tv_zan_bottomnd).text == "2" && toast() == "点赞成功" }
        assertEquals(1, rows("likes") { it.s("uid") == "1" && it.s("id") == "301" }.size)
        a.view<View>(R.id.lay_like_bottomnd).performClick()
        until("marked") { a.view<TextView>(R.id.tv_like_bottomnd).text == "1" }
        assertEquals(1, rows("marks") { it.s("news_id") == "301" }.size)
        a.view<View>(R.id.lay_zan_bottomnd).performClick()
        until("unliked") { a.view<TextView>(R.id.tv_zan_bottomnd).text == "1" }
        a.view<View>(R.id.lay_like_bottomnd).performClick()
        until("unmarked") { a.view<TextView>(R.id.tv_like_bottomnd).text == "0" }
        // Tapping both again turns them off: the likes rows of uid 1 and all marks rows are gone.
        // The like count falls back to 1, because the remaining like is not uid 1's.
        assertTrue(rows("likes") { it.s("uid") == "1" }.isEmpty() && rows("marks") { true }.isEmpty())
    }

    @Test
    fun loggedOutTapsOpenLogin() {
        val a = article("推荐", "热泵机组冬季运行要点")
        // Like, bookmark and comment each need a login, so next must find LoginA after every one
        // of the three taps.
        for (id in listOf(R.id.lay_zan_bottomnd, R.id.lay_like_bottomnd, R.id.lay_comment_bottomnd)) {
            a.view<View>(id).performClick()
            next(LoginA::class.java)
        }
        // Nothing was written: article 301 still has its single like, and there are no marks.
        assertTrue(rows("likes") { it.s("id") == "301" }.size == 1 && rows("marks") { true }.isEmpty())
    }

    @Test
    fun commentTopsTheReloadedList() {
        login()
        val a = article("推荐", "站房能耗月报解读")
        until("comments") { texts(a).contains("评论  (1)") }
        a.view<View>(R.id.lay_comment_bottomnd).performClick()
        val d = editDialog("讲得很清楚")
        // An accepted comment closes the dialog straight away, before the backend has answered.
        assertFalse(d.isShowing)
        until("comment shown") { texts(a).contains("评论  (2)") && toast() == "评论成功" }
        val list = a.view<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_comend_rd)
        // The new comment sits at adapter position 1, ahead of the earlier comment, which shows
        // that the list was reloaded with it on top.
        assertEquals("讲得很清楚", (list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_note_itemcl)).text)
        assertEquals(1, rows("comments") { it.s("content") == "讲得很清楚" && it.s("news_id") == "302" && it.s("uid") == "1" }.size)
    }

    @Test
    fun blankCommentCannotBeSent() {
        login()
        val a = article("推荐", "站房能耗月报解读")
        a.view<View>(R.id.lay_comment_bottomnd).performClick()
        val d = editDialog("   ")
        // A comment made only of spaces is refused, so the dialog stays open.
        assertTrue(d.isShowing)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Idling the main looper for a second gives any request time to run, yet the comments
        // table still holds its 3 rows.
        assertEquals(3, StubServer.table("comments").size())
    }

    @Test
    fun repliesReplyAndLikes() {
        login()
        val a = article("推荐", "热泵机组冬季运行要点")
        until("comment") { find(a.window.decorView, "很实用，收藏了") != null }
        // like the comment in the article's list
        a.view<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_comend_rd).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.tv_zna_itemcl).performClick()
        // A like on a comment is stored with type 2 and the comment's id, here 401.
        until("comment liked") { toast() == "点赞成功" }
        assertEquals(1, rows("likes") { it.s("type") == "2" && it.s("id") == "401" }.size)
        tap(a, "很实用，收藏了")
        val c = next(CommentDetailA::class.java)
        until("replies") { texts(c).contains("全部回复（1）") && texts(c).contains("同感") }
        c.view<View>(R.id.lay_bottomcd).performClick()
        editDialog("我也这么觉得")
        until("reply listed") { texts(c).contains("全部回复（2）") && texts(c).contains("我也这么觉得") }
        val reply = rows("comments") { it.s("content") == "我也这么觉得" }.single()
        // A reply is a comments row whose pid is the id of the comment it answers.
        assertEquals("401", reply.s("pid"))
        val rlv = c.view<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_cd)
        // A local function, so every poll searches the rows attached at that moment rather than
        // holding on to one view.
        fun row() = (0 until rlv.childCount).map { rlv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_note_itemcl).text == "我也这么觉得" }
        row().findViewById<View>(R.id.tv_zna_itemcl).performClick()
        until("reply liked") { row().findViewById<TextView>(R.id.tv_zna_itemcl).text == "1" }
        assertEquals(1, rows("likes") { it.s("type") == "2" && it.s("id") == reply.s("id") }.size)
    }

    @Test
    fun shareArticleProductAndPage() {
        val a = article("推荐", "热泵机组冬季运行要点")
        // settle lets the article's own answer arrive first, so the share carries its image and
        // link.
        settle()
        a.view<View>(R.id.img_share_nd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lay_qq_ds).performClick()
        // lastShare is what the QQ platform was last asked to share; the variable is reused for
        // the next two shares.
        var sent = ShareSDK.getPlatform(QQ.NAME).lastShare
        assertEquals("热泵机组冬季运行要点", sent.title)
        assertEquals("https://img.backend.example/news/301.png", sent.imageUrl)
        assertEquals("https://h5.backend.example/news/301.html", sent.url)
        assertEquals("分享成功", toast())
        // The product screen is opened directly, with product id 601 passed as the strInfo extra.
        val shop = open(ShopDetailA::class.java) { putExtra("strInfo", "601") }
        settle()
        shop.view<View>(R.id.img_share2_sd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lay_qq_ds).performClick()
        sent = ShareSDK.getPlatform(QQ.NAME).lastShare
        assertEquals("空气能热泵机组" to "https://img.backend.example/goods/601s.png", sent.title to sent.imageUrl)
        // The page URL carries id=602 among its query parameters, and the Wechat share must come
        // out with the title and text asserted below.
        val page = open(H5WebInfoA::class.java) { putExtra("strInfo", "https://h5.backend.example/goods/doc.html?a=1&id=602") }
        settle()
        page.view<View>(R.id.img_share_sd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lay_wx_ds).performClick()
        sent = ShareSDK.getPlatform(Wechat.NAME).lastShare
        assertEquals("智能水站" to "站房智能化一步到位", sent.title to sent.text)
    }

    /**
     * Fills the four sign-up fields and submits them; used both for the real sign-up and for each
     * invalid form in turn.
     */
    private fun applyForm(a: ActivityApplyA, company: String, name: String, tel: String, address: String) {
        a.view<TextView>(R.id.et_companyNamea_aa).text = company
        a.view<TextView>(R.id.et_userName_aa).text = name
        a.view<TextView>(R.id.et_tel_aa).text = tel
        a.view<TextView>(R.id.et_adsInfo_aa).text = address
        // the 1 s double-tap guard keeps its last tap across tests, whose clocks start afresh
        com.tamsiree.rxkit.RxTool::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        a.view<View>(R.id.btn_submit_aa).performClick()
    }

    @Test
    fun signUpForAnActivity() {
        login()
        val n = article("活动", "年末经销商交流会报名")
        val apply = n.view<View>(R.id.btn_apply_lhn)
        // The apply button only appears once the article has loaded.
        until("apply button") { apply.isShown }
        apply.performClick()
        val a = next(ActivityApplyA::class.java)
        a.view<View>(R.id.lay_ads_aa).performClick()
        a.view<View>(R.id.tv_finish).performClick()
        // Closing the area picker without scrolling keeps its first province and city and no
        // district, as the saved values 110000, 110100 and an empty district confirm below.
        assertEquals("北京市北京市", a.view<TextView>(R.id.tv_ads_aa).text.toString())
        applyForm(a, "示范公司", "张三", "13912345678", "科技园1号")
        until("sign-up answered") { rows("joins") { true }.isNotEmpty() }
        // settle runs after the row appears, so the answer reaches the screen before the toast and
        // the finishing are checked.
        settle()
        assertEquals("报名成功", toast())
        assertTrue(a.isFinishing)
        val join = rows("joins") { it.s("news_id") == "303" }.single()
        assertEquals(listOf("1", "110000", "110100", "", "张三", "13912345678", "科技园1号"),
            listOf("uid", "province", "city", "district", "name", "mobile", "address").map { join.s(it) })
        // After a successful sign-up, the article hides its apply button.
        until("apply hidden") { !apply.isShown }
    }

    @Test
    fun signUpFormChecks() {
        login()
        // The form is opened with extras for article 303 rather than through the article itself.
        val a = open(ActivityApplyA::class.java) { putExtra("strID", "303"); putExtra("strID2", ""); putExtra("Type", 1) }
        // Each case spoils exactly one field, so each toast names that field; 1391234 has 7
        // digits, fewer than the 11-digit number that is accepted.
        for ((form, msg) in listOf(listOf("", "张三", "13912345678", "路1号") to "请输入公司名称！",
            listOf("公司", "", "13912345678", "路1号") to "请输入您的姓名！", listOf("公司", "张三", "", "路1号") to "请输入联系方式！",
            listOf("公司", "张三", "1391234", "路1号") to "请输入合法的联系方式！", listOf("公司", "张三", "13912345678", "") to "请输入详细地址！")) {
            applyForm(a, form[0], form[1], form[2], form[3])
            assertEquals(msg, toast())
        }
        // None of the invalid forms reached the joins table.
        assertTrue(rows("joins") { true }.isEmpty())
    }

    @Test
    fun schoolAndCourses() {
        val main = startToMain()
        tap(main, "学堂")
        until("school") { find(main.window.decorView, "产品卖点讲解") != null && find(main.window.decorView, "产品手册") != null }
        // ten older sales courses: thirteen in all make two pages
        for (i in 0..9) StubServer.table("courses").add(com.google.gson.JsonParser.parseString(
            """{"id":"${590 + i}","cate":"1","type":"3","title":"课程$i","url":"","create_time":"2026-01-1$i"}""").asJsonObject)
        main.window.decorView.findViewById<View>(R.id.tv_more1_fghc2).performClick()
        val s = next(ShoolHomeA::class.java)
        until("sales courses") { texts(s).containsAll(listOf("新品发布直播", "客户沟通技巧", "产品卖点讲解", "直播", "视频", "图文")) }
        val courses = shown<androidx.recyclerview.widget.RecyclerView>(s.window.decorView, R.id.rlv_sc)!!.adapter!!
        // The first page holds 10 of the 13 courses.
        assertEquals(10, courses.itemCount)
        shown<com.scwang.smartrefresh.layout.SmartRefreshLayout>(s.window.decorView, R.id.refresh_sc)!!.autoLoadMore()
        // Loading more adds the last 3.
        until("next page") { courses.itemCount == 13 }
        // The test switches to the service tab and back, so the sales list is shown again before a
        // course is tapped.
        tap(s, "服务培训")
        until("service courses") { find(s.window.decorView, "常见故障代码") != null }
        tap(s, "销售培训")
        tap(s, "产品卖点讲解")
        val video = next(ClassDetailA::class.java)
        val player = video.findViewById<View>(R.id.lay_player_vd)
        // The player's mUrl field is private, so it is read by reflection.
        val url = com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer::class.java.getDeclaredField("mUrl").apply { isAccessible = true }
        assertEquals("https://video.backend.example/course/501.mp4", url.get(player))
        assertTrue(texts(video).contains("❚❚"))
        tap(s, "新品发布直播")
        val live = next(ClassDetailA::class.java)
        live.view<View>(R.id.btn_live_vd).performClick()
        // The live button leaves the app: the started activity is a plain VIEW intent on the room
        // link.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://live.backend.example/room/503", started.action to started.dataString)
        tap(s, "客户沟通技巧")
        val page = next(ClassDetailA::class.java)
        assertEquals("https://h5.backend.example/course/502.html", shadowOf(page.view<android.webkit.WebView>(R.id.web_vd)).lastLoadedUrl)
        // A page course shows only its web view, with neither the player nor the live button
        // visible.
        assertFalse(page.view<View>(R.id.btn_live_vd).isShown || page.view<View>(R.id.lay_player_vd).isShown)
    }

    @Test
    fun downloadADocumentAndReadItOffline() {
        // the document as the content side put it on the stand-in server
        val doc = "%PDF-1.4 manual".toByteArray()
        val base = System.getProperty(com.leifu.mvpkotlin.net.rx.RetrofitManager.BASE_PROPERTY)
        (URL("$base/docs/manual.pdf").openConnection() as java.net.HttpURLConnection).run {
            // The document is stored with a PUT to the base URL read from RetrofitManager's system
            // property; reading responseCode is what sends the request.
            requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(doc) }; responseCode
        }
        val main = startToMain()
        tap(main, "学堂")
        tap(main, "更多")
        val s = next(ShoolHomeA::class.java)
        tap(s, "资料下载")
        tap(s, "产品手册")
        val c = next(ClassDetailA::class.java)
        // the system's download service: fetch from the stand-in server and report it done
        val dm = c.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The queued download is looked for among ids 0 to 9, and firstNotNullOf fails the test if
        // none of them holds a request.
        val req = shadowOf((0L..9L).firstNotNullOf { shadowOf(dm).getRequest(it) })
        assertEquals("https://files.backend.example/docs/manual.pdf", req.uri.toString())
        val file = File(req.destination.path!!)
        // The bytes are fetched from the base URL using only the request's path, so the download
        // host named in the request is never contacted.
        file.writeBytes(URL(base + req.uri.path).readBytes())
        req.status = DownloadManager.STATUS_SUCCESSFUL
        // The request is marked successful and the completion broadcast is sent, standing in for
        // the download service finishing; the screen then shows the document as downloaded.
        c.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        until("downloaded") { c.view<TextView>(R.id.tv_base_right).text == "已下载" }
        assertTrue(c.view<View>(R.id.webx5_vd).isShown)
        c.finish()
        val m = open(MyCollectHomeA::class.java)
        tap(m, "我的资料")
        tap(m, "产品手册")
        val offline = next(ClassDetailA::class.java)
        assertEquals("已下载", offline.view<TextView>(R.id.tv_base_right).text.toString())
        assertTrue(offline.view<View>(R.id.webx5_vd).isShown && !offline.view<View>(R.id.web_vd).isShown)
        val dm2 = offline.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // setOf drops dm2 if it is the same manager as dm, so the single request is never counted
        // twice.
        assertEquals(1, setOf(dm, dm2).sumOf { shadowOf(it).requestCount })  // read offline, not fetched again
        // The file on disk still holds exactly the bytes that were uploaded.
        assertTrue(doc.contentEquals(file.readBytes()))
    }
}
