/*
 * Suggests the next working load after a session, or null when any prescribed set is missing,
 * missed the target reps or went above RPE 8.
 */
package app.pfc.domain

object Progress {
    private val increments = mapOf("barbell" to 2.5, "dumbbell" to 2.0, "machine" to 5.0, "cable" to 2.5, "bodyweight" to 0.0)
    fun suggestNextLoad(
        equipment: String,
        prescribedSets: Int,
        loads: List<Double>,
        reps: List<Int>,
        targetReps: Int,
        rpes: List<Double>,
    ): Double? {
        if (prescribedSets <= 0 || loads.isEmpty()) return null
        val completed = minOf(loads.size, reps.size, rpes.size)
        if (completed < prescribedSets) return null
        val targetMet = reps.take(prescribedSets).all { it >= targetReps }
        val rpeSafe = rpes.take(prescribedSets).all { it <= 8.0 }
        if (!targetMet || !rpeSafe) return null
        // Example: barbell, 3 sets, loads 60, 62.5 and 62.5, all reps on target and RPEs from 7 to
        // 8 give 62.5 + 2.5 = 65.0; unknown equipment also adds 2.5, and bodyweight keeps the
        // load.
        val current = loads.take(prescribedSets).maxOrNull() ?: return null
        val increment = increments[equipment] ?: 2.5
        return if (increment == 0.0) current else current + increment
    }
}
