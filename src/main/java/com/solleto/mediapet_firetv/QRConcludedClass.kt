/*
 * Shows the end-of-viewing screen. It reads the member id, rotation and cell from the app's
 * private shared preferences, builds a survey address from them, and shows that address both as
 * text and as a QR code. onCreate must set the layout before it looks up the views.
 * getQrCodeBitmap turns the address into a 512-pixel square image with ZXing, and
 * translateRotation maps "Cell N" labels to the number part.
 */
package com.solleto.mediapet_firetv

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.HashMap

class QRConcludedClass : AppCompatActivity() {
    var tvConcluded: TextView? = null
    var ivQRCode: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_concluded)
        // The lazy delegate on this local opens the preferences file on its first read, which
        // happens at the memberid lookup just below.
        val prefs: SharedPreferences by lazy {
            this.getSharedPreferences(getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        }

        // A default applies only when the key is missing. For example, with no stored cell the
        // address carries cell=abc.
        val memberId = prefs.getString("memberid", "12345")
        val rotation = prefs.getString("rotation", "1")
        val cell = prefs.getString("cell", "abc")
        val subscription = prefs.getString("subscription", "NO")
        // The stored strings are put into the query as they are, with no URL encoding.
        val surveyUrl = "https://www.research.net/r/L3CHY6H?cell=$cell&id=$memberId&ro=$rotation"

        val concludedmsg = "Your viewing experience has ended. Use the following link to continue to your survey, " +
                       "or scan the qr code with your phone. $surveyUrl"

        // These lookups depend on setContentView having run above; before that they would return
        // null.
        tvConcluded = findViewById<TextView>(R.id.tvConcluded)
        tvConcluded?.setText(concludedmsg)

        ivQRCode = findViewById(R.id.ivQRCode)
        ivQRCode?.setImageBitmap(getQrCodeBitmap(surveyUrl))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Only an exact, case-sensitive match counts. "Cell 4.2" gives "4.2", while "cell 4.2", null
     * or any other label falls to the default "1".
     */
    fun translateRotation(rot: String?): String {
        var ret = "1"
        when (rot) {
            "Cell 1" -> ret = "1"
            "Cell 2" -> ret = "2"
            "Cell 3" -> ret = "3"
            "Cell 16" -> ret = "16"
            "Cell 17" -> ret = "17"
            "Cell 18" -> ret = "18"
            "Cell 19" -> ret = "19"
            "Cell 4.1" -> ret = "4.1"
            "Cell 4.2" -> ret = "4.2"
            "Cell 4.3" -> ret = "4.3"
            "Cell 4.4" -> ret = "4.4"
            "Cell 5.1" -> ret = "5.1"
            "Cell 5.2" -> ret = "5.2"
            "Cell 5.3" -> ret = "5.3"
            "Cell 5.4" -> ret = "5.4"
            "Cell 6.1" -> ret = "6.1"
            "Cell 6.2" -> ret = "6.2"
            "Cell 6.3" -> ret = "6.3"
            "Cell 6.4" -> ret = "6.4"
            "Cell 7.1" -> ret = "7.1"
            "Cell 7.2" -> ret = "7.2"
            "Cell 7.3" -> ret = "7.3"
            "Cell 7.4" -> ret = "7.4"
            "Cell 8.1" -> ret = "8.1"
            "Cell 8.2" -> ret = "8.2"
            "Cell 9.1" -> ret = "9.1"
            "Cell 9.2" -> ret = "9.2"
            "Cell 10.1" -> ret = "10.1"
            "Cell 10.2" -> ret = "10.2"
            "Cell 11.1" -> ret = "11.1"
            "Cell 11.2" -> ret = "11.2"
            "Cell 12.1" -> ret = "12.1"
            "Cell 12.2" -> ret = "12.2"
            "Cell 13.1" -> ret = "13.1"
            "Cell 13.2" -> ret = "13.2"
            "Cell 14.1" -> ret = "14.1"
            "Cell 14.2" -> ret = "14.2"
            "Cell 15.1" -> ret = "15.1"
            "Cell 15.2" -> ret = "15.2"
            else -> ret = "1"
        }
        return ret
    }

    /**
     * ZXing's encode throws WriterException when it cannot encode the content, and nothing here
     * catches it.
     */
    fun getQrCodeBitmap(urlString: String): Bitmap { //Generate Qr Code Bitmap from URL link

        val hints = HashMap<EncodeHintType, Any>().apply {
            // A one-module quiet zone in place of ZXing's default of four leaves more of the 512
            // pixels for the code itself.
            put(EncodeHintType.MARGIN, 1)
        } //hints
        val size = 512 //pixels
        val qrCodeWriter = QRCodeWriter()
        val bitMatrix = qrCodeWriter.encode(urlString, BarcodeFormat.QR_CODE, size, size, hints)
        // RGB_565 has no alpha and uses 2 bytes per pixel, so 512 × 512 × 2 = 524,288 bytes.
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                // A true cell in the matrix is a dark module. This writes all 262,144 pixels one
                // by one.
                bmp.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bmp
    }

}
