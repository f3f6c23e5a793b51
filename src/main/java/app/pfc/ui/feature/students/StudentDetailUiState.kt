/*
 * Models the student detail screen as loading, one shown student, or a displayable failure
 * message.
 */
package app.pfc.ui.feature.students

import app.pfc.data.remote.StudentDto

sealed interface StudentDetailUiState {
    data object Loading : StudentDetailUiState
    data class Content(val student: StudentDto) : StudentDetailUiState
    data class Failure(val message: String) : StudentDetailUiState
}
