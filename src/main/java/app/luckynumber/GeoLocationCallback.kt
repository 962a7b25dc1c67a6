package app.luckynumber

import callback.ResultCallback

/**
 * The location upload's result is ignored on both success and failure.
 */
class GeoLocationCallback : ResultCallback {

    override fun onSuccess(successData: Any) {
    }

    override fun onError(failData: Throwable) {}
}
