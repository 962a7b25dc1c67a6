/*
 * Common status, numeric status code and message fields shared by server responses.
 */
package com.ralberia.luckynumber.model

open class BaseResponse {
    var status: String? = null
    var status_code: Int? = null
    var message: String? = null
}
