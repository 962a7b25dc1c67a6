/*
 * Generic page counters with the same fields as MessagePagination.
 */
package com.ralberia.luckynumber.model

class Pagination {
    var current_page: Int=0
    var total_pages: Int=0
    var total: Int=0
    var per_page: Int=0
    var count: Int=0
}
