/*
 * Shows one course item passed in as a serialized ClassChildM and picks its layout from the item's
 * type and category fields: a live-room button, an inline video player, or a web page or document
 * view. onCreate reads the item, configures the WebView, then fills the views, and that order lets
 * pages load with the settings already applied. For downloadable documents, DownloadPDF reuses a
 * fresh cached file or queues a DownloadManager job. A broadcast receiver then calls
 * checkDownloadStatus, which saves the item into the "downLoadFiles" preference list and displays
 * the file. The lifecycle overrides pause, resume, rotate and release the video player using the
 * isPlay and isPause flags.
 */
package com.pelromex.app.ui.Fg01

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.pelromex.app.Beans.ClassChildM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.Const
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.TimeUtils
import com.pelromex.app.widget.webx5.Md5Tool
import com.pelromex.app.widget.webx5.WebView_X5
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxFileTool
import com.tamsiree.rxkit.view.RxToast
import kotlinx.android.synthetic.main.activity_video_detail.*

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ClassDetailA : BaseA() {

    /**
     * The item being shown; null when the "ObjInfo" extra is missing, and every initData branch is
     * skipped in that case.
     */
    private var detailM: ClassChildM? = null
    var orientationUtils: OrientationUtils? = null

    /**
     * Items already downloaded, loaded from the "downLoadFiles" preference. An item counts as
     * downloaded when its id matches the current item's id.
     */
    var listFiels: MutableList<ClassChildM> = mutableListOf()
    /**
     * Set once the player reports onPrepared. onDestroy and onConfigurationChanged touch the
     * player only when this is true.
     */
    private var isPlay: Boolean = false
    private var isPause: Boolean = false
    /**
     * Playback position in milliseconds saved by onPause so that onResume can seek back to it.
     */
    private var currentPlayIndex: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        intent?.apply {
            // The cast to a nullable type gives null rather than throwing when the extra is
            // absent.
            detailM = getSerializableExtra("ObjInfo") as ClassChildM?
        }
        initView()
        initData()
        getData()
    }

    /**
     * Default live-room address; initData replaces it with obj_url for type "1" items before the
     * live button can be tapped.
     */
    private var LiveUri: String = "https://live.example/room/"
    private fun initView() {
        initTitle("详情")
        // dialog_pross is declared further down; it is only created here.
        dialog_pross = ProgressDialog(baseContext_)
        initWeb()
    }

    private fun initVideo() {
        lay_player_vd?.let {
            val lp = it.layoutParams as FrameLayout.LayoutParams
            lp.width = RxDeviceTool.getScreenWidth(baseContext_)
            // The player height keeps a fixed ratio to the screen width, so a 1080 px wide screen
            // gives 1080 × 0.573 = 618.84, truncated to 618 px.
            lp.height = (lp.width * 0.573).toInt()
            it.layoutParams = lp
        }

        // Rotation handling starts disabled; onPrepared enables it, so the screen cannot rotate
        // before the video is ready.
        orientationUtils = OrientationUtils(this, lay_player_vd)
        orientationUtils?.setEnable(false)
        lay_player_vd?.backButton?.visibility = View.GONE
        // The fullscreen button first turns the screen to landscape, then opens the player's
        // window fullscreen mode.
        lay_player_vd?.fullscreenButton?.setOnClickListener {
            //直接横屏
            orientationUtils?.resolveByClick()
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            lay_player_vd?.startWindowFullscreen(baseContext_, true, true)
        }

        lay_player_vd.setEnlargeImageRes(R.mipmap.img_myvideo_fd)
        lay_player_vd.setShrinkImageRes(R.mipmap.img_myvideo_sx)
    }

    private fun initWeb() {
        web_vd?.let {
            it.settings.loadWithOverviewMode = true
            it.settings?.apply {
                javaScriptEnabled = true;
                setBuiltInZoomControls(true);// support zoom
                domStorageEnabled = true
                displayZoomControls = false //隐藏缩放按钮
                // With LOAD_NO_CACHE, every page is fetched from the network and not from the
                // WebView cache.
                cacheMode = WebSettings.LOAD_NO_CACHE //不要缓存
            }
            it.webViewClient = object : WebViewClient() {
                // Returning true after calling loadUrl on the same view keeps each clicked link
                // inside this WebView instead of handing it to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    it.loadUrl(url)
                    return true
                }
            }
        }

    }

    /**
     * Builds the player options from the video URL and thumbnail, applies them to lay_player_vd,
     * and starts playback at once. Both arguments default to empty strings.
     */
    private fun initPlayInfo(url: String = "", imglogo: String = "") {
        //以下为个性化播放化按钮等
        val gsyVideoOption = GSYVideoOptionBuilder()
        val imageView = ImageView(baseContext_)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.ShowImgHead(baseContext_, imageView, imglogo, 2)
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // Rotation and the isPlay flag are switched on here, at the first point where
                    // playback is ready.
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        orientationUtils?.let { it.setEnable(true) };

                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0])//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1])//当前非全屏player
                        // When fullscreen ends, backToProtVideo returns the screen to portrait.
                        if (orientationUtils != null) {
                            orientationUtils?.backToProtVideo();
                        }
                    }
                }).setLockClickListener(object : LockClickListener {
                    // Locking the player also turns off rotation, and unlocking turns it back on.
                    // onConfigurationChanged relies on this.
                    override fun onClick(view: View?, lock: Boolean) {
                        orientationUtils?.let {
                            //配合下方的onConfigurationChanged
                            it.setEnable(!lock)
                        }
                    }
                }).build(lay_player_vd)

        lay_player_vd?.let {
            it.startPlayLogic()
        }

    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            // Opens LiveUri with an ACTION_VIEW intent, so whichever app handles that address
            // shows the live room.
            R.id.btn_live_vd -> {
                var uri = Uri.parse(LiveUri);
                var intent = Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent)
            }
            R.id.img_back_vd -> {
                val detailPlayer: StandardGSYVideoPlayer = lay_player_vd
                // In fullscreen, the back icon only rotates the screen back; outside fullscreen it
                // closes the screen.
                if (detailPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                    if (orientationUtils != null) {
                        orientationUtils?.resolveByClick()
                    }
                } else {
                    finish()
                }

            }
        }
    }

    /**
     *初始化页面数据
     */
    private fun initData() {
        // If nothing is stored, listFiels keeps its empty default.
        PreferencesUtils.getList2<ClassChildM>(baseContext_, "downLoadFiles")?.apply {
            listFiels = this
        }
        detailM?.apply {
            tv_title_vd?.text = title
            tv_teacher_vd?.text = "主讲人：${teacher}"
            tv_views_vd?.text = views
            tv_date_vd?.text = create_time

            // type "1" is a live item and shows only the live button; "2" sets up and starts the
            // video player; "3" hides both. Any other value leaves the layout's default visibility
            // unchanged.
            when (type) {
                "1" -> {
                    LiveUri = obj_url
                    btn_live_vd?.visibility = View.VISIBLE
                    lay_player_root?.visibility = View.GONE
                    tv_teacher_vd?.visibility = View.GONE
                    tv_date_vd?.visibility = View.VISIBLE
                    lay_video_tip_vd?.visibility = View.GONE
                }
                "2" -> {
                    lay_player_root?.visibility = View.VISIBLE
                    btn_live_vd?.visibility = View.GONE
                    SetToolBarVisiabale(false)
                    var url = obj_url
                    // initVideo must run before initPlayInfo because it creates the
                    // orientationUtils instance that the player callbacks use.
                    initVideo()
                    thumb.apply {
                        initPlayInfo(url, this)
                    }
                    tv_teacher_vd?.visibility = View.VISIBLE
                    tv_date_vd?.visibility = View.GONE
                    lay_video_tip_vd?.visibility = View.VISIBLE
                }
                "3" -> {
                    lay_player_root?.visibility = View.GONE
                    btn_live_vd?.visibility = View.GONE
                    tv_teacher_vd?.visibility = View.GONE
                    tv_date_vd?.visibility = View.VISIBLE
                    lay_video_tip_vd?.visibility = View.GONE
                }
            }


            // Only category "3" gets the download control and the document viewer. Every other
            // category just loads the item's url in web_vd.
            when (cate) {
                "3" -> {
                    tv_base_right?.visibility = View.VISIBLE
                    // hasFile is computed once here and captured by the click listener below.
                    var hasFile = listFiels.filter { it.id == id }.size > 0
                    tv_base_right?.text = if (hasFile) "已下载" else "下载"
                    val drawable = baseContext_.resources.getDrawable(R.mipmap.img_down)
                    tv_base_right?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    tv_base_right?.setOnClickListener {
                        if (!hasFile) {
                            DownloadPDF(this@ClassDetailA.getFilePath())
                        }
                    }

                    if (hasFile) {
                        webx5_vd?.visibility = View.VISIBLE
                        web_vd?.visibility = View.GONE

                        // Uses the filePath saved on the first stored record whose id matches this
                        // item.
                        val theme = File(listFiels.filter { it.id == id }[0].filePath)
                        if (fileIsExists(theme.path)) {//如果本地有就加载本地的
                            strFilePath = theme.path
                            webx5_vd?.displayFile(theme)
                        } else {
                            // With no local copy, the remote address is kept so that
                            // getFilePathAndShowFile, called back by the viewer, can download it.
                            strFilePath = obj_url
                            webx5_vd?.setOnGetFilePathListener { getFilePathAndShowFile(it) }
                        }

                        webx5_vd?.show()
                    } else {
                        webx5_vd?.visibility = View.GONE
                        web_vd?.visibility = View.VISIBLE

                        web_vd.loadUrl(url)

                        // strFilePath must be set before performClick, because the click listener
                        // passes getFilePath() to DownloadPDF. So an item that has not been
                        // downloaded starts downloading as soon as it is opened.
                        strFilePath = obj_url
                        tv_base_right?.performClick()
                    }
                }
                else -> {
                    webx5_vd?.visibility = View.GONE
                    web_vd?.visibility = View.VISIBLE

                    web_vd.loadUrl(url)
                }
            }


        }


    }

    /**
     * 下载PDF
     */
    private fun getFilePathAndShowFile(mSuperFileView2: WebView_X5) {
        // A path containing "http" is treated as remote and downloaded; anything else is opened as
        // a local file.
        if (getFilePath().contains("http")) {
            DownloadPDF(getFilePath())
        } else {
            mSuperFileView2.displayFile(File(getFilePath()))
        }
    }

    /**
     * Registered by DownloadPDF for ACTION_DOWNLOAD_COMPLETE. checkDownloadStatus then filters by
     * mTaskId, so completions of other downloads produce no matching row.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus()//检查下载状态
        }
    }
    private var dialog_pross: ProgressDialog? = null
    /**
     * Holds either a local file path or the remote obj_url. getFilePathAndShowFile tells them
     * apart by the "http" substring.
     */
    private var strFilePath: String = ""

    /**
     * @文件下载
     */
    fun DownloadPDF(url: String) {
        // The cache path is derived only from the URL, so the same URL always maps to the same
        // file.
        val cacheFile = getCacheFile(url)
        if (cacheFile.exists()) {
            //是否读取本地缓存【开启本地缓存会调用缓存】
            if (cacheFile.length() <= 0) {
                LgU.d("删除空文件！！")
                cacheFile.delete();
                return
            } else {
                //判断打开时间是否更改过
                val result = getOpenType(cacheFile)
                // A valid cache is recorded in the stored download list if it is not already
                // there, and shown at once. The label and toast follow after a 2000 ms delay.
                if (result == 1) {
                    detailM?.apply {
                        filePath = cacheFile.path
                        var hasFile = listFiels.filter { it.id == id }.isNotEmpty()
                        if (!hasFile) {
                            listFiels.add(this)
                            PreferencesUtils.putList2(baseContext_, "downLoadFiles", listFiels)
                        }
                    }
                    if (!(webx5_vd?.visibility == View.VISIBLE)) {
                        webx5_vd?.visibility = View.VISIBLE
                    }
                    webx5_vd?.displayFile(cacheFile)
                    Handler().postDelayed({
                        tv_base_right?.text = "已下载"
                        showToast(this, "已完成下载！")
                    }, 2000)
                    return
                } else {
                    // An outdated cache file is deleted, and execution falls through to a fresh
                    // download.
                    cacheFile.delete()
                }
            }
        }
        val request = DownloadManager.Request(Uri.parse(url))
        var strName = getCacheFile(url).name
        // Drops leading and trailing spaces and control characters, meaning every character with a
        // code at or below a space.
        val s = strName.trim { it <= ' ' }
        LgU.d("--lfc", "文件名称： $s")
        // From API 29, the file goes to the app's own external files directory. Older versions
        // write to a public external directory.
        if (Build.VERSION.SDK_INT >= 29) {
            request.setDestinationInExternalFilesDir(baseContext_, "/MyFiles/WebX5/", s)
        } else {//存储到外部存储
            request.setDestinationInExternalPublicDir("/SuperDragon/WebX5/", s)
        }
        request.setAllowedOverRoaming(true)
        //这句是通知栏可以显示下载进度
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        downloadManager = baseContext_.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is the only link between this request and the later
        // completion broadcast.
        mTaskId = downloadManager?.enqueue(request)!!
        registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * 1 ——缓存文件在有效期内   2 ——需要重新下载
     */
    private fun getOpenType(cacheFile: File): Int {
        // A cache file last modified before the stored "APPStartTime" value always gets result 2.
        val startTime = PreferencesUtils.getLong(baseContext_, "APPStartTime")
        val modifyTime = cacheFile.lastModified()

        LgU.d("AppTime: $startTime FileTime : $modifyTime")
        return if (modifyTime >= startTime) {
            //首次打开上次所读文档是否过期，需要在时效内
            val timeOut = WebView_X5(baseContext_).timeOut
            // timeOut is treated as hours and converted to milliseconds; a timeOut of 2 gives 2 ×
            // 60 × 60 × 1000 = 7,200,000 ms.
            val dupdate_time = (timeOut * 60 * 60 * 1000).toLong()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+08")
            // The current time is formatted in GMT+08, then TimeUtils.dateToStamp turns it back
            // into a timestamp. The file's age is that value minus lastModified.
            val nowTime = simpleDateFormat.format(Date())
            LgU.i("当前时间： " + nowTime)
            val stmLong = TimeUtils.dateToStamp(nowTime) - modifyTime
            if (stmLong < dupdate_time) {
                1
            } else {
                2
            }
        } else {
            2
        }

    }

    private var downloadManager: DownloadManager? = null

    /**
     * Id of the latest download queued by DownloadPDF; checkDownloadStatus queries only this id.
     */
    private var mTaskId: Long = 0

    private fun getFilePath(): String {
        return strFilePath
    }

    /**
     * @return
     */
    private fun getCacheFile(url: String): File {
        var cacheFile: File
        // From API 29 the cache lives under Const.Data_FileDirPath + "/WebX5/". Older versions use
        // Const.Data_DownloadWebX5 and create that directory first if it is missing.
        if (Build.VERSION.SDK_INT >= 29) {
            cacheFile = File(Const.Data_FileDirPath + "/WebX5/" + getFileName(url))
        } else {
            if (!RxFileTool.fileExists(Const.Data_DownloadWebX5)) {
                RxFileTool.createOrExistsDir(Const.Data_DownloadWebX5)
            }
            cacheFile = File(Const.Data_DownloadWebX5 + getFileName(url))
        }
        LgU.d("缓存文件 = $cacheFile")
        return cacheFile
    }


    /**
     * Returns false both when the file is missing and when building or checking it throws.
     */
    fun fileIsExists(strFile: String): Boolean {
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true

    }

    private fun getFileName(url: String): String {
        // Image URLs are hashed with Md5Tool.hashKey, while other URLs give only their last path
        // segment. The extension is then added again, so a non-image "doc.pdf" becomes "doc.pdf.pdf".
        return ((if (LUtils.isImg(url)) Md5Tool.hashKey(url) else url.substringAfterLast('/'))) + "." + getFileType(url)
    }


    /**
     * Returns the text after the last '.' anywhere in the string, so "a/b/doc.pdf" gives "pdf".
     * Empty input, or input with no dot, gives "".
     */
    private fun getFileType(paramString: String): String {
        if (TextUtils.isEmpty(paramString)) {
            LgU.d("paramString---->null")
            return "";
        }
        LgU.d("paramString:$paramString");
        val i = paramString.lastIndexOf('.');
        if (i <= -1) {
            LgU.d("i <= -1");
            return "";
        }

        var strEnd: String = paramString.substring(i + 1)

        LgU.d("paramString.substring(i + 1)------>$strEnd");
        return strEnd
    }

    /**
     * 检查下载状态
     */
    private fun checkDownloadStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(mTaskId)//筛选下载任务，传入任务ID，可变参数
        val c = downloadManager!!.query(query)
        // An empty cursor, meaning no row for mTaskId, leaves everything unchanged apart from
        // closing the cursor.
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_PAUSED -> {
                    LgU.i(">>>下载暂停")
                    LgU.i(">>>下载延迟")
                    LgU.i(">>>正在下载")
                }
                DownloadManager.STATUS_PENDING -> {
                    LgU.i(">>>下载延迟")
                    LgU.i(">>>正在下载")
                }
                DownloadManager.STATUS_RUNNING -> LgU.i(">>>正在下载")
                DownloadManager.STATUS_SUCCESSFUL -> {
                    LgU.i(">>>下载完成")

                    tv_base_right?.text = "已下载"

                    val filePath = getFilePath()
                    // getFilePath() holds the download URL here, so getCacheFile computes the same
                    // name DownloadPDF used when queuing the job.
                    var cacheFile = getCacheFile(filePath)
                    RxToast.showToastLong("文件已保存至: ${cacheFile.path}");

                    // The stored list is re-read into a local that shadows the listFiels field.
                    var listFiels = PreferencesUtils.getList2<ClassChildM>(baseContext_, "downLoadFiles")
                    detailM?.apply {
                        var hasFile = listFiels.filter { it.id == id }.isNotEmpty()
                        if (!hasFile) {
                            this.filePath = cacheFile.path
                            listFiels.add(this)
                            PreferencesUtils.putList2(baseContext_, "downLoadFiles", listFiels)
                        }
                    }

                    if (!(webx5_vd?.visibility == View.VISIBLE)) {
                        webx5_vd?.visibility = View.VISIBLE
                        web_vd?.visibility = View.GONE
                    }
                    webx5_vd?.displayFile(cacheFile)
                    LgU.d("下载地址：" + cacheFile.path)
                }
                DownloadManager.STATUS_FAILED -> LgU.i(">>>下载失败")
            }
        }
        c.close()
    }

    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        // backFromWindowFull returns true when it leaves window fullscreen, and the back press is
        // then consumed without closing the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Saves the position before pausing so that onResume can restore it.
        currentPlayIndex = lay_player_vd.currentPlayer.currentPositionWhenPlaying
        lay_player_vd.currentPlayer.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        // A position of 0 together with a saved non-zero index means the player lost its state, so
        // it seeks to the saved index and starts again. Otherwise it simply resumes.
        if (lay_player_vd.currentPlayer.currentPositionWhenPlaying == 0L && currentPlayIndex != 0L) {
            lay_player_vd.currentPlayer.setSeekOnStart(currentPlayIndex)
            lay_player_vd.startPlayLogic()
        } else {
            lay_player_vd.currentPlayer.onVideoResume(false)
        }
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        try {
            // The receiver is registered only after a download is queued, and unregistering an
            // unregistered receiver throws IllegalArgumentException; hence the try.
            unregisterReceiver(receiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (webx5_vd != null) {
            webx5_vd?.onStopDisplay()
        }
        super.onDestroy()
        if (isPlay)
            lay_player_vd.currentPlayer.release()
        if (orientationUtils != null)
            orientationUtils?.releaseListener();
    }

    /**
     * 设备旋转
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation is passed to the player only while a prepared video is not paused.
        if (isPlay && !isPause) {
            lay_player_vd.onConfigurationChanged(
                    this,
                    newConfig,
                    orientationUtils,
                    true,
                    true
            );
        }
    }

    private fun getData(isload: Boolean = true) {}

    companion object {
        /**
         * Puts the item in the "ObjInfo" extra, which onCreate casts back to ClassChildM, together
         * with the "strInfo" and "Type" extras.
         */
        fun EnterThis(context: Context, string: String = "", objInfo: ClassChildM? = null, i: Int = 0) {
            var intent = Intent(context, ClassDetailA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            intent.putExtra("ObjInfo", objInfo as Serializable?)
            context.startActivity(intent)
        }
    }

}
