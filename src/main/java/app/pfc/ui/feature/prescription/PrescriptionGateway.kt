package app.pfc.ui.feature.prescription

import app.pfc.data.remote.BlockDto
import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.RoutineDto

/**
 * Superfície de acesso da prescrição — buscar exercícios, listar e criar rotinas e
 * salvar os blocos de um treino.
 */
interface PrescriptionGateway {
    /**
     * The picker passes null for a blank query and for a cleared muscle group.
     */
    suspend fun exercises(query: String?, muscleGroup: String?): List<ExerciseDto>
    suspend fun routines(studentId: String): List<RoutineDto>
    suspend fun createRoutine(studentId: String, name: String, objective: String?): RoutineDto
    suspend fun saveWorkoutBlocks(workoutId: String, blocks: List<BlockDto>)
}
