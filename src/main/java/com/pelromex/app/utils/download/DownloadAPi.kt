/*
 * Downloads a URL into a named file under Const.Data_FileDirPath, starting at a given byte offset
 * so an earlier partial download can be continued. It sends the offset as an HTTP Range header,
 * then streams the response body into the file with a RandomAccessFile positioned at that offset.
 * After each chunk the running byte total is stored per URL through SPDownloadUtil, and the caller
 * hears about it through DownloadCallBack: onPrepare once, onProgress when the percentage changes,
 * then onCompleted or onError. The stored total is what a caller can pass back as range to resume.
 */
package com.pelromex.app.utils.download

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.share.Const
import com.tamsiree.rxkit.TLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import okhttp3.ResponseBody

class DownloadAPi {
    companion object {
        /**
         *  文件下载
         * @param range         开始下载的位置
         * @param url           下载地址
         * @param fileName      下载后保存的文件名称
         * @param downloadCallback  下载回调
         */

        fun downloadFile(range: Long, url: String,
                         fileName: String, downloadCallback:DownloadCallBack) {
            // Range value examples: range 0 with no file gives "bytes=0-"; range 1000 with a
            // 5000-byte file gives "bytes=1000-5000".
            var endRange: String? = ""
            val file = File(Const.Data_FileDirPath, fileName)

            if (file.exists()) {// 如果文件存在
                endRange = "-" + file.length()
            } else {
                endRange = "-"
            }
            RetrofitManager.apiService.downloadFile("bytes=" + range.toString() + endRange, url)
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onComplete() {
                        }
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onError(e: Throwable) {
                            // Request failures reach the callback as the throwable's string, not
                            // just its message.
                            downloadCallback.onError(e.toString())
                        }
                        override fun onNext(responseBody: ResponseBody) {
                            var `is`: InputStream? = null
                            var randomAccessFile: RandomAccessFile? = null
                            var read = 0
                            // Starts at range so progress counts the bytes already on disk.
                            var total: Long = range
                            try {
                                //定义每次读取的bytes长度  ,每次2KB
                                val buf = ByteArray(1024 * 2)

                                //从响应中拿到内容长度
                                val contentLength = responseBody.contentLength()

                                //返回response的字节流
                                `is` =responseBody.byteStream()
                                val file1 = File(Const.Data_FileDirPath, fileName)
                                val dir1=File(Const.Data_FileDirPath)
                                // RandomAccessFile cannot create missing parent directories, so
                                // they are made first.
                                if (!dir1.exists()){
                                    dir1.mkdirs()
                                }
                                //RandomAccessFile类提供了很多读写方法 可以指定位置读写文件
                                //创建一个新的随机访问文件流，以指定的File参数从中读取和写入，如果该文件已经存在，则将它重新打开。
                                randomAccessFile = RandomAccessFile(file1, "rwd")

                                //不等于0 表示 下载部分资源
                                if (range != 0L) {
                                } else {
                                    //下载资源  可以先创建一个文件  占位符的
                                    randomAccessFile.setLength(contentLength)
                                }

                                //参数pos - 在该文件内设置偏移（以字节为单位）。
                                //pos - 要设置的偏移量，从文件开头测量。
                                //从   位置开始写入
                                randomAccessFile.seek(range)
                                // Holds the last percentage so the same value is not reported
                                // twice.
                                var lastProgress: Int=0

                                // The content length is that of the response body, which for a
                                // partial request covers only the remaining bytes.
                                downloadCallback.onPrepare(contentLength, "")

                                // read returns -1 at end of stream; also stores each chunk size in
                                // read for the write below.
                                while ((`is`?.read(buf)?.also { read = it }) != -1) {
                                    randomAccessFile.write(buf, 0, read)
                                    //因为写入了read个  所以加上
                                    total += read.toLong()
                                    // Saved after every chunk, so an interrupted download leaves
                                    // the last written offset for a later resume.
                                    SPDownloadUtil.getInstance().save(url, total)
                                    //为了避免频繁回调 当进度真正改变之后 再进行更新
                                    val progress = (100 * total / randomAccessFile.length()).toInt()
                                    // Zero percent is never reported, and only a change fires the
                                    // callback.
                                    if (progress > 0 && progress != lastProgress) {
                                        downloadCallback.onProgress(progress)
                                    }
                                    lastProgress = progress
                                }
                                downloadCallback.onCompleted()
                            } catch (e: Exception) {
                                TLog.d(e.message.toString())
                                downloadCallback.onError(e.message)
                                e.printStackTrace()
                            } finally {
                                // Both streams are closed even after an error; a failing close is
                                // only printed.
                                try {
                                    if (randomAccessFile != null) {
                                        randomAccessFile.close()
                                    }
                                    if (`is` != null) {
                                        `is`.close()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                        }
                    })
        }
    }
}
