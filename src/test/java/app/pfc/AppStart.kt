package app.pfc

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import app.pfc.stub.StubApi
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the stand-in API on 127.0.0.1 (port `pfc.stub.port`, 8080 by default), then the real
 * MainActivity with the manifest's PfcApp in Robolectric; saves what the screen shows as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val stub = StubApi(System.getProperty("pfc.stub.port")?.toInt() ?: 8080).start().also {
        System.setProperty("pfc.api", "http://127.0.0.1:${it.port}/")
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.mainClock.advanceTimeBy(3_000)
        val png = File("target/screenshots/start.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("App started against the stand-in API at http://127.0.0.1:${stub.port}/; screen saved to $png")
        stub.stop()
    }
}
