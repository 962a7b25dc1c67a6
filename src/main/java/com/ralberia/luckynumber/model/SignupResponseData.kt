/*
 * Account record returned after signup: it echoes the submitted name, email, birth details and
 * gender, adds server-assigned id, timestamps, zodiac id and ul_numbers, and carries ctoken.
 */
package com.ralberia.luckynumber.model

class SignupResponseData {
    var id: Int? = 0
    var fullname: String? = null
    var email: String? = null
    var ul_numbers: String? = null
    var dob: String? = null
    var pob: String? = null
    var tob: String? = null
    var pob_lat: String? = null
    var pob_lng: String? = null
    var pob_tz: String? = null
    var gender: String? = null
    var app_id: Int? = 1
    var created_at: String? = null
    var updated_at: String? = null
    var zodiac_id: Int? = 0
    var ctoken: String? = null
}
