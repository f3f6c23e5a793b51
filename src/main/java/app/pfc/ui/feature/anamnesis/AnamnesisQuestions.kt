package app.pfc.ui.feature.anamnesis

/** The interview, in order; the seven PAR-Q questions are marked. Answers are "sim" or "não". */
val anamnesisQuestions: List<AnamnesisQuestion> = listOf(
    AnamnesisQuestion("parq_heart", "Algum médico já disse que você tem um problema de coração e que só deve fazer atividade física recomendada por ele?", parq = true),
    AnamnesisQuestion("parq_chest_activity", "Você sente dor no peito quando faz atividade física?", parq = true),
    AnamnesisQuestion("parq_chest_rest", "No último mês, você sentiu dor no peito sem estar fazendo atividade física?", parq = true),
    AnamnesisQuestion("parq_dizziness", "Você perde o equilíbrio por tontura ou já perdeu a consciência?", parq = true),
    AnamnesisQuestion("parq_joint", "Você tem algum problema ósseo ou articular que pode piorar com a atividade física?", parq = true),
    AnamnesisQuestion("parq_medication", "Você toma remédio para pressão arterial ou para o coração?", parq = true),
    AnamnesisQuestion("parq_other", "Você conhece outro motivo pelo qual não deveria fazer atividade física?", parq = true),
    AnamnesisQuestion("active", "Você pratica atividade física regularmente?", parq = false),
    AnamnesisQuestion("smoker", "Você fuma?", parq = false),
    AnamnesisQuestion("supplements", "Você usa suplementos alimentares?", parq = false),
)
