package callback

/**
 * Receives the outcome of one AppRepository request on the main thread.
 */
interface ResultCallback {
    fun onSuccess(successData: Any)
    fun onError(failData: Throwable)
}
