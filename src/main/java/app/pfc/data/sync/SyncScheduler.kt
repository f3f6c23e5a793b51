/*
 * Enqueues one network-gated background run of SyncWorker from an app-wide Hilt singleton, with
 * the unique work name and retry backoff taken from the worker's companion.
 */
package app.pfc.data.sync

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SyncScheduler @Inject constructor(@ApplicationContext private val context: Context) {
    fun enqueue() {
        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(SyncWorker.backoff, SyncWorker.backoffDelay, SyncWorker.backoffUnit)
            .build()
        // KEEP makes repeat calls no-ops while a run under this name is still pending or running,
        // so callers may enqueue freely.
        WorkManager.getInstance(context).enqueueUniqueWork(SyncWorker.NAME, ExistingWorkPolicy.KEEP, request)
    }
}
