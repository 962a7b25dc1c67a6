/*
 * Login metadata holding the token sent under the hyphenated key access-token.
 */
package com.ralberia.luckynumber.model

import com.google.gson.annotations.SerializedName

class LogInMeta {
    @SerializedName("access-token")
    var access_token : String? = null
}
