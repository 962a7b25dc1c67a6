/*
 * User profile: name, email, gender, birth details and avatar, plus a query credit count and an
 * active flag.
 */
package com.ralberia.luckynumber.model

class ProfileData {
    var first_name: String? = null
    var last_name: String? = null
    var email: String? = null
    var gender: String? = null
    var date_time_of_birth: String? = null
    var place_of_birth: String? = null
    var avatar: String? = null
    /**
     * Non-null, so it reads 0 and false until set.
     */
    var query_credit: Int = 0
    var active: Boolean = false
}
