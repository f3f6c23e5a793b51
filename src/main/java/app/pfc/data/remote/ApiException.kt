package app.pfc.data.remote

/** An error answer of the API: HTTP status plus the body's code and message. */
class ApiException(
    val status: Int,
    val code: String,
    override val message: String,
) : RuntimeException(message) {
    /** Server faults, time-outs and rate limits may pass on a later try; other answers won't. */
    fun isRetryable(): Boolean = status >= 500 || status == 408 || status == 429
}
