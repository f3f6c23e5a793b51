/*
 * Creates SyncWorker instances whose Context and WorkerParameters are supplied by the caller for
 * each worker, while the SyncRepository comes from an injected provider.
 */
package app.pfc.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.pfc.data.repository.SyncRepository;

import javax.inject.Provider;

/**
 * Unlike the other factories this one does not implement Factory, because it cannot produce a
 * worker without the two call-time arguments.
 */
public final class SyncWorker_Factory {
  private final Provider<SyncRepository> syncProvider;

  public SyncWorker_Factory(Provider<SyncRepository> syncProvider) {
    this.syncProvider = syncProvider;
  }

  /**
   * The repository provider is read once per call, after the caller's arguments are already fixed.
   */
  public SyncWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, syncProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncRepository> syncProvider) {
    return new SyncWorker_Factory(syncProvider);
  }

  public static SyncWorker newInstance(Context context, WorkerParameters params,
      SyncRepository sync) {
    return new SyncWorker(context, params, sync);
  }
}
