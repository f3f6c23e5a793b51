/*
 * Reads and edits the workout plan and exercise catalog: items stream ordered by day then
 * position, prescriptions change load and note in place, and substitution swaps an item's exercise
 * fields. The catalog is bulk-loaded with replace and read either as a flow or a one-shot list.
 */
package app.pfc.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WorkoutDao {
    @Query("SELECT * FROM workout_items ORDER BY day, position")
    fun observeWorkout(): Flow<List<WorkoutItemEntity>>

    @Query("SELECT COUNT(*) FROM workout_items")
    suspend fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<WorkoutItemEntity>)

    @Query("UPDATE workout_items SET loadKg = :loadKg, targetNote = :note WHERE id = :id")
    suspend fun updatePrescription(id: String, loadKg: Double, note: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExercises(items: List<ExerciseEntity>)

    @Query("SELECT * FROM exercises ORDER BY name")
    fun observeExercises(): Flow<List<ExerciseEntity>>

    @Query("SELECT * FROM exercises ORDER BY name")
    suspend fun listExercises(): List<ExerciseEntity>

    /**
     * Load is set to -1.0 here instead of keeping the old exercise's weight.
     */
    @Query("UPDATE workout_items SET exerciseId = :newExerciseId, exerciseName = :newName, muscleGroup = :muscleGroup, equipment = :equipment, loadKg = -1.0 WHERE id = :id")
    suspend fun substituteExercise(id: String, newExerciseId: String, newName: String, muscleGroup: String, equipment: String)
}
