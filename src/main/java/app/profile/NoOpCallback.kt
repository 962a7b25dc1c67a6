/*
 * ResultCallback that ignores both success and error, for fire-and-forget requests.
 */
package app.profile

import callback.ResultCallback

class NoOpCallback : ResultCallback {

    override fun onSuccess(successData: Any) {}
    override fun onError(failData: Throwable) {}
}
