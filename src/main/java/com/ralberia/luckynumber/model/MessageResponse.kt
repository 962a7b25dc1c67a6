/*
 * Message list page: the messages together with their paging metadata.
 */
package com.ralberia.luckynumber.model

import java.util.ArrayList

class MessageResponse {
    var messages: ArrayList<MessageModel>?=null
    var meta: MessageMeta?=null
}
