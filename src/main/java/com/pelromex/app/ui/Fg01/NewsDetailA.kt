/*
 * Shows one news item: a collapsing top area with a cover image or a video player, a list header
 * with the title, author, view count and a WebView holding the article, a paged comment list, and
 * bottom actions to like, bookmark, comment and share. onCreate reads the id and one of two item
 * objects from the intent, then runs initView, initData and getData in that order, because
 * initData writes into header views that initView creates. initData fills the screen at once from
 * the passed object, and getNewsInfo, getCommonlist and getShareInfo then refresh counts, states
 * and the share dialog from the network, in whatever order their responses arrive. The counters
 * zanCounts and markCounts and the list listComments are shared between the request callbacks and
 * the UI helpers. The preview list listImgsAll gets the cover at index 0 once, plus the image list
 * the page script sends on its first call.
 */
package com.pelromex.app.ui.Fg01

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import cc.shinichi.library.ImagePreview

import com.google.android.material.appbar.AppBarLayout
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.pelromex.app.Beans.CommListM
import com.pelromex.app.Beans.CommentListsBean
import com.pelromex.app.Beans.FastLinkM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.NewsInfoM
import com.pelromex.app.Beans.NewsListsBean
import com.pelromex.app.Beans.ShareInfoM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_Comment
import com.pelromex.app.api.common.GetCommentResult
import com.pelromex.app.api.common.GetZanResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.dialog.EditBottomDialog
import com.pelromex.app.ui.dialog.ShareDialog2
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.AppBarStateChangeListener
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.TLog
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper

import iam.lfc.myretrofitcache.CallBack.OnItemClickCallback

import kotlinx.android.synthetic.main.activity_news_detail.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class NewsDetailA : BaseA() {

    @Volatile
    var isAddJS = false  //是否添加过js
    /**
     * Images for the full-screen preview: the cover at index 0 when initData inserted one,
     * followed by the images from the page's first JS call.
     */
    var listImgsAll = ArrayList<String>()
    var listImgsJS = ArrayList<String>()


    /**
     * Lazy, so listComments already exists when this runs on first access in initView; the adapter
     * keeps that same list, and later clear/addAll calls on it show up after the wrapper is
     * notified.
     */
    private val adapterComments: Adapter_Comment by lazy {
        Adapter_Comment(baseContext, R.layout.item_comment_list, listComments)

    }
    /**
     * 0 makes onCreate and initData read detailTop from the "ObjTop" extra and 1 makes them read
     * infoM from "ObjInfo"; initData fills nothing for any other value.
     */
    private var enterType = 1 //0置顶 1普通
    private var detailTop: FastLinkM.TopBean? = null
    private var infoM: NewsListsBean? = null
    /**
     * Copied from the item in initData; "1" keeps the apply button hidden in both initData and
     * initJoin.
     */
    private var newsType = "1"
    /**
     * Read from the "strInfo" extra; sent as id or news_id in every request here, and passed to
     * the share dialog and the apply screen.
     */
    private var strNewsID = ""



    /**
     * Outermost adapter on the RecyclerView; its header view takes position 0, so comment i sits
     * at adapter position i + 1, which ZanNews relies on.
     */
    private var wrapper: HeaderAndFooterWrapper<Adapter_Comment>? = null


    /*************评论 */
    var expendedtag = 2
    /**
     * Page 1 responses replace the contents and later pages append, all through getCommonlist.
     */
    private var listComments = ArrayList<CommentListsBean>()
    private var strPath: String? = ""

    /*****************分享 */
    private var strTitleWX = ""
    private var strNoteWX = ""
    /**
     * Filled by getShareInfo and shown from the share button.
     */
    private val shareDialog: ShareDialog2 by lazy {
        ShareDialog2(baseContext as Context)
    }
    /**
     * Keeps the cover from being inserted at index 0 of listImgsAll more than once.
     */
    @Volatile
    private var isAddTop = false  //是否添加过
    /**
     * strTitle through strH5Url are copied from the share-info response and passed together to
     * shareDialog.initShareInfo.
     */
    private var strTitle = ""
    private var strInfo = ""
    private var strThumb = ""
    private var strUrl = ""
    private var strH5Url = ""
    /**
     * Set by showWebInfo before the article loads; links on this host (compared
     * case-insensitively) stay in the WebView, and all others leave through an ACTION_VIEW intent.
     */
    private var webHost: String? = null  //详情页面所在的域名
    /**********顶部 视频**********************/
    var orientationUtils: OrientationUtils? = null
    /**
     * Becomes true in onPrepared; it gates onConfigurationChanged forwarding and the release in
     * onDestroy.
     */
    private var isPlay: Boolean = false                                                 //视频播放判断
    /**
     * True between onPause and onResume, so configuration changes that arrive while paused are not
     * forwarded to the player.
     */
    private var isPause: Boolean = false
    /**
     * Playback position saved in onPause; onResume uses it to restart from there when the player
     * reports position 0.
     */
    private var currentPlayIndex: Long = 0L
    /****************顶部视频 */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        intent?.apply {
            strNewsID = getStringExtra("strInfo")
            enterType = getIntExtra("Type", 1)
            // EnterThis always puts both extras, but only the one that matches Type is read.
            if (enterType == 0){
                detailTop = getSerializableExtra("ObjTop") as FastLinkM.TopBean?
            }else{
                infoM = getSerializableExtra("ObjInfo") as NewsListsBean?
            }
        }
        // initView must come first: it creates the header views that initData fills and the
        // adapter that getData's comment response notifies.
        initView()
        initData()
        getData()


    }

    private fun initView() {
        // The base toolbar is hidden; the immersion bar pads tb_main below the status bar and
        // starts with light status icons over the cover.
        SetToolBarVisiabale(false)
        mImmersionBar?.titleBar(tb_main)?.statusBarDarkFont(false, 0.2f)?.statusBarColor(R.color.StatusColor0)?.init()
        img_head_nd?.apply {
            // Makes the cover square at screen width; for example, a 1080 px wide screen gives a
            // 1080 × 1080 cover.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.width = RxDeviceTool.getScreenWidth(baseContext)
            layoutParams.height = layoutParams.width
            this.layoutParams = layoutParams
            // Opens the preview at index 0, which is the cover once initData has inserted it; it
            // returns without doing anything while listImgsAll is empty.
            setOnClickListener {
                val currentIndex = 0
                if (listImgsAll.size <= 0) {
                    return@setOnClickListener
                }
                ImagePreview
                    .getInstance()
                    // 上下文
                    .setContext(baseContext)
                    // 设置从第几张开始看（索引从0开始）
                    .setIndex(currentIndex)
                    .setImageList(listImgsAll)
                    .setEnableDragClose(true)
                    // 设置是否显示下载按钮
                    .setShowDownButton(false)
                    // 加载失败的占位图
                    .setErrorPlaceHolder(R.drawable.logo_wait)
                    // 开始预览
                    .start()

            }
        }

        // Swaps the back and share icons for each app bar state. The title colour changes only
        // when there is a cover, since without one initData already set a black title on a white
        // bar and collapsed the bar.
        appbar_rd?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, i_rate: Int) {
                LgU.d("mAppBarLayout ${i_rate}")
                if (state == AppBarStateChangeListener.State.EXPANDED) { //展开状态
                    mImmersionBar?.statusBarDarkFont(false, 0.2f)?.init()

                    img_back_rd.setImageResource(R.drawable.ic_img_backbg)
                    img_share_nd.setImageResource(R.drawable.bg_share_alpha2)
                    if (!strTopImgs.isBlank()){
                        tv_baseTitle_rd.setTextColor(baseContext.resources.getColor(R.color.white0))
                    }
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) { //折叠状态
                    mImmersionBar?.statusBarDarkFont(false, 0.2f)?.init()
                    img_back_rd.setImageResource(R.drawable.img_back_white_svg)
                    img_share_nd.setImageResource(R.drawable.ic_1900s)
                    if (!strTopImgs.isBlank()){
                        tv_baseTitle_rd.setTextColor(baseContext.resources.getColor(R.color.black))
                    }
                }else{
                    img_back_rd.setImageResource(R.drawable.ic_img_backbg)
                    img_share_nd.setImageResource(R.drawable.bg_share_alpha2)
                    if (!strTopImgs.isBlank()){
                        tv_baseTitle_rd.setTextColor(baseContext.resources.getColor(R.color.white0))
                    }
                }

            }

        })

        // Pull-to-refresh is switched off, so paging moves through load-more, which bumps pageNum
        // and asks getCommonlist for that page without the loading dialog. getCommonlist turns
        // load-more on or off after each response.
        refresh_nd?.apply {
            mClassicsHeader?.let {
                setRefreshHeader(it)
            }
            mClassicsFooter?.let {
                setRefreshFooter(it)

            }
            setEnableRefresh(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resets paging to 1 and reruns all three requests without the loading dialog.
                    pageNum = 1
                    getData(false)
                    finishRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getCommonlist(false)
                    finishLoadMore()
                }
            })
        }
        //底部列表
        rlv_comend_rd?.apply {
            this.layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            // Like button on a comment row: strValue3 is used as the comment id and int as its
            // index in listComments, sent as a type 2 like; it only runs for a logged-in user.
            adapterComments?.callBack = object :OnCommonMoreCallBack{
                override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, int: Int) {
                    if (!LUtils.IsUserLogin(baseContext)) return
                    ZanNews(strValue3,2,int)
                }

            }
            // EmptyWrapper sits inside HeaderAndFooterWrapper, so the header stays at the top when
            // there are no comments and the empty layout shows beneath it.
            val emptyWrap = EmptyWrapper<Any>(adapterComments)
            emptyWrap.setEmptyView(R.layout.layout_empty_wrap)
            wrapper = HeaderAndFooterWrapper(emptyWrap)
            val headView = View.inflate(baseContext, R.layout.lay_head_nd, null)
            // Assigns the header view fields that initData and the request callbacks write into,
            // then sets up the WebView.
            initHeadView(headView)
            wrapper?.addHeaderView(headView)

            adapter = wrapper
        }

    }

    /**
     * Sizes the player to screen width and 0.573 of that as height; for example, 1080 px gives
     * 1080 × 618 after toInt truncates 618.84. Rotation helpers stay disabled until onPrepared.
     */
    private fun initVideo() {
        //设置高度
        lay_player_nd?.apply {
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.width = RxDeviceTool.getScreenWidth(baseContext)
            layoutParams.height = (layoutParams.width * 0.573).toInt()
            this.layoutParams = layoutParams
        }

        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, lay_player_nd)
        //初始化不打开外部的旋转
        orientationUtils?.isEnable = false
        //设置返回键
        lay_player_nd?.backButton?.visibility = View.GONE
        // Rotates straight to landscape and opens the player's full-screen window, hiding both the
        // action bar and the status bar.
        lay_player_nd?.fullscreenButton?.setOnClickListener {
                //直接横屏
                orientationUtils?.resolveByClick()
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                lay_player_nd?.startWindowFullscreen(baseContext, true, true)

        }

        lay_player_nd.enlargeImageRes = R.mipmap.img_myvideo_fd
        lay_player_nd.shrinkImageRes = R.mipmap.img_myvideo_sx


    }
    var tvTitleLhn: TextView? = null  //标题
    var tvTimeLhn: TextView? = null  //时间
    var tvShowsLhn: TextView? = null  //浏览人数
    var imgUserLhn: RoundedImageView? = null //头像
    var tvUserNameLhn: TextView? = null  //名称
    var webLhn: WebView? = null  //内容
    var layPjRd: LinearLayout? = null  //评价
    var tvCommentsLhn: TextView? = null  //评论数
    var btnApply: Button? = null  //申请
    /**
     * headView comes from View.inflate in initView, and the !! makes a null header throw. Each
     * casted lookup must match the view type in lay_head_nd.
     */
    private fun  initHeadView(headView: View?) {
        tvTitleLhn = headView!!.findViewById(R.id.tv_title_lhn) as TextView
        tvTimeLhn = headView.findViewById(R.id.tv_time_lhn) as TextView
        tvShowsLhn = headView.findViewById(R.id.tv_shows_lhn) as TextView
        imgUserLhn = headView.findViewById(R.id.img_user_lhn) as RoundedImageView
        tvUserNameLhn = headView.findViewById(R.id.tv_userName_lhn) as TextView
        webLhn = headView.findViewById(R.id.web_lhn) as WebView
        layPjRd = headView.findViewById(R.id.lay_pj_rd) as LinearLayout
        tvCommentsLhn = headView.findViewById(R.id.tv_comments_lhn) as TextView
        btnApply = headView.findViewById(R.id.btn_apply_lhn) as Button
        btnApply?.setOnClickListener {
           if ( LUtils.IsUserLogin(baseContext)) {
               ActivityApplyA.EnterThis(baseContext,strNewsID)
           }
        }
        initWeb()
    }

    /**
     * Returns early when initHeadView found no WebView; otherwise it sets up the JS bridge, the
     * settings and link routing.
     */
    private fun initWeb() {
        if (webLhn == null) {
            return
        }
        webLhn?.apply {
             // Exposes AndroidForJs to the page script under the name "control", so the page can
             // call control.call(id, json) to open the image preview.
             addJavascriptInterface(AndroidForJs(baseContext), "control")//js交互

            this.settings?.loadWithOverviewMode = true // 缩放至屏幕的大小
            this.settings?.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
                domStorageEnabled = true
                //缩放操作
                setDisplayZoomControls(false); //不显示webview缩放按钮
                // The cache is bypassed, so every load fetches the article again.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            // Returning true in every branch means the WebView never handles a navigation on its
            // own: this code either loads the link itself or hands it off.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // A link whose host equals webHost, ignoring case, loads in place. Any other
                    // link, including one with no host, is sent to ACTION_VIEW, and a failure to
                    // start it (for example, no app that handles it) is caught and printed.
                    val host = Uri.parse(url).host
                    if (host != null && host.equals(webHost, ignoreCase = true)) {
                        view.loadUrl(url)
                        return true
                    }
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
            }
        }

    }


    /**
     * Builds the player options with a cover ImageView loaded by GlideUtils, applies them to
     * lay_player_nd through build, and starts playback at once; initVideo must run first so
     * orientationUtils exists for the callbacks.
     */
    private fun initPlayInfo(url: String = "", imglogo: String = "") {
        val gsyVideoOption = GSYVideoOptionBuilder()
        //封面
        val ivThumb = ImageView(baseContext)
        ivThumb.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.ShowImgHead(baseContext, ivThumb, imglogo,2)
        gsyVideoOption.setThumbImageView(ivThumb)
            .setIsTouchWiget(true)
            .setRotateViewAuto(true)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(
                false
            )
            .setNeedLockFull(false)
            .setUrl(url)
            .setCacheWithPlay(false)
            .setVideoTitle("")
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Rotation and full screen become available only once the video is prepared;
                // isPlay also allows the release in onDestroy.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils?.isEnable = true
                    isPlay = true
                }
                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[0])//title
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[1])//当前非全屏player
                    // Returns the screen to portrait after leaving full screen.
                    orientationUtils?.backToProtVideo()
                }
            }).setLockClickListener { view, lock ->
                orientationUtils?.isEnable = !lock
            }.build(lay_player_nd)

        lay_player_nd?.startPlayLogic()
    }
    /**
     * Handles the back, share and bottom-bar buttons; like, bookmark and comment return early
     * unless LUtils.IsUserLogin is true.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.img_back_rd -> {
                finish()
            }
            R.id.img_share_nd -> {
                //分享
                shareDialog.showType = 1
                shareDialog.strTaskID = strNewsID
                shareDialog.show()
            }
            R.id.lay_zan_bottomnd -> { //点赞的数
                /**点赞*/
                if (!LUtils.IsUserLogin(baseContext)) return
                ZanNews()
            }
            R.id.lay_like_bottomnd -> { /**标记 */

                if (!LUtils.IsUserLogin(baseContext)) return
                MarkNews()
            }
            R.id.lay_comment_bottomnd,R.id.lay_pl_bottomnd -> {
                /**评价*/
                if (!LUtils.IsUserLogin(baseContext)) return

                // The dialog hands the typed text to PublishComment through the callback's value
                // argument.
                EditBottomDialog(baseContext, "", object : OnItemClickCallback {
                    override fun OnItemClickCallbackListener(index: Int, value: String) {
                        PublishComment(value)
                    }

                }).show()

            }
        }
    }

    /**评论 */
    private fun PublishComment(value: String) {
        // On success the comments reload from page 1 without a second loading dialog; onFinaly
        // hides the loading dialog and shows the server message on success and failure alike.
        show_Loading()
        val map = mutableMapOf<String,String>()
        map["content"] = value
        map["news_id"] = strNewsID
        map["pid"] = ""
        GetCommentResult(baseContext).publishRequest(map,object :MvpCallBack<Any>{
            override fun onSuccess(obj: Any?, strMsg: String?) {
                pageNum = 1
                getCommonlist(false)
            }

            override fun onFilure(code: String?, fail: String?) {
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                showToast(this@NewsDetailA,result)
            }

        })
    }
    /**
     * Kept locally and moved by one per bookmark response; initData and getNewsInfo overwrite it
     * with the server's count.
     */
    var markCounts = 0 //收藏数量
    /***标记 **/
    private fun MarkNews() {
        // Sends the news id and parses the response data as a JSON object. A "mark" of "1" adds
        // one to markCounts, any other value subtracts one, and initMarkUI redraws; for example, 4
        // with "1" becomes 5 with the filled icon.
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["id"] = strNewsID
        RetrofitManager.getApiService().API_NewsMarkOrNote(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {

                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                    showToast(this@NewsDetailA,strmsg)
                }

                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                     val objResult = JSONObject(t.data.toString())

                    var strKey = ""
                    if (objResult.has("mark"))
                        strKey = objResult.getString("mark")
                        if (strKey == 1.toString()) {
                            markCounts += 1
                        } else {
                            markCounts -= 1
                        }

                    initMarkUI(strKey)



                }
            })
    }
    var zanCounts = 0 //赞的数量
    /**点赞**/
    private fun ZanNews(strID:String = strNewsID,type:Int = 1, index:Int = 0) { //  1资讯点赞 2评论点赞
        // Type 1 likes the news item and uses the defaults from the bottom bar; type 2 likes the
        // comment at index in listComments. The response value "1" means liked and anything else
        // means not liked.
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["id"] = strID
        map["type"] = type.toString()
        GetZanResult(baseContext).doRequest(map,object : MvpCallBack<String> {
            override fun onSuccess(obj: String?, strMsg: String?) {
                // News like: zanCounts moves by one and initZanUI redraws, so 10 with "1" shows 11
                // and a filled icon.
                if (type ==1){
                    if (obj.toString() == 1.toString()) {
                        zanCounts += 1
                    } else {
                        zanCounts -= 1
                    }
                    initZanUI(obj.toString())

                }else{
                    // Comment like: the row's likes text is parsed (falling back to 0 when it is
                    // not a number), moved by one, and written back with is_like. For example,
                    // index 2 with "7" and "1" becomes "8" and refreshes adapter position 3, the
                    // header being position 0.
                    var strLikes = 0
                    try {
                        strLikes = listComments[index].getLikes().toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (obj?.toString() == 1.toString()){
                        strLikes++
                    }else{
                        strLikes--
                    }
                    listComments[index].is_like = obj
                    listComments[index].likes = strLikes.toString()
                    wrapper?.notifyItemChanged(index+1)
                }

            }

            override fun onFilure(code: String?, fail: String?) {
            }

            // Runs after both success and failure: it hides the loading dialog and shows the
            // server message.
            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                showToast(this@NewsDetailA,result)
            }

        })
    }

    /**
     * Cover URL: the first image when there is no video, the video thumb when there is one; an
     * empty value means no top area, which the app bar listener also checks.
     */
    private var strTopImgs = ""//头部图片
    /**
     * Both branches fill the same views from the passed object. The top-item branch loads the
     * avatar with style 1 and leaves the like and bookmark icons for getNewsInfo, while the
     * list-item branch draws them at once from is_mark and is_like.
     */
    private fun initData() {
        if (enterType == 0){
            detailTop?.apply {
                tv_baseTitle_rd.text = title
               strTopImgs =  if (video.isNullOrBlank()) {
                    if (imgs.size > 0)
                        imgs[0] as String
                    else
                        ""
                } else {
                    thumb
                }
                // No cover: dark status icons, hidden top area, a black title on a white bar, and
                // the app bar collapsed.
                if (strTopImgs.isNullOrBlank()) {  // 非展开
                    mImmersionBar?.statusBarDarkFont(true, 0.2f)?.init()
                    lay_top_nd.visibility = View.GONE
                    tv_baseTitle_rd.setTextColor(baseContext.resources.getColor(R.color.black))
                    lay_titlebar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
                    appbar_rd.setExpanded(false,true)
                    LgU.d("setExpanded false ")
                } else { //展开点击
                    if (video.isNullOrBlank()) {
                        lay_player_nd.visibility = View.GONE
                        img_head_nd.visibility = View.VISIBLE
                    } else {
                        // With a video, scroll flags 0 stop the top area from collapsing, so the
                        // player stays in place; the title is hidden and the white back icon is
                        // used over the video.
                        tv_baseTitle_rd.visibility = View.GONE
                        val childAt = appbar_rd.getChildAt(0)
                        val params = childAt.layoutParams as AppBarLayout.LayoutParams
                        params.scrollFlags = 0
                        childAt.layoutParams = params
                        img_back_rd.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.img_back_white_svg))
                        initVideo()
                        initPlayInfo(video, thumb)
                        lay_player_nd.visibility = View.VISIBLE
                        img_head_nd.visibility = View.GONE
                    }
                    // The cover still loads into img_head_nd when a video hides it, and it is
                    // added once to the preview list.
                    GlideUtils.ShowImgHead(baseContext, img_head_nd, strTopImgs)

                    if (!isAddTop) {
                        isAddTop = true
                        listImgsAll.add(0, strTopImgs)
                    }
                }
                tvTitleLhn?.text = title
                tvTimeLhn?.text = create_time
                tvShowsLhn?.text = views.toString()+"人浏览"
                GlideUtils.ShowImgHead(baseContext, imgUserLhn, avatar, 1)
                tvUserNameLhn?.text = nickname
                showWebInfo(url)
                // Counts arrive as text; "12" gives 12, and any value that does not parse gives 0.
                zanCounts = try {
                    likes.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                markCounts = try {
                    marks.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }

                tv_pl_bottomnd.text = comments
                newsType = type
                // Type "1" hides the apply button; any other type shows it until getNewsInfo's
                // initJoin checks the join state.
                if (type.toString() == 1.toString()){
                    btnApply?.visibility = View.GONE
                }else{
                    btnApply?.visibility = View.VISIBLE
                }
            }
        }else  if (enterType == 1){
            infoM?.apply {
                tv_baseTitle_rd.text = title
                strTopImgs =  if (video.isNullOrBlank()) {
                    if (imgs.size > 0)
                        imgs[0] as String
                    else
                        ""
                } else {
                    thumb
                }
                if (strTopImgs.isNullOrBlank()) {  // 非展开
                    mImmersionBar?.statusBarDarkFont(true, 0.2f)?.init()
                    lay_top_nd.visibility = View.GONE
                    tv_baseTitle_rd.setTextColor(baseContext.resources.getColor(R.color.black))
                    lay_titlebar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
                    appbar_rd.setExpanded(false,true)
                    LgU.d("setExpanded false ")

                } else { //展开点击
                    if (video.isNullOrBlank()) {
                        lay_player_nd.visibility = View.GONE
                        img_head_nd.visibility = View.VISIBLE
                    } else {
                        tv_baseTitle_rd.visibility = View.GONE
                        val childAt = appbar_rd.getChildAt(0)
                        val params = childAt.layoutParams as AppBarLayout.LayoutParams
                        params.scrollFlags = 0
                        childAt.layoutParams = params
                        img_back_rd.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.img_back_white_svg))
                        initVideo()
                        initPlayInfo(video, thumb)
                        lay_player_nd.visibility = View.VISIBLE
                        img_head_nd.visibility = View.GONE
                    }
                    GlideUtils.ShowImgHead(baseContext, img_head_nd, strTopImgs)
                    if (!isAddTop) {
                        isAddTop = true
                        listImgsAll.add(0, strTopImgs)
                    }

                }
                tvTitleLhn?.text = title
                tvTimeLhn?.text = create_time
                GlideUtils.ShowImgHead(baseContext, imgUserLhn, avatar)
                tvUserNameLhn?.text = nickname
                showWebInfo(url)
                tvShowsLhn?.text = views.toString()+"人浏览"
                zanCounts = try {
                    likes.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                markCounts = try {
                    marks.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                tv_pl_bottomnd.text = comments
                initMarkUI(is_mark)
                initZanUI(is_like)
                newsType = type
                if (type.toString() == 1.toString()){
                    btnApply?.visibility = View.GONE
                }else{
                    btnApply?.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * The host is recorded before loadUrl so the client's host check is ready for the page's
     * links.
     */
    private fun showWebInfo(strUrl:String){
        webHost = Uri.parse(strUrl).host
        webLhn?.apply {
            loadUrl(strUrl)
        }
    }
    /**初始化标记收藏数据**/
    private fun  initMarkUI(strIsMark:String){
        img_like_bottomnd.setImageDrawable(ContextCompat.getDrawable(baseContext, if (strIsMark == 1.toString()) {
            R.drawable.img_like1_svg
        } else {
            R.drawable.img_like_svg
        }))

        tv_like_bottomnd.text = markCounts.toString()
    }
    /**初始化赞数据**/
    private fun  initZanUI(is_like:String){
        img_zan_bottomnd.setImageDrawable(ContextCompat.getDrawable(baseContext, if (is_like == 1.toString()) {
            R.drawable.img_zan1_svg
        } else {
            R.drawable.img_zan0_svg
        }))

        tv_zan_bottomnd.text = zanCounts.toString()
    }
    /**
     * Type "1" always hides the apply button; otherwise it shows only when isJoin is "0".
     */
    private fun initJoin(isJoin:String){
          if (newsType == 1.toString()){
              btnApply?.visibility = View.GONE
          }else{
              btnApply?.visibility = if (isJoin.toString() == 0.toString())  View.VISIBLE else View.GONE
          }
    }

    // 3.类:定义可被JS调用的方法
    inner class AndroidForJs(private val context: Context) {
        @JavascriptInterface
        fun call(id:String,imgJson:String) {
            // 步骤2:定义在JS中需被调用的方法，需加上注解
            LgU.d("call: $id-- $imgJson")
            // Expects JSON with an optional "index" (default 0) and an optional "list" of image
            // URLs (default empty); text that is not a JSON object makes the JSONObject
            // constructor throw.
            val objJson = JSONObject(imgJson)
            val list = mutableListOf<String>()
            var index = 0
            if (objJson.has("index")){
                index = objJson.getInt("index")
            }
            if (objJson.has("list")){
                val listJson = objJson.getJSONArray("list")
                listJson.apply {
                    (0 until length()).forEach { no ->
                        list.add(get(no).toString())
                    }
                }

            }

            if (!isAddJS){
                isAddJS = true
                listImgsAll.addAll(list)
            }
            // When the cover occupies index 0, the page's index is shifted by one. For example, a
            // cover plus 3 page images with index 1 opens at 2, the page's second image.
            if (listImgsAll.size > list.size){
                index = index+1
            }
            if (listImgsAll.size <= 0) {
                return
            }
            ImagePreview
                .getInstance()
                // 上下文
                .setContext(context)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(index)
                .setImageList(listImgsAll)
                .setEnableDragClose(true)
                // 设置是否显示下载按钮
                .setShowDownButton(false)
                // 加载失败的占位图
                .setErrorPlaceHolder(R.drawable.logo_wait)
                // 开始预览
                .start()

        }
    }

    /**获取数据 */
    fun  getData(isload:Boolean = true) {
        // Three separate requests whose responses can arrive in any order; isload only decides
        // whether the comment request shows the loading dialog.
        getCommonlist(isload)
        getNewsInfo()
        getShareInfo()
    }

    /**
     * Copies the response into the share fields and passes them to the dialog; with no data, the
     * current field values (empty at first) are passed.
     */
    private fun getShareInfo() {
        val map= mutableMapOf<String,String>()
        map["share_type"] = "news"
        map["id"] = strNewsID
        RetrofitManager.getApiService().API_ShareInfo(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<ShareInfoM>>(){
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    showToast(this@NewsDetailA,strmsg)
                }

                override fun onNext(t: HttpResult<ShareInfoM>) {
                    t?.data?.apply {
                        strTitle = title
                        strInfo = intro
                        strThumb = thumb
                        strH5Url = h5
                        strUrl = register_url
                    }
                    shareDialog.initShareInfo(strTitle,strInfo,strThumb,strH5Url,strUrl)
                }
            })
    }

    /**
     * Replaces the counts, the like and bookmark states and the join state with server values; the
     * bookmark count comes from collect. Errors are only logged, with no toast.
     */
    private fun getNewsInfo() {
        val map= mutableMapOf<String,String>()
        map["id"] = strNewsID
        RetrofitManager.getApiService().API_NewsInfo(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<NewsInfoM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                }

                override fun onNext(t: HttpResult<NewsInfoM>) {
                    t?.data?.apply {
                        tvShowsLhn?.text = views.toString()+"人浏览"
                        zanCounts = try {
                            likes.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0
                        }
                        markCounts = try {
                            collect.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0
                        }
                        initMarkUI(is_collect)
                        initZanUI(is_like)
                        initJoin(is_join)
                    }

                }
            })
    }

    /**
     * Asks for page pageNum of this news item's comments.
     */
    private fun getCommonlist(isLoad: Boolean) {
        if (isLoad) {
            show_Loading()
        }
        val map = mutableMapOf<String, String>()
        map["news_id"] = strNewsID
        map["page"] = pageNum.toString()


        RetrofitManager.getApiService().API_CommonList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<CommListM>>() {

                // On failure, page 1 clears the list, and a later page moves pageNum back so the
                // next load-more asks for the same page again.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", strmsg)
                    if (isLoad) {
                        hide_Loading()
                    }

                    showToast(baseContext,strmsg)
                    if (pageNum == 1) listComments.clear()
                    if (pageNum > 1) pageNum--
                    judgeEmpty()
                }

                override fun onNext(t: HttpResult<CommListM>) {
                    if (isLoad) {
                        hide_Loading()
                    }
                    // Load-more stays on only while current_page < page_total, with missing or
                    // non-numeric values counted as 0: "2" of "5" keeps it on, "5" of "5" turns it
                    // off, and null of null turns it off.
                    if (pageNum == 1) listComments.clear()
                    listComments.addAll(t.data.lists)
                    refresh_nd.setEnableLoadMore((t.data.current_page?.toIntOrNull() ?: 0) < (t.data.page_total?.toIntOrNull() ?: 0))
                    tvCommentsLhn?.text = "评论  (${t.data.all_comments})"

                    tv_pl_bottomnd.text = t.data.all_comments
                    judgeEmpty()
                }
            })
    }


    /**
     * Notifies the whole wrapper, so the header, the empty view and the rows all redraw after the
     * list changes.
     */
    private fun judgeEmpty(){
        wrapper?.notifyDataSetChanged()
    }

    /**
     * Back first returns to portrait. If the player was in its full-screen window, the press only
     * closes that window; otherwise the player callbacks are dropped before the screen closes.
     */
    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        lay_player_nd.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    /**
     * Saves the position before pausing so onResume can seek back to it.
     */
    override fun onPause() {
        currentPlayIndex = lay_player_nd.currentPlayer.currentPositionWhenPlaying//暂停时记录播放位置
        lay_player_nd.currentPlayer.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        // When the player reports 0 but a position was saved, it restarts from that position (for
        // example, a saved 45000 restarts at 45000); otherwise it resumes in place.
        if (lay_player_nd.currentPlayer.currentPositionWhenPlaying == 0L && currentPlayIndex != 0L) {
            lay_player_nd.currentPlayer.seekOnStart = currentPlayIndex
            lay_player_nd.startPlayLogic()
        } else {
            lay_player_nd.currentPlayer.onVideoResume(false)
        }
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released if playback reached onPrepared or a video was started.
        if (isPlay || lay_player_nd.visibility == View.VISIBLE) {
            lay_player_nd.currentPlayer.release()
        }
        // Sends EB_RefreshMakers through EventBus to other subscribers each time this screen is
        // destroyed.
        EventBus.getDefault().post(MessageEvent("EB_RefreshMakers"))
        if (orientationUtils != null) orientationUtils?.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation changes reach the player only while a prepared video is not paused.
        if (isPlay && !isPause) {
            lay_player_nd.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        // Comment, login and logout events reload all three requests without the loading dialog;
        // EB_ApplyActivity only refreshes the news info, which carries the join state.
        when(message.name){
            "EB_RefreshComment","EB_LoginSuccess",
            "EB_ExitLogin"-> getData(false)
            "EB_ApplyActivity"-> getNewsInfo()
        }
    }

    companion object {
        /**
         * i picks the object the screen reads: 0 uses objTop and 1 uses objInfo. Because i
         * defaults to 0, a caller passing only objInfo must also pass 1.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0,
                      objTop: FastLinkM.TopBean? = null
                      , objInfo: NewsListsBean? = null) {
            val intent = Intent(context, NewsDetailA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            intent.putExtra("ObjInfo", objInfo)
            intent.putExtra("ObjTop", objTop)
            context.startActivity(intent)
        }

    }
}
