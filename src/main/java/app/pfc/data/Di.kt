/*
 * Hilt module in the singleton component that provides one shared Room database and the three DAOs
 * taken from it.
 */
package app.pfc.data

import android.content.Context
import androidx.room.Room
import app.pfc.data.local.OutboxDao
import app.pfc.data.local.PfcDatabase
import app.pfc.data.local.SessionDao
import app.pfc.data.local.WorkoutDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object Di {

    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): PfcDatabase =
        Room.databaseBuilder(context, PfcDatabase::class.java, "pfc.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * These providers are unscoped, but each DAO comes from the singleton database, so all of them
     * share one database instance.
     */
    @Provides
    fun workoutDao(db: PfcDatabase): WorkoutDao = db.workoutDao()

    @Provides
    fun sessionDao(db: PfcDatabase): SessionDao = db.sessionDao()

    @Provides
    fun outboxDao(db: PfcDatabase): OutboxDao = db.outboxDao()
}
