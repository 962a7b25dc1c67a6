/*
 * Holds one IP geolocation lookup result: the queried address, place names, coordinates, time zone
 * and network owner, each filled from the JSON key of the same name.
 */
package com.ralberia.luckynumber.model

import com.google.gson.annotations.SerializedName

class CountryData {
    var query : String?= null
    var status : String? = null
    var country : String?= null
    var countryCode : String?= null
    var region : String?= null
    var regionName : String?= null
    var city : String?= null
    var zip : String?= null
    var lat : Double = 0.0
    var lon : Double = 0.0
    var timezone : String? = null
    var isp : String? = null
    var org : String? = null
    /**
     * The JSON key is as, a Kotlin keyword, so the annotation maps it here.
     */
    @SerializedName("as")
    var asname : String? = null
}
