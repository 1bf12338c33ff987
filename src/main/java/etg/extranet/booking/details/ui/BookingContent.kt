/*
 * Each helper reads state.value and hands the plain value to the caller. Reading it inside a
 * composable subscribes that composable to the state, so it recomposes when the view model
 * publishes a new value.
 */
package etg.extranet.booking.details.ui

import androidx.compose.runtime.State

/**
 * Reads of the screen's collected view model states; null where the view model has nothing yet.
 */
internal fun bookingContentTitle(state: State<Title?>): Title? = state.value

internal fun bookingContentStatus(state: State<Status?>): Status? = state.value

/**
 * Unlike the nullable readers, the incident flag and the notification count have non-null types,
 * so callers get false or a number rather than null.
 */
internal fun bookingContentHasIncident(state: State<Boolean>): Boolean = state.value

internal fun bookingContentStayDates(state: State<StayDates?>): StayDates? = state.value

internal fun bookingContentDetails(state: State<Details?>): Details? = state.value

internal fun bookingContentComment(state: State<String?>): String? = state.value

internal fun bookingContentGuestContacts(state: State<GuestContacts?>): GuestContacts? = state.value

internal fun bookingContentNotificationCount(state: State<Long>): Long = state.value

internal fun bookingContentPrice(state: State<Price?>): Price? = state.value

internal fun bookingContentPenalties(state: State<Penalties?>): Penalties? = state.value
