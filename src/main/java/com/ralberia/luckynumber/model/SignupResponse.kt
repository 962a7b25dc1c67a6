/*
 * Signup response: the shared status fields plus the created account.
 */
package com.ralberia.luckynumber.model

class SignupResponse : BaseResponse() {
    var data: SignupResponseData? = null
}
