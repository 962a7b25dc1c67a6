/*
 * Lucky-number response: the shared status fields plus the nested result data.
 */
package com.ralberia.luckynumber.model

class LuckyNumberResponse : BaseResponse() {
    var data: LuckyNumberResponseData?=null
}
