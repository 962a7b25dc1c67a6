/*
 * Request body asking for lucky numbers for one date string.
 */
package com.ralberia.luckynumber.model

class GetLuckyNumberResquest {
    var date: String? = null
}
