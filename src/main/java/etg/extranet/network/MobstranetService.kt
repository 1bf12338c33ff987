/*
 * Bundles the API sub-services behind one object, each built lazily on first read. Two HTTP
 * clients share one authentication repository but take different config providers. Every
 * sub-service except documents uses the first client; documents uses the second. Nothing is
 * constructed until a property is accessed.
 */
package etg.extranet.network

import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.booking.service.BookingService
import etg.extranet.network.client.MobstranetClient
import etg.extranet.network.client.WebClient
import etg.extranet.network.messages.MessagesService
import etg.extranet.network.subservice.AppFeedbackService
import etg.extranet.network.subservice.AvailabilityService
import etg.extranet.network.subservice.BillsService
import etg.extranet.network.subservice.ConfigService
import etg.extranet.network.subservice.DocumentService
import etg.extranet.network.subservice.GuruService
import etg.extranet.network.subservice.ReviewsService
import etg.extranet.network.subservice.RoomsAndRatesService
import etg.extranet.network.subservice.UserService

import io.ktor.client.HttpClient

class MobstranetService(
	authenticationRepository: AuthenticationRepository,
	serverConfigProvider: ServerConfigProvider,
	webConfigProvider: ServerConfigProvider,
	availabilityRepository: AvailabilityInMemoryRepository,
) {
	/**
	 * Kotlin's default lazy is synchronized, so concurrent first reads still build only one
	 * client.
	 */
	private val client: HttpClient by lazy { MobstranetClient(authenticationRepository, serverConfigProvider) }

	/**
	 * Separate client configured by webConfigProvider; only the documents service below reads it.
	 */
	private val webClient: HttpClient by lazy { WebClient(authenticationRepository, webConfigProvider) }

	/**
	 * UserService also gets the repository and config provider directly, besides the shared
	 * client.
	 */
	val user by lazy { UserService(client, authenticationRepository, serverConfigProvider) }
	val config by lazy { ConfigService(client) }
	val bookings by lazy { BookingService(client) }
	val bills by lazy { BillsService(client) }
	val reviews by lazy { ReviewsService(client) }
	val documents by lazy { DocumentService(webClient) }
	/**
	 * The only sub-service given the in-memory availability repository alongside the client.
	 */
	val availability by lazy { AvailabilityService(client, availabilityRepository) }
	val messages by lazy { MessagesService(client) }
	val roomAndRates by lazy { RoomsAndRatesService(client) }
	val guru by lazy { GuruService(client) }
	val appFeedback by lazy { AppFeedbackService(client) }
}
