/*
 * Keeps one hotel's Guru settings as editable local state and syncs them with the server through
 * the mobstranet guru endpoints. initRepository must run first to set the hotel info, and
 * loadGuruSettings then fetches the settings and records them as the baseline. Level and room
 * edits only rewrite the StateFlow copy, and isGuruSettingsChanged compares that copy with the
 * baseline. updateGuru sends the current copy, then replaces both copy and baseline with the
 * server response and updates the hotel info's enabled flag. Edit methods do nothing while
 * settings are null.
 */
package etg.extranet.guru.repository

import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.network.MobstranetService
import etg.extranet.network.availability.model.guru.GuruModel
import etg.extranet.network.availability.model.guru.GuruUpdateRequest
import etg.extranet.network.availability.model.guru.Level
import etg.extranet.network.availability.model.guru.RoomCategory
import etg.extranet.network.booking.model.GuruAvailabilityReason
import etg.extranet.network.booking.model.GuruBenefitType
import etg.extranet.network.model.GuruBenefitEnum
import etg.extranet.network.model.GuruBenefitStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GuruRepository(private val mobstranet: MobstranetService) {
    /**
     * Reading this before initRepository throws UninitializedPropertyAccessException;
     * hotelInfoFlowIsInitialized lets callers check first.
     */
    private lateinit var _hotelInfoFlow: MutableStateFlow<HotelNavigationInfo>

    lateinit var hotelInfoFlow: StateFlow<HotelNavigationInfo>
    /**
     * Baseline from the last server response; it is null after initRepository until settings are
     * loaded.
     */
    private var originalGuruSettings: GuruModel? = null

    private val _guruSettings = MutableStateFlow<GuruModel?>(null)
    val guruSettingsFlow: StateFlow<GuruModel?>
        get() = _guruSettings.asStateFlow()

    /**
     * Builds a new flow object each time, so anyone still holding the previous hotelInfoFlow
     * reference sees no later updates.
     */
    fun initRepository(hotelInfoFlow: HotelNavigationInfo) {
        _hotelInfoFlow = MutableStateFlow(hotelInfoFlow)
        this.hotelInfoFlow = _hotelInfoFlow.asStateFlow()
        _guruSettings.value = null // Reset guru settings when initializing with new hotel info
        originalGuruSettings = null
    }

    /**
     * Загружает настройки Гуру с сервера и запоминает их как исходные.
     */
    suspend fun loadGuruSettings() {
        // Depends on hotelInfoFlow, so initRepository must have run before this is called.
        val guruSettings = mobstranet.guru.getGuruSettings(hotelInfoFlow.value.hotelId)
        originalGuruSettings = guruSettings
        _guruSettings.emit(guruSettings)
    }

    /**
     * The listed levels become ENABLED and all others DISABLED, then the result is saved with Guru
     * switched on.
     */
    suspend fun processOneTapRegistration(enabledLevels: List<Int>) {
        updateGuruStateForLevels(enabledLevels, GuruBenefitStatus.ENABLED)
        updateGuru(true)
    }

    fun changeLocaleGuruState(enabledLevels: List<Int>) {
        // Local only: LOCALE_ENABLED is kept until updateGuru sends it.
        updateGuruStateForLevels(enabledLevels, GuruBenefitStatus.LOCALE_ENABLED)
    }

    private fun updateGuruStateForLevels(
        enabledLevels: List<Int>,
        status: GuruBenefitStatus
    ) {
        val currentSettings = _guruSettings.value ?: return
        // Example: with levels 1, 2, 3 and enabledLevels [1, 3], levels 1 and 3 get the given
        // status and 2 becomes DISABLED; numbers matching no level are ignored.
        val updatedLevels = currentSettings.levels.map { level ->
            level.copy(
                status = if (enabledLevels.contains(level.level)) {
                    status
                } else {
                    GuruBenefitStatus.DISABLED
                }
            )
        }
        _guruSettings.value = currentSettings.copy(levels = updatedLevels)
    }

    /**
     * The default is read at call time, so calling without an argument keeps the hotel's current
     * enabled flag.
     */
    suspend fun updateGuru(isEnabled: Boolean = hotelInfoFlow.value.isGuruEnabled) {
        // With no settings loaded, nothing is sent and the hotel info stays unchanged.
        val currentSettings = _guruSettings.value ?: return

        val request = GuruUpdateRequest(
            hotelId = hotelInfoFlow.value.hotelId,
            isGuruEnabled = isEnabled,
            levels = currentSettings.levels.map { level ->
                level.copy(status = if (level.level == 1) GuruBenefitStatus.ENABLED else level.status)
            },
            roomCategories = createRoomCategoriesList(currentSettings.roomCategories)
        )

        // If this call throws, the assignments below are skipped, so local edits, the baseline and
        // the hotel info stay as they were.
        val response = mobstranet.guru.updateGuru(request)
        _hotelInfoFlow.value = hotelInfoFlow.value.copy(isGuruEnabled = isEnabled)
        originalGuruSettings = response
        // The response becomes both the current copy and the baseline, so isGuruSettingsChanged
        // returns false afterwards.
        _guruSettings.value = response
    }

    private fun createRoomCategoriesList(categories: List<RoomCategory>): List<Int> {
        // Example: categories A (not DISABLED) and B (DISABLED) give [A.id]; if every category is
        // DISABLED, only the first one's id is sent.
        val enabledCategoryIds = categories
            .filter { it.guruAvailabilityReason != GuruAvailabilityReason.DISABLED }
            .map { it.id }

        // If no enabled categories, send one disabled category id
        return if (enabledCategoryIds.isEmpty()) {
            // An empty category list yields an empty list.
            listOfNotNull(categories
                .firstOrNull { category -> category.guruAvailabilityReason == GuruAvailabilityReason.DISABLED }?.id)
        } else {
            enabledCategoryIds
        }
    }

    /**
     * Changes only local state, like updateRoomStatusLocale.
     */
    fun updateRoomsStatus(listOf: List<GuruRoomsRenderModel>, status: GuruAvailabilityReason) {
        updateRoomStatusLocale(listOf, status)
    }

    /**
     * Updates local state of room categories with new availability status.
     *
     * @param rooms List of rooms to update with their new status
     * @param status New availability status for the specified rooms
     *
     * Note: This method updates only local state.
     * Use [updateGuru] to persist changes on the server.
     */
    private fun updateRoomStatusLocale(
        rooms: List<GuruRoomsRenderModel>,
        status: GuruAvailabilityReason
    ) {
        val currentSettings = _guruSettings.value ?: return
        val updatedRooms = currentSettings
            .roomCategories
            .map { category ->
                rooms.firstOrNull { it.roomId == category.id }
                    ?.let { category.copy(guruAvailabilityReason = status) }
                    ?: category
            }

        _guruSettings.value = currentSettings.copy(roomCategories = updatedRooms)
    }

    fun hotelInfoFlowIsInitialized(): Boolean = ::_hotelInfoFlow.isInitialized


    fun saveGuruLevel(
        guruLevel: Int,
        isEnabled: Boolean,
        discount: Int,
        benefits: List<GuruBenefitEnum>,
        type: GuruBenefitType,
        changedLevels: List<LevelsToChangeModel>
    ) {
        // Local only; the change reaches the server through updateGuru.
        val current = _guruSettings.value ?: return
        _guruSettings.value = updateLocalGuruSettings(
            currentLevel = guruLevel,
            isActive = isEnabled,
            discount = discount,
            levelBenefits = benefits,
            benefitType = type,
            changedDiscountGuruLevels = changedLevels,
            current = current,
        )
    }

    private fun updateLocalGuruSettings(
        currentLevel: Int,
        isActive: Boolean,
        discount: Int,
        levelBenefits: List<GuruBenefitEnum>,
        benefitType: GuruBenefitType,
        changedDiscountGuruLevels: List<LevelsToChangeModel>,
        current: GuruModel
    ): GuruModel = current.copy(
        levels = updateLevels(
            currentLevel,
            isActive,
            discount,
            levelBenefits,
            benefitType,
            changedDiscountGuruLevels,
            current
        )
    )

    private fun updateLevels(
        currentLevel: Int,
        isActive: Boolean,
        discount: Int,
        levelBenefits: List<GuruBenefitEnum>,
        benefitType: GuruBenefitType,
        changedDiscountGuruLevels: List<LevelsToChangeModel>,
        current: GuruModel
    ): List<Level> = current.levels.map { level ->
        if (level.level != currentLevel) {
            // Other levels keep all fields except discount, which is taken from the first changed
            // entry with the same level, or left as is.
            val hasDiscount = changedDiscountGuruLevels.firstOrNull { item ->
                item.level == level.level
            }
            level.copy(discount = hasDiscount?.changedDiscount ?: level.discount)
        } else {
            // Example: isActive false makes the edited level DISABLED and overwrites its type,
            // benefits and discount with the arguments.
            level.copy(
                status = if (isActive) GuruBenefitStatus.ENABLED else GuruBenefitStatus.DISABLED,
                type = benefitType,
                benefits = levelBenefits,
                discount = discount
            )
        }
    }

    fun removeGuruLevel(level: Int) {
        val current = _guruSettings.value ?: return
        _guruSettings.value = current.copy(
            levels = current.levels.map { item ->
                val discount = current.guruValidations
                    .discountValidation
                    .withoutBenefits[level.toString()] ?: item.discount

                if (item.level == level) {
                    item.copy(
                        benefits = emptyList(),
                        type = GuruBenefitType.ONLY_DISCOUNT,
                        status = GuruBenefitStatus.DISABLED,
                        discount = discount
                    )
                } else {
                    item
                }
            }
        )
    }

    fun isGuruSettingsChanged(): Boolean {
        // Before any load both values are null, so this returns false.
        return _guruSettings.value != originalGuruSettings
    }
}
