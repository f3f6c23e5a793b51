package app.pfc.ui.feature.common

import app.pfc.data.remote.ApiException
import java.io.IOException

/** True when the failure is a connection that could not be made or was lost. */
val Throwable.isOffline: Boolean
    @JvmName("isOfflineFailure") get() = generateSequence(this) { it.cause }.any { it is IOException }

fun Throwable.isOffline(): Boolean = isOffline

/** The text to show for a failure: the API's own message, a connection hint, or a generic one. */
fun Throwable.friendlyError(): String = when {
    this is ApiException -> message
    isOffline -> "Sem conexão. Verifique a rede e tente de novo."
    else -> "Algo deu errado. Tente de novo."
}

@JvmName("friendlyErrorOf")
fun friendlyError(t: Throwable): String = t.friendlyError()
