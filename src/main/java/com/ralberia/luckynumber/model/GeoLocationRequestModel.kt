/*
 * Describes a device and where it currently is, pairing the device identity with the same location
 * fields that CountryData holds, under snake_case names.
 */
package com.ralberia.luckynumber.model

class GeoLocationRequestModel {
    var device_id: String? = null
    var app_id: Int? = null
    var device_type: String? = null
    var ip_address: String? = null
    var country: String? = null
    var country_code: String? = null
    var region: String? = null
    var region_name: String? = null
    var city: String? = null
    var zip: String? = null
    /**
     * The coordinates are plain doubles, so they read 0.0 rather than null until set.
     */
    var lat_curr_location: Double = 0.0
    var lon_curr_location: Double = 0.0
    var timezone_curr_location: String? = null
    var isp: String? = null
    var org: String? = null
}
