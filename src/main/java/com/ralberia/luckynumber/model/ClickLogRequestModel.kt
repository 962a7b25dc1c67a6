/*
 * Request body naming the app whose click is being logged.
 */
package com.ralberia.luckynumber.model

class ClickLogRequestModel {
    var app_id: String? = null
}
