/*
 * Lucky numbers as one string, with the user's like and dislike flags.
 */
package com.ralberia.luckynumber.model

class LuckyNumberResponseData {
    var lucky_numbers: String? = null
    var is_liked : Boolean? = false
    var is_disliked : Boolean? = false
}
