package app.pfc.ui.feature.assessment

/** Cálculos derivados exibidos na própria tela. */
object BodyMath {
    /** IMC arredondado a 1 casa. */
    fun imc(weightKg: Double?, heightCm: Double?): Double? {
        // Missing or non-positive values give null, which also avoids dividing by zero.
        if (weightKg == null || heightCm == null || weightKg <= 0.0 || heightCm <= 0.0) return null
        val m = heightCm / 100.0
        // 70 kg and 175 cm give 70 / 3.0625 = 22.857, shown as 22.9.
        return kotlin.math.round(weightKg / (m * m) * 10.0) / 10.0
    }

    /**
     * Each bound belongs to the next class: 25.0 is "Sobrepeso".
     */
    fun imcClass(imc: Double): String = when {
        imc < 18.5 -> "Abaixo do peso"
        imc < 25.0 -> "Peso normal"
        imc < 30.0 -> "Sobrepeso"
        imc < 35.0 -> "Obesidade grau I"
        imc < 40.0 -> "Obesidade grau II"
        else -> "Obesidade grau III"
    }

    /** Relação cintura-quadril, 2 casas. `null` se faltar medida ou for inválida. */
    fun rcq(waistCm: Double?, hipCm: Double?): Double? {
        if (waistCm == null || hipCm == null || waistCm <= 0.0 || hipCm <= 0.0) return null
        // A waist of 81 and a hip of 97 give 0.835, shown as 0.84.
        return kotlin.math.round((waistCm / hipCm) * 100.0) / 100.0
    }

    /** Risco elevado a partir de 0,90. */
    fun rcqAtRisk(value: Double): Boolean = value >= 0.90

    /**
     * Exactly 0.90 already counts as "Risco elevado".
     */
    fun rcqClass(value: Double): String = if (rcqAtRisk(value)) "Risco elevado" else "Risco baixo"
}
