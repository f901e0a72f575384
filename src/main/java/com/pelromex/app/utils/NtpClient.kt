package com.pelromex.app.utils

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** Reads the network time by SNTP off the UI thread and keeps the offset from the local clock. */
class NtpClient private constructor() {

    companion object {
        private const val HOST = "ntp.aliyun.com"
        private const val OFFSET_1900_TO_1970 = 2208988800L
        private val instance = NtpClient()

        @JvmStatic
        fun getInstance() = instance
    }

    /** Network time minus local time, in ms ("时间偏差"); 0 until a request succeeds. */
    @Volatile
    var timeDis = 0L
        private set

    fun getNTPAsync() {
        Thread {
            try {
                DatagramSocket().use { socket ->
                    socket.soTimeout = 5000
                    val buffer = ByteArray(48)
                    buffer[0] = 0x1B // LI 0, version 3, mode 3 (client)
                    val sent = System.currentTimeMillis()
                    socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(HOST), 123))
                    socket.receive(DatagramPacket(buffer, buffer.size))
                    val received = System.currentTimeMillis()
                    // transmit timestamp: seconds and fraction since 1900 at bytes 40-47
                    var seconds = 0L
                    var fraction = 0L
                    for (i in 40..43) seconds = (seconds shl 8) or (buffer[i].toLong() and 0xFF)
                    for (i in 44..47) fraction = (fraction shl 8) or (buffer[i].toLong() and 0xFF)
                    val serverTime = (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
                    timeDis = serverTime + (received - sent) / 2 - received
                    Log.d("NtpClient", "time offset $timeDis ms")
                }
            } catch (e: Exception) {
                Log.e("NtpClient", "no network time", e)
            }
        }.start()
    }
}
