/*
 * Fetches messages from the shared repository. A success is put into LiveData that the screen
 * observes, and a failure goes straight to the navigator with readable error text.
 */
package app.message

import androidx.lifecycle.MutableLiveData

import com.ralberia.base.base.BaseViewModel
import com.ralberia.luckynumber.model.MessageResponse

import api.AppRepository
import callback.ResultCallback

class MessageViewModel : BaseViewModel<MessageNavigator>() {
    private val repository: AppRepository = AppRepository.getInstance()
    val messageLiveData = MutableLiveData<MessageResponse?>()

    fun openTimePicker(){
        navigator.showTimePicker()
    }

    fun fetchMessages() {
        val disposable = repository.fetchMessages(object : ResultCallback {
            override fun onSuccess(successData: Any) {
                // A null result is stored as null, which the fragment's observer ignores.
                messageLiveData.value = successData as MessageResponse?
            }

            override fun onError(failData: Throwable) {
                navigator.showWelcomeMessage(repository.getErrorMessage(failData))
            }
        })
        // Kept in the view model's composite so the request can be disposed along with the others.
        compositeDisposable.add(disposable)
    }
}
