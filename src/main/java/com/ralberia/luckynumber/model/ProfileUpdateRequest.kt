/*
 * Profile edit request with the editable name, birth and gender fields.
 */
package com.ralberia.luckynumber.model

class ProfileUpdateRequest {
    var first_name: String? = null
    var last_name: String? = null
    var date_time_of_birth: String? = null
    var place_of_birth: String? = null
    var gender: String? = null
}
