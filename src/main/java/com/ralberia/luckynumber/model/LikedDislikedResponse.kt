/*
 * Like or dislike response whose data string Kotlin callers can only read.
 */
package com.ralberia.luckynumber.model

class LikedDislikedResponse : BaseResponse() {
    var data: String? = null
        private set
}
