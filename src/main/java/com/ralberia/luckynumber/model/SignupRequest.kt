/*
 * Signup request body: full name, email, birth date, birth time and birthplace with its
 * coordinates and time zone, plus gender.
 */
package com.ralberia.luckynumber.model

class SignupRequest {
    /**
     * The app id is preset, so callers need not set it.
     */
    var app_id : String? ="3"
    var fullname: String? = null
    var email: String? = null
    var dob: String? = null
    var tob: String? = null
    var pob: String? = null
    var pob_lat: String? = null
    var pob_lng: String? = null
    var pob_tz: String? = null
    var gender: String? = null
}
