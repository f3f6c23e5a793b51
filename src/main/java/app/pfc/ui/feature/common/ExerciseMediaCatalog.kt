/*
 * Maps an exercise to a fixed set of display data by searching its id or key and name for keyword
 * substrings. The single function builds one lowercase probe string and walks a when chain in
 * which the first matching branch wins, returning a new ExerciseMediaInfo. Caller-supplied muscle
 * group and equipment override each branch's defaults unless blank. The title always echoes the
 * name, and input that matches no keyword falls to a generic branch. No state is kept between
 * calls.
 */
package app.pfc.ui.feature.common

import java.util.Locale

object ExerciseMediaCatalog {

    /**
     * muscleGroup and equipment are optional overrides, and their empty defaults count as blank,
     * so leaving them out yields the branch's built-in text. Cadence, cues, avoid and mediaKey
     * come only from the chosen branch and cannot be overridden here. Every call returns a fresh
     * instance.
     */
    fun forExercise(idOrKey: String, name: String, muscleGroup: String = "", equipment: String = ""): ExerciseMediaInfo {
        // Joining both inputs lets a keyword in either one match, and Locale.ROOT keeps the
        // lowercasing independent of the device locale. Matching is by plain substring, so "Leg
        // Press" and "Agachamento" both hit the lower-body keywords.
        val probe = "$idOrKey $name".lowercase(Locale.ROOT)
        // Branch order decides overlaps: "Stiff leg" contains both "leg" and "stiff", but the
        // lower-body check runs first, so that name never reaches the hip-hinge branch.
        return when {
            probe.contains("supino") -> ExerciseMediaInfo(
                title = name,
                muscleGroup = muscleGroup.ifBlank { "Peito · Tríceps · Deltoide Anterior" },
                equipment = equipment.ifBlank { "Barra / Halteres" },
                cadence = "3-1-1 (3s descida, 1s pausa, 1s subida)",
                cues = listOf(
                    "Retraia e deprima as escápulas no banco antes de destravar.",
                    "Desça a carga até a linha média do peitoral com cotovelos a ~45°.",
                    "Empurre mantendo pés firmes no chão sem perder a estabilidade."
                ),
                avoid = "Evite abrir os cotovelos a 90° ou quicar a barra no peito.",
                mediaKey = "3d://rig/supino"
            )
            // Either keyword selects the same back-pulling data.
            probe.contains("remada") || probe.contains("puxada") -> ExerciseMediaInfo(
                title = name,
                muscleGroup = muscleGroup.ifBlank { "Dorsais · Romboides · Bíceps" },
                equipment = equipment.ifBlank { "Barra / Polia" },
                cadence = "2-1-2 (2s puxada, 1s pico, 2s retorno)",
                cues = listOf(
                    "Inicie o movimento deprimindo os ombros antes de flexionar os cotovelos.",
                    "Puxe direcionando os cotovelos para o quadril/costas.",
                    "Controle o retorno até alongar totalmente a dorsal sem arredondar a lombar."
                ),
                avoid = "Evite usar impulso do tronco (balanço lombar).",
                mediaKey = "3d://rig/costas"
            )
            probe.contains("agach") || probe.contains("leg") -> ExerciseMediaInfo(
                title = name,
                muscleGroup = muscleGroup.ifBlank { "Quadríceps · Glúteos · Core" },
                equipment = equipment.ifBlank { "Barra / Máquina" },
                cadence = "3-0-1 (3s descida controlada, subida potente)",
                cues = listOf(
                    "Pés na largura dos ombros, pontas levemente abertas (~15°).",
                    "Inicie destravando quadril e joelhos alinhados com a ponta dos pés.",
                    "Mantenha o core firme e coluna neutra até passar da linha paralela."
                ),
                avoid = "Evite deixar os joelhos entrarem em valgo na subida.",
                mediaKey = "3d://rig/inferiores"
            )
            probe.contains("terra") || probe.contains("stiff") -> ExerciseMediaInfo(
                title = name,
                muscleGroup = muscleGroup.ifBlank { "Posteriores · Glúteos · Eretores" },
                equipment = equipment.ifBlank { "Barra" },
                cadence = "3-1-1 (ênfase na dobradiça de quadril)",
                cues = listOf(
                    "Empurre o quadril para trás mantendo a barra rente às pernas.",
                    "Joelhos semiflexionados e coluna neutra durante toda a amplitude.",
                    "Contraia glúteos para retornar à extensão completa."
                ),
                avoid = "Evite arredondar a região lombar no ponto mais baixo.",
                mediaKey = "3d://rig/terra"
            )
            // A name that matches none of the keywords above, including an empty one, falls
            // through to the generic entry below.
            probe.contains("prancha") || probe.contains("abdom") -> ExerciseMediaInfo(
                title = name,
                muscleGroup = muscleGroup.ifBlank { "Core · Transverso · Reto Abdominal" },
                equipment = equipment.ifBlank { "Peso corporal" },
                cadence = "Isometria contínua · respiração controlada",
                cues = listOf(
                    "Cotovelos alinhados exatamente abaixo dos ombros.",
                    "Contraia glúteos e abdômen puxando o umbigo para dentro.",
                    "Mantenha cabeça, tronco e quadris em linha reta."
                ),
                avoid = "Evite deixar o quadril cair (hiperlordose) ou subir demais.",
                mediaKey = "3d://rig/core"
            )
            else -> ExerciseMediaInfo(
                title = name,
                muscleGroup = muscleGroup.ifBlank { "Força & Hipertrofia" },
                equipment = equipment.ifBlank { "Livre / Máquina" },
                cadence = "2-0-2 (2s concêntrica, 2s excêntrica)",
                cues = listOf(
                    "Estabilize o tronco e as escápulas antes de iniciar a primeira repetição.",
                    "Mantenha amplitude completa com controle na fase negativa.",
                    "Respire na descida e expire vencendo a resistência."
                ),
                avoid = "Evite encurtar o movimento com carga acima da técnica.",
                mediaKey = "3d://rig/padrao"
            )
        }
    }
}
