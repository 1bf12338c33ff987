/*
 * Loads one hotel's rooms and rates as soon as the view model is created and exposes the result, a
 * loading flag and an error through observable properties. Hotel id, name and single-in-list flag
 * come from the navigation parameters. Each load runs on the IO dispatcher and either maps the
 * response into a display model or stores an error handler whose retry starts the load again. A
 * live setting decides whether adding a rate sends an in-app navigation signal or opens the
 * hotel's web page; adding a room always opens the web page.
 */
package etg.extranet.rooms.and.rates.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.viewModelScope

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.rooms.and.rates.analytics.RoomsAndRatesAnalytics
import etg.extranet.rooms.and.rates.mappers.RoomsAndRatesResponseToUiMapper
import etg.extranet.rooms.and.rates.models.RoomsAndRatesDisplayModel
import etg.extranet.rooms.and.rates.models.TabDisplayModel
import etg.extranet.rooms.and.rates.module.RoomAndRatesCustomization
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError

import io.ktor.client.plugins.ResponseException

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomsAndRatesViewModel(
    extractParametersUseCase: ExtractParametersUseCase,
    private val mapper: RoomsAndRatesResponseToUiMapper,
    private val customization: RoomAndRatesCustomization,
    private val roomAndRatesTracking: RoomsAndRatesAnalytics,
    private val getObserveSettingUseCase: ObserveSettingUseCase,
) : ExtranetViewModel() {

    /**
     * May be null; the lazy properties below force non-null with !! and throw a
     * NullPointerException when first read if the parameters are missing.
     */
    private val parameters: HotelNavigationInfo? = extractParametersUseCase.invoke(HotelNavigationInfo::class)

    /**
     * Lazy, so a missing parameter fails on first use rather than during construction.
     */
    private val hotelId: Int by lazy { parameters?.hotelId!! }
    private val hotelName: String by lazy { parameters?.hotelName!! }
    private val isHotelSingleInList: Boolean by lazy { parameters?.isSingleInList!! }

    /**
     * Null both before the first successful load and after any failed one.
     */
    val state = property<RoomsAndRatesDisplayModel?>(null)
    val isLoading = property(false)
    val error = property<ErrorHandler?>(null)
    val isRateCreationEnabled = property(false)

    /**
     * Emitted only by addRate, and only while rate creation is enabled.
     */
    val redirectToAddRateScreen = signal<Unit>()

    init {
        loadRoomsAndRates()

        roomAndRatesTracking.onRatesAndRoomsScreenOpened()

        // Collects for the whole life of viewModelScope, so each new setting value replaces the
        // flag that addRate reads.
        viewModelScope.launch(Dispatchers.IO) {
            getObserveSettingUseCase(LiveSettings.isRateCreationEnabled()).collect { isEnabled ->
                isRateCreationEnabled.flow.value = isEnabled
            }
        }
    }

    private fun loadRoomsAndRates() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing the old error and raising the loading flag first means a retry hides the
            // previous error while the request runs.
            error.flow.value = null
            isLoading.flow.value = true
            runCatching {
                useMobstranet {
                    roomAndRates.getRoomsAndRates(hotelId)
                }
            }
                .onSuccess { result ->
                    isLoading.flow.value = false
                    state.flow.value = mapper.map(
                        hotelName = hotelName,
                        hotelId = hotelId,
                        isHotelSingleInList = isHotelSingleInList,
                        response = result,
                    )
                }
                .onFailure {
                    // ResponseException (a Ktor HTTP error response) goes through
                    // getDefaultHttpError, IOException becomes NoConnection, and anything else
                    // becomes OtherError with its message, or an empty string if there is none.
                    // Each retry callback clears the error and starts a new load coroutine.
                    when (it) {
                        is ResponseException -> {
                            error.flow.value = ErrorHandler(getDefaultHttpError(it), {
                                error.flow.value = null
                                loadRoomsAndRates()
                            })
                        }
                        is IOException -> {
                            error.flow.value =
                                ErrorHandler(NetworkError.NoConnection, {
                                    error.flow.value = null
                                    loadRoomsAndRates()
                                })
                        }
                        else -> {
                            error.flow.value =
                                ErrorHandler(NetworkError.OtherError(it.message ?: ""), {
                                    error.flow.value = null
                                    loadRoomsAndRates()
                                })
                        }
                    }
                }
                .onFailure {
                    // This second onFailure runs after the one above for the same failure, so
                    // stale data is cleared whenever an error is shown.
                    isLoading.flow.value = false
                    state.flow.value = null
                }
        }
    }

    fun addRate(context: Context) {
        // Reads only the current value, which stays false until the setting flow first emits, so
        // early taps take the browser path.
        if (isRateCreationEnabled.flow.value) {
            viewModelScope.launch(Dispatchers.IO) {
                redirectToAddRateScreen.channel.send(Unit)
            }
        } else {
            roomAndRatesTracking.onRatesAndRoomsButtonClicked()
            // With hotelId 42, the link is siteLink with the path v3/hotels/42/new_rate appended.
            customization
                .siteLink
                .buildUpon()
                .appendPath("v3")
                .appendPath("hotels")
                .appendPath("$hotelId")
                .appendPath("new_rate")
                .build()
                .also { link: Uri -> context.openUrlInBrowser(link) }
        }
    }

    /**
     * Tracked with the same button event as addRate, then opens siteLink with
     * v2/hotels/{hotelId}/hotel/create-room appended.
     */
    fun addRoom(context: Context) {
        roomAndRatesTracking.onRatesAndRoomsButtonClicked()
        customization
            .siteLink
            .buildUpon()
            .appendPath("v2")
            .appendPath("hotels")
            .appendPath("$hotelId")
            .appendPath("hotel")
            .appendPath("create-room")
            .build()
            .also { link: Uri -> context.openUrlInBrowser(link) }
    }

    /**
     * Reuses the screen-opened event, now carrying the selected tab's tracking value.
     */
    fun onTabSelected(tabName: TabDisplayModel) {
        roomAndRatesTracking.onRatesAndRoomsScreenOpened(tabName.trackingValue)
    }

    private fun Context.openUrlInBrowser(linkToOpen: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = linkToOpen
        // If no activity can handle the link, nothing happens; the check prevents the
        // ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}
