/*
 * Geolocation upload response: the shared status fields plus a string payload.
 */
package com.ralberia.luckynumber.model

class GeoLocationResponseModel : BaseResponse() {
    var data: String? = null
}
