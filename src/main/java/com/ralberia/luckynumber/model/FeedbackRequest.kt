/*
 * Request body carrying the user's free-text feedback as one string.
 */
package com.ralberia.luckynumber.model

class FeedbackRequest {
    var feedback: String?=null
}
