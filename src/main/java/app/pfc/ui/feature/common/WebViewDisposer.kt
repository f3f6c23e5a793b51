package app.pfc.ui.feature.common

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Destroys the WebView held in [webViewRef] when the effect leaves the composition. */
class WebViewDisposer(private val webViewRef: MutableState<WebView?>) : DisposableEffectResult {
    override fun dispose() {
        webViewRef.value?.destroy()
    }
}
