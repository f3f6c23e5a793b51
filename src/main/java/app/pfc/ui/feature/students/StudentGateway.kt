package app.pfc.ui.feature.students

import app.pfc.data.remote.InviteResponse
import app.pfc.data.remote.StudentDto

/**
 * Narrow gateway for the coach's student-management surface (list + detail +
 * the pause/reactivate action).
 */
interface StudentGateway {
    /**
     * A null status lists every student; the detail screen relies on this default.
     */
    suspend fun list(status: String? = null): List<StudentDto>
    suspend fun invite(email: String?): InviteResponse
    /** Pause/reactivate the student (or update its goal). */
    suspend fun update(studentId: String, status: String, goal: String?)
}
