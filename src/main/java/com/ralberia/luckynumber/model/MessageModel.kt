/*
 * One message: creation time, sender, type, title and body, all strings.
 */
package com.ralberia.luckynumber.model

class MessageModel {
    var created_at: String? = null
    var messageby: String? = null
    var type: String? = null
    var title: String? = null
    var message: String? = null
}
