/*
 * Click-log response: the shared status fields plus a plain string payload.
 */
package com.ralberia.luckynumber.model

class ClickLogResponse : BaseResponse() {
    var data: String? = null
}
