/*
 * Time zone lookup result: offsets, status, zone id and display name.
 */
package com.ralberia.luckynumber.model

class TimeZoneResponse {
    var dstOffset: Double = 0.0
    var rawOffset: Double = 0.0
    var status: String? = null
    var timeZoneId: String? = null
    var timeZoneName: String? = null
}
