/*
 * Runs a test screen whose buttons call app utilities: an NTP time fetch, a camera capture into a
 * file, a loading dialog, a media picker, a setup call and an animated two-line chart. The chart
 * button starts two background threads that send messages to `handler` on the main thread. Message
 * 0, sent every `TIMEDATACHANGE` ms, picks random targets and per-frame steps. Message 1, sent
 * every 50 ms, moves the shared `Yasis*` arrays one step and redraws `lineChartView` through
 * `lineChart`. `onDestroy` interrupts those threads and drops queued messages. There are also
 * small coroutine examples.
 */
package com.pelromex.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.pelromex.app.share.Const
import com.pelromex.app.utils.CameraUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LoadingUtil
import com.pelromex.app.utils.NtpClient
import com.tamsiree.rxkit.TLog

import java.io.File

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lecho.lib.hellocharts.view.LineChartView

class TestA : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before `initView`, because `initView` looks up its buttons with
        // `findViewById`; `initData` and `getData` have empty bodies.
        setContentView(R.layout.activity_test)
        initView()
        initData()
        getData()
    }

    /**
     * Holds each chart thread started by `btn_chart`, two per click, so that `onDestroy` can
     * interrupt them.
     */
    private val chartThreads = ArrayList<Thread>()

    override fun onDestroy() {
        // Interrupting wakes a thread from `Thread.sleep` with `InterruptedException`, and its
        // catch block returns, which ends the thread.
        for (t in chartThreads) t.interrupt()
        chartThreads.clear()
        // Passing null removes every queued message, so no chart frame is drawn after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_gettime).setOnClickListener {
            NtpClient.getInstance().getNTPAsync()
        }
        findViewById<Button>(R.id.tv_info).setOnClickListener {
            goCamera(this, Const.Data_FileDirPath, 1)
        }
        findViewById<Button>(R.id.btn_dialog).setOnClickListener {
            LoadingUtil.showLoading(this,"\u563f\u563f \u563f\u563f");
        }
        findViewById<Button>(R.id.btn_camera).setOnClickListener {
            CameraUtils.OpenCameraMore(this, 0, 0, 9, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    TLog.d(result.toString())
                }

                override fun onCancel() {
                }
            })
        }

        findViewById<Button>(R.id.btn_XC).setOnClickListener {
            LUtils.initSSXSimple(baseContext);
        }

        findViewById<Button>(R.id.btn_chart).setOnClickListener {
            // Labels the 20 x-axis slots "0" to "19"; clearing `ListYasis` inside the loop has the
            // same effect as clearing it once.
            var count = Xasis.size
            for (i in 0 until count) {
                ListYasis.clear()
                Xasis[i] = "" + i
            }

            object : Thread() {
                override fun run() {
                    // This loop runs until the thread is interrupted, which ends it.
                    // Every click starts two more of these threads.
                    while (true) {
                        val message = Message()
                        // `what` selects the handler branch; 0 means pick new targets for this
                        // period.
                        message.what = 0
                        handler.sendMessage(message)
                        try {
                            //设置分段动画时间间隔
                            Thread.sleep(TIMEDATACHANGE.toLong())
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            return
                        }
                    }
                }
            }.also { chartThreads.add(it) }.start()

            object : Thread() {
                override fun run() {
                    while (true) {
                        val message = Message()
                        // 1 means draw one animation frame, sent every 50 ms.
                        message.what = 1
                        handler.sendMessage(message)
                        try {
                            //设置连续动画时间间隔
                            Thread.sleep(50)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            return
                        }
                    }
                }
            }.also { chartThreads.add(it) }.start()
        }

        findViewById<TextView>(R.id.tv2).setText("暗黑？" + LUtils.isDarkTheme(this));

    }

    //request2、request3 基于 value1 并发执行
    private fun CoroutineDemo() {
        GlobalScope.launch {
            TLog.d("CoroutineDemo")
            var value1 = request1("KotlinCoroutine")
            // Both `async` children start before either `await`, so `request2` and `request3` run
            // concurrently in the launch scope. The log text is built only after both awaits
            // return, `value2` first.
            val deferred2: Deferred<String> = async { request2(value1) }
            val deferred3: Deferred<String> = async { request3(value1) }
            TLog.d(StringBuilder().apply {
                append("CoroutineDemo end ")
                append("value1:" + value1)
                append(" ")
                append("value2:" + deferred2.await())
                append(" ")
                append("value3:" + deferred3.await())
                append("  ")
            }.toString())
        }
    }

    //切换到IO线程执行
    suspend fun Test() {
        // Only the log call runs on the IO dispatcher; the caller's context resumes afterwards.
        withContext(Dispatchers.IO) { TLog.d("CoroutineDemo Testing") }
    }

    /**
     * Each request appends a suffix, e.g. `request1("KotlinCoroutine")` gives "KotlinCoroutine 1",
     * which `request2` turns into "KotlinCoroutine 1 2".
     */
    suspend fun request1(value: String) = value + " 1"
    suspend fun request2(value: String) = value + " 2"
    suspend fun request3(value: String) = value + " 3"

    /**
     * Asks a camera app to write its photo to `filePath`; the result comes back through
     * `startActivityForResult` with `requestCode` (1 from the `tv_info` click).
     */
    private fun goCamera(activity: Activity, filePath: String, requestCode: Int) {
        val intent = Intent()
        val pathFile = File(filePath)
        val file = pathFile
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", file)
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file);
        }
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        // MediaStore.EXTRA_OUTPUT参数不能少
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(intent, requestCode)

    }

    private fun initData() {

    }

    private fun getData() {

    }

    var Xasis = arrayOfNulls<String>(20)
    /**
     * Stores references to `Yasis1s` and `Yasis2s` themselves, not copies, so later handler writes
     * change what the list holds.
     */
    var ListYasis: MutableList<IntArray> = ArrayList()


    var lineChart = com.pelromex.app.widget.charts.LineChart()

    //视图位置
    var Yasis1s = IntArray(20)
    var Yasis2s = IntArray(20)

    //结束点位置
    var Yasis1e = IntArray(20)
    var Yasis2e = IntArray(20)

    /**
     * Per-frame step from the current to the end position, set by message 0.
     */
    var Yasis1gap = IntArray(20)
    var Yasis2gap = IntArray(20)

    /**
     * With 50 ms frames and `FPS` 10, the movement takes about 500 ms. The line then stays still
     * until the next 5000 ms reset.
     */
    val TIMEDATACHANGE = 5000     //分段图表变动频率(ms)
    val FPS = 10                  //定义动画帧数

    //当前是定义的分段帧变化  如果需要取消这个效果 则简单修改一下handler处理即可
    val handler = object : Handler() {
        // Reset by message 0 and raised by each message 1. Past `FPS` it keeps rising, but neither
        // branch acts until the next reset.
        var count = 0       //当前已播放帧数

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    count = 0 //每个TIMEDATACHANGE周期内，做FPS次的帧动
                    for (i in Xasis.indices) {
                        Yasis1e[i] = (Math.random() * 2000).toInt() //设置结束点位置
                        // Example: start 0 and end 1234 give a step of 123, because integer
                        // division drops the remainder.
                        Yasis1gap[i] = (Yasis1e[i] - Yasis1s[i]) / FPS //确定每次递增的增量
                        Yasis2e[i] = (Math.random() * 2000).toInt() //设置结束点位置
                        Yasis2gap[i] = (Yasis2e[i] - Yasis2s[i]) / FPS //确定每次递增的增量
                    }
                }

                // Frames with `count` 1 to 9 each add one step, so 0 becomes 1107 by frame 9.
                1 -> if (++count < FPS) {
                    ListYasis.clear()
                    for (i in Xasis.indices) {
                        Yasis1s[i] = Yasis1s[i] + Yasis1gap[i]  //正在动画中
                        Yasis2s[i] = Yasis2s[i] + Yasis2gap[i]
                    }
                    ListYasis.add(Yasis1s)
                    ListYasis.add(Yasis2s)
                    lineChart.linePaint(findViewById<View>(R.id.lineChartView) as LineChartView, Xasis, ListYasis, "折线测试1")
                } else if (count == FPS) {
                    ListYasis.clear()
                    for (i in Xasis.indices) {  //动画帧数当前已达到FPS
                        Yasis1s[i] = Yasis1e[i] //位置已最终确定，然后就是一帧
                        Yasis2s[i] = Yasis2e[i]
                    }
                    ListYasis.add(Yasis1s)
                    ListYasis.add(Yasis2s)
                    lineChart.linePaint(findViewById<View>(R.id.lineChartView) as LineChartView, Xasis, ListYasis, "折线测试1")
                }
            }
        }
    }

}
