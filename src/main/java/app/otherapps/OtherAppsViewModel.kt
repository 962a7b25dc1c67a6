/*
 * Runs the two repository calls behind the screen and hands their results back. A fetched app list
 * goes into a LiveData that the fragment observes, and an error from either call goes to the
 * navigator as a message. Both error paths depend on navigator, which the fragment sets right
 * after creating this view model. Each subscription is added to compositeDisposable.
 */
package app.otherapps

import androidx.lifecycle.MutableLiveData
import api.AppRepository
import callback.ResultCallback
import com.ralberia.base.base.BaseViewModel
import com.ralberia.luckynumber.model.ClickLogRequestModel
import com.ralberia.luckynumber.model.OtherAppsResponse

class OtherAppsViewModel : BaseViewModel<MessageNavigator>() {

    private val repository = AppRepository.getInstance()
    private var appsResponse = MutableLiveData<OtherAppsResponse>()


    fun logAppClick(appId: Int) {
        val model = ClickLogRequestModel()
        model.app_id = appId.toString()
        compositeDisposable.add(
            repository.sendClickLog(
                object : ResultCallback {
                    // A successful click log needs no reaction, because nothing on screen depends
                    // on it.
                    override fun onSuccess(successData: Any) {
                    }

                    override fun onError(failData: Throwable) {
                        navigator.showMessage(repository.getErrorMessage(failData))
                    }
                },
                model
            )
        )
    }


    fun loadOtherApps() {
        compositeDisposable.add(
            repository.fetchOtherApps(
                object : ResultCallback {
                    override fun onSuccess(successData: Any) {
                        // Expects fetchOtherApps to deliver an OtherAppsResponse; any other type
                        // throws ClassCastException.
                        appsResponse.value = successData as OtherAppsResponse
                    }

                    override fun onError(failData: Throwable) {
                        navigator.showMessage(repository.getErrorMessage(failData))
                    }
                }
            )
        )
    }

    fun getAppsResponse(): MutableLiveData<OtherAppsResponse> {
        return appsResponse
    }
}
