package app.pfc.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Catálogo local de exercícios. */
@Entity(tableName = "exercises")
data class ExerciseEntity(
    @PrimaryKey val id: String,
    val name: String,
    val muscleGroup: String,
    val equipment: String,
    val mediaUrl: String? = null,
)
