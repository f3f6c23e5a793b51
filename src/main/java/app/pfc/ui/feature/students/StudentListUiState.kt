package app.pfc.ui.feature.students

import app.pfc.data.remote.StudentDto

/**
 * Student-list load state. **Empty is a distinct state** from [Loading] and
 * [Failure].
 */
sealed interface StudentListUiState {
    data object Loading : StudentListUiState
    /**
     * The offline flag marks data shown without a connection; a list with no students belongs in
     * Empty.
     */
    data class Content(val students: List<StudentDto>, val offline: Boolean = false) : StudentListUiState
    /** Coach has no students — distinct from an error or loading state. */
    data class Empty(val offline: Boolean = false) : StudentListUiState
    data class Failure(val message: String) : StudentListUiState
}
