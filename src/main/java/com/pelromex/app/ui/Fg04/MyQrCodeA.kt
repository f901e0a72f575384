/*
 * Shows the stored user's name and share code and renders that code with ZXing as a 600 by 600
 * black-and-white QR bitmap. Everything comes from the user read from preferences in onCreate, and
 * nothing is fetched.
 */
package com.pelromex.app.ui.Fg04

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.LUtils
import kotlinx.android.synthetic.main.activity_my_qr_code.*

/**
 * @Describe 我的二维码：the stored user's share code (spread_code, the code RegisterA's
 * recommend field takes) as a QR image.
 **/
class MyQrCodeA : BaseA() {
    companion object {
        /**
         * Puts string under "strInfo" and type under "Type", which default to an empty string and
         * 0.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent = Intent(context, MyQrCodeA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_qr_code)
        initTitle("我的二维码")
        initData()
    }

    private fun initData() {
        val user = LUtils.getUserInfo()
        val code = user?.spread_code.orEmpty()
        tv_name_myqr.text = user?.nickname.orEmpty()
        tv_code_myqr.text = "邀请码：$code"
        // Without a code there is nothing to encode; the image stays empty.
        if (code.isNotBlank()) img_qr_myqr.setImageBitmap(createQrBitmap(code, 600))
    }

    private fun createQrBitmap(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Row-major fill: index it maps to column it % size and row it / size, so with size 600,
        // index 601 is (1, 1). A set module becomes black and any other becomes white.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
