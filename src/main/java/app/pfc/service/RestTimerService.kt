/*
 * Foreground service that counts down a rest period in one ongoing notification updated every
 * second, then swaps it for a dismissible completion notice and stops itself; start it through the
 * companion's start, which passes the length in seconds.
 */
package app.pfc.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RestTimerService : Service() {
    private val channelId = "rest"
    private var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun onBind(intent: Intent?): IBinder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra or a null intent falls back to 90 seconds; zero or negative values skip
        // the loop and finish at once.
        val seconds = intent?.getIntExtra(EXTRA_SECONDS, 90) ?: 90
        createChannel()
        startForeground(NOTIFICATION_ID, notification("Descanso ${seconds}s"))
        // A new start during a countdown cancels the old one, and because every notice uses the
        // same ID, the notification restarts from the new length.
        job?.cancel()
        job = scope.launch {
            var remaining = seconds
            // Each tick decrements before notifying, so 3 seconds shows 2s, 1s and 0s, then the
            // completion notice.
            while (remaining > 0) {
                delay(1000)
                remaining -= 1
                notify("Descanso ${remaining}s")
            }
            // Detached first, so stopping the service leaves the finished notice on screen, and
            // the notice itself can be dismissed.
            stopForeground(STOP_FOREGROUND_DETACH)
            notify("Descanso concluído", ongoing = false)
            stopSelf()
        }
        // The system will not recreate the service after killing it, so an interrupted countdown
        // is not resumed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    private fun createChannel() {
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel(channelId, "Descanso", NotificationManager.IMPORTANCE_LOW))
    }

    private fun notification(text: String, ongoing: Boolean = true) = NotificationCompat.Builder(this, channelId)
        .setContentTitle("PFC")
        .setContentText(text)
        .setSmallIcon(android.R.drawable.ic_menu_recent_history)
        .setOngoing(ongoing)
        .build()

    private fun notify(text: String, ongoing: Boolean = true) {
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification(text, ongoing))
    }

    companion object {
        private const val EXTRA_SECONDS = "seconds"
        private const val NOTIFICATION_ID = 42
        fun start(context: Context, seconds: Int) {
            val intent = Intent(context, RestTimerService::class.java).putExtra(EXTRA_SECONDS, seconds)
            context.startForegroundService(intent)
        }
    }
}
