/*
 * Reports a vote's outcome through the view model's navigator: success shows liked or disliked
 * feedback, and failure shows an error message.
 */
package luckynumber.yesterday

import com.ralberia.luckynumber.model.LikedDislikedRequestModel
import callback.ResultCallback

class YesterdayFeedbackCallback(
    private val model: LikedDislikedRequestModel,
    private val viewModel: YesterdayLuckyNumberViewModel
) : ResultCallback {
    override fun onSuccess(successData: Any) {
        // A null is_disliked throws here, and only once the vote has succeeded.
        if (model.is_disliked!!) {
            viewModel.navigator.showDislikedFeedback()
        } else {
            viewModel.navigator.showLikedFeedback()
        }
    }

    override fun onError(failData: Throwable) {
        viewModel.navigator.showErrorMessage(viewModel.getErrorMessage(failData))
    }
}
