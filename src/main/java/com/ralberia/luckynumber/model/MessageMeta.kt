/*
 * Metadata wrapper around a message list's paging details.
 */
package com.ralberia.luckynumber.model

class MessageMeta {
    var pagination: MessagePagination?=null
}
