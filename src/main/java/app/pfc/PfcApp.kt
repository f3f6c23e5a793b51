/*
 * Hilt-enabled Application that provides WorkManager's configuration, so WorkManager builds
 * workers with the injected HiltWorkerFactory.
 */
package app.pfc

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * Application com Hilt + WorkManager (DI automática dos Workers via injeção).
 */
@HiltAndroidApp(Application::class)
class PfcApp : Hilt_PfcApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * Builds a new Configuration on each read; reading it before Hilt injects workerFactory makes
     * the lateinit access throw.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
