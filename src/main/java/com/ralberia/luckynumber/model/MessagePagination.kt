/*
 * Page counters for a message list, each zero until set.
 */
package com.ralberia.luckynumber.model

class MessagePagination {
    var current_page: Int=0
    var total_pages: Int=0
    var total: Int=0
    var per_page: Int=0
    var count: Int=0
}
