/*
 * Launches the Compose UI: it turns on edge-to-edge drawing, then sets PfcRoot as content, with
 * Hilt injecting through the generated base class.
 */
package app.pfc

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.pfc.ui.PfcRoot
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { PfcRoot() }
    }
}
