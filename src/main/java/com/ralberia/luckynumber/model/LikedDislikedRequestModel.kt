/*
 * Like or dislike request for a date, with the app id preset.
 */
package com.ralberia.luckynumber.model

class LikedDislikedRequestModel {
    var date: String? = null
    var app_id: String = "1"
    var is_liked:Boolean?=false
    var is_disliked:Boolean?=true
}
