/*
 * Defines one Room row in the workout_items table, holding an exercise prescription for a named
 * workout. Three properties are stored under different column names: workoutName as day,
 * targetLoadKg as loadKg, and coachNote as targetNote.
 */
package app.pfc.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When a row is built in Kotlin without the later fields, exerciseName copies exerciseId, load is
 * 20.0 and RPE is 8.0.
 */
@Entity(tableName = "workout_items")
data class WorkoutItemEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "day") val workoutName: String,
    val position: Int,
    val exerciseId: String,
    val targetSets: Int,
    val targetReps: Int,
    val restSeconds: Int,
    val exerciseName: String = exerciseId,
    val muscleGroup: String = "Geral",
    val equipment: String = "Livre",
    @ColumnInfo(name = "loadKg") val targetLoadKg: Double = 20.0,
    val targetRpe: Double = 8.0,
    @ColumnInfo(name = "targetNote") val coachNote: String? = null,
)
