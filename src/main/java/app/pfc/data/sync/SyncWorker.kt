/*
 * Runs one push of pending data through SyncRepository as a WorkManager coroutine job, mapping
 * success to success and any thrown failure to either a retry or a final failure.
 */
package app.pfc.data.sync

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.pfc.data.repository.SyncRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val sync: SyncRepository,
) : CoroutineWorker(context, params) {
    /**
     * runAttemptCount starts at 0, so attempts 0 through 7 retry and a failure on the ninth run is
     * final.
     */
    override suspend fun doWork(): Result = runCatching { sync.pushPending() }
        .fold(onSuccess = { Result.success() }, onFailure = {
            if (runAttemptCount < 8) Result.retry() else Result.failure()
        })

    companion object {
        const val NAME = "pfc-sync"
        val backoff = BackoffPolicy.EXPONENTIAL
        val backoffDelay = 30L
        val backoffUnit = TimeUnit.SECONDS
    }
}
