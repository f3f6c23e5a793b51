/*
 * Models the anamnesis screen as a set of states that move from Loading to Flow and then to Done,
 * or to Error. Flow stores the current step and the answers keyed by question id. It derives the
 * current question and its progress from the shared anamnesisQuestions list.
 */
package app.pfc.ui.feature.anamnesis

sealed interface AnamnesisUiState {
    data object Loading : AnamnesisUiState
    data object Failure : AnamnesisUiState
    data class Error(val message: String) : AnamnesisUiState

    data class Flow(
        val anamnesisId: String,
        val step: Int = 0,
        val answers: Map<String, String> = emptyMap(),
        val observations: String = "",
        val saving: Boolean = false,
        val error: String? = null,
    ) : AnamnesisUiState {
        /**
         * This indexes anamnesisQuestions by step, so step must stay within its indices, which
         * next and previous enforce.
         */
        val question: AnamnesisQuestion get() = anamnesisQuestions[step]
        /**
         * With N questions, step 0 gives 1/N and the last step gives exactly 1.
         */
        val progress: Float get() = (step + 1f) / anamnesisQuestions.size
        /**
         * This is true once any value, even an empty string, is stored for the current question's
         * id.
         */
        val answered: Boolean get() = answers[question.id] != null
    }

    data class Done(val parqPositive: Boolean) : AnamnesisUiState
}
