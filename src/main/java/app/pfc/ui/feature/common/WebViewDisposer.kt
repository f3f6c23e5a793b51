package app.pfc.ui.feature.common

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

//WebViewを解放

class WebViewDisposer(private val webViewRef: MutableState<WebView?>): DisposableEffectResult{ override fun dispose() { webViewRef.value?.destroy() } }
