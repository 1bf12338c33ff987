/*
 * Maps each sort direction and sort field pair to the string resource that labels it, covering
 * ascending or descending order by arrival, departure or creation date. `JvmName` fixes the
 * Java-facing class name of these top-level functions as `FilterKt`.
 */
@file:JvmName("FilterKt")

package etg.extranet.booking.list.entity

import etg.extranet.booking.list.R
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection

/**
 * The result is an inferred `Int` resource id; for example, `DESCENDING` with `CREATED_AT` yields
 * `sort_created_at_by_new`.
 */
fun getFilterTextRes(sorting: SortingDirection, orderBy: OrderBy) =
    when {
        // Every branch tests both values, so branch order doesn't matter. Any pair not listed
        // reaches `else` and throws `IllegalArgumentException` naming both values.
        sorting == SortingDirection.ASCENDING && orderBy == OrderBy.ARRIVAL_AT -> {
            R.string.sort_arrival_at_by_early
        }
        sorting == SortingDirection.ASCENDING && orderBy == OrderBy.DEPART_AT -> {
            R.string.sort_depart_at_by_early
        }
        sorting == SortingDirection.ASCENDING && orderBy == OrderBy.CREATED_AT -> {
            R.string.sort_created_at_by_old
        }
        sorting == SortingDirection.DESCENDING && orderBy == OrderBy.ARRIVAL_AT -> {
            R.string.sort_arrival_at_by_late
        }
        sorting == SortingDirection.DESCENDING && orderBy == OrderBy.DEPART_AT -> {
            R.string.sort_depart_at_by_late
        }
        sorting == SortingDirection.DESCENDING && orderBy == OrderBy.CREATED_AT -> {
            R.string.sort_created_at_by_new
        }
        else -> throw IllegalArgumentException("Unknown sorting: $sorting, orderBy: $orderBy")
    }
