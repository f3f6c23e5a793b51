/*
 * Keeps the assessment form and comparison state for one student and exposes it as a read-only
 * StateFlow. save checks the typed weight and height, sends a request through the gateway and, on
 * success, clears the form and appends a labelled entry to created. compare sends the selected
 * ids, up to three, and stores the rows or an error. bind should run before save, as the request
 * uses the id it stores.
 */
package app.pfc.ui.feature.assessment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pfc.data.repository.AssessmentRequest
import app.pfc.ui.feature.common.friendlyError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AssessmentViewModel @Inject constructor(
    private val gateway: AssessmentGateway,
) : ViewModel() {

    private val _state = MutableStateFlow(AssessmentState())
    val state: StateFlow<AssessmentState> = _state.asStateFlow()

    private var studentId: String = ""

    /**
     * Label timestamps use the Brazilian Portuguese locale, with a literal 'às' between the date
     * and the time.
     */
    private val stamp = SimpleDateFormat("dd/MM 'às' HH:mm", Locale("pt", "BR"))

    fun bind(id: String) {
        studentId = id
    }

    /**
     * Each numeric setter stores filtered text, not a number, so parsing waits until save; for
     * example '72,5 kg' is stored as '72.5'.
     */
    fun setWeight(value: String) = update { it.copy(weight = decimal(value)) }
    fun setHeight(value: String) = update { it.copy(height = decimal(value)) }
    fun setWaist(value: String) = update { it.copy(waist = decimal(value)) }
    fun setHip(value: String) = update { it.copy(hip = decimal(value)) }
    fun setNotes(value: String) = update { it.copy(notes = value) }

    fun save() {
        val s = _state.value.copy(fieldError = null)
        // Weight and height must both parse; waist and hip are optional and go into the request as
        // null when blank or unparseable.
        val w = s.weight.toDoubleOrNull()
        val h = s.height.toDoubleOrNull()
        if (w == null || h == null) {
            update { it.copy(fieldError = "Informe peso e altura validos.") }
            return
        }
        viewModelScope.launch {
            _state.value = s.copy(saving = true, fieldError = null)
            val req = AssessmentRequest(
                studentId = studentId,
                weightKg = w,
                heightCm = h,
                waistCm = s.waist.toDoubleOrNull(),
                hipCm = s.hip.toDoubleOrNull(),
                notes = s.notes.trim().ifBlank { null },
            )
            runCatching { gateway.createAssessment(req) }
                .onSuccess { response ->
                    val id = response["id"] ?: response["assessmentId"]
                    // Results are applied to the current state, so a selection or comparison made
                    // while saving stays; the new entry keeps the figures that were saved.
                    update { it.copy(
                        weight = "",
                        height = "",
                        waist = "",
                        hip = "",
                        notes = "",
                        saving = false,
                        message = "Avaliação salva",
                        created = if (id != null) {
                            // The figures come from the snapshot s taken before the form is
                            // cleared, so they describe the values just sent.
                            it.created + CreatedAssessment(
                                id = id,
                                label = buildString {
                                    append("Avaliação ")
                                    // The number is one more than the entries already listed, so
                                    // with two saved earlier the label starts 'Avaliação 3 · '.
                                    append(it.created.size + 1)
                                    append(" · ")
                                    append(stamp.format(Date()))
                                },
                                imc = s.previewImc,
                                rcq = s.previewRcq,
                            )
                        } else {
                            it.created
                        }
                    ) }
                }
                .onFailure { e ->
                    update { it.copy(saving = false, message = e.friendlyError()) }
                }
        }
    }

    fun toggleSelection(id: String) {
        val cur = _state.value.selected.toMutableSet()
        // add returns false when the id is already selected, so a second tap on the same id
        // removes it.
        if (!cur.add(id)) cur.remove(id)
        // Only adding a fourth id can pass the limit; the new set is then dropped and the previous
        // selection stays.
        if (cur.size > 3) {
            update { it.copy(message = "No máximo 3 avaliações por comparação.") }
            return
        }
        // Any change in selection drops the old comparison and its error, since they no longer
        // match the chosen ids.
        update { it.copy(selected = cur, compareError = null, comparison = null) }
    }

    fun compare() {
        val s = _state.value
        if (!s.canCompare) return
        viewModelScope.launch {
            _state.value = s.copy(comparing = true, compareError = null)
            runCatching { gateway.compare(s.selected.toList()) }
                .onSuccess { rows ->
                    update {
                        // An empty result still replaces comparison, paired with an error so the
                        // screen can explain the blank table.
                        it.copy(
                            comparison = rows,
                            comparing = false,
                            compareError =
                                if (rows.isEmpty()) "O servidor não devolveu dados de comparação." else null,
                        )
                    }
                }
                .onFailure { e ->
                    update { it.copy(comparing = false, compareError = e.friendlyError()) }
                }
        }
    }

    fun consumeMessage() = update { it.copy(message = null) }

    /**
     * Replaces the whole state with the transform of its current value; most writes in this class
     * go through here.
     */
    private fun update(transform: (AssessmentState) -> AssessmentState) {
        _state.value = transform(_state.value)
    }

    /** Keeps digits and separators, normalizing the decimal comma to a dot. */
    private fun decimal(value: String): String = value.filter { it.isDigit() || it == '.' || it == ',' }
        .replace(',', '.')
}
