/*
 * Room database over five tables with three DAOs; exercise rows go through the workout DAO and set
 * logs through the session DAO.
 */
package app.pfc.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        WorkoutItemEntity::class, SessionEntity::class,
        SetLogEntity::class, OutboxEntity::class, ExerciseEntity::class
    ],
    version = 3,
    exportSchema = false,
)
abstract class PfcDatabase : RoomDatabase() {
    abstract fun workoutDao(): WorkoutDao
    abstract fun sessionDao(): SessionDao
    abstract fun outboxDao(): OutboxDao
}
