/*
 * Builds a Guru update request through the settings use cases and checks the JSON that GuruBackend
 * records. A GuruRepositoryHolder over the backend's service holds the repository: it is created
 * for hotel 7, filled from the backend's fixed settings, edited by saving a level, removing a
 * level and moving rooms in and out, and then sent with updateGuru. Each send is decoded back from
 * its recorded body, in order.
 */
package etg.extranet.guru.repository

import android.app.Application
import etg.extranet.guru.GuruBackend
import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.models.levels.GuruLevelChangeType
import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.usecase.AddRoomsToGuruUsecase
import etg.extranet.guru.usecase.GetLevelCustomizationUsecase
import etg.extranet.guru.usecase.InitGuruSettingsUsecase
import etg.extranet.guru.usecase.RemoveLevelFromGuruUsecase
import etg.extranet.guru.usecase.RemoveRoomFromGuruUsecase
import etg.extranet.guru.usecase.SaveGuruLevelUsecase
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.network.availability.model.guru.GuruUpdateRequest
import etg.extranet.network.availability.model.guru.Level
import etg.extranet.network.booking.model.GuruAvailabilityReason
import etg.extranet.network.booking.model.GuruBenefitType.ONLY_DISCOUNT
import etg.extranet.network.booking.model.GuruBenefitType.WITH_BENEFITS
import etg.extranet.network.model.GuruBenefitEnum.BREAKFAST
import etg.extranet.network.model.GuruBenefitEnum.PARKING
import etg.extranet.network.model.GuruBenefitStatus.ENABLED
import etg.extranet.user.model.UserAreaSize
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The guru update request carries the levels and rooms as edited in the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuruUpdateRequestTest {

    private val backend = GuruBackend()
    /**
     * Every use case below gets this holder, so they all edit the same repository.
     */
    private val holder = GuruRepositoryHolder(backend.mobstranet)

    @Test
    fun `the request sends edited levels, level 1 always on, and the rooms in Guru`() = runBlocking {
        // Must come first: later calls use getGuruRepo without arguments and get the repository
        // created here for hotel 7.
        holder.getGuruRepo(HotelNavigationInfo(7, "Sea View", false, true))
        // Loads levels and rooms from the backend's settings answer.
        InitGuruSettingsUsecase(holder)()
        // Index 1 of level 2's customisation types is the one with benefits.
        val withBenefits = GetLevelCustomizationUsecase(holder, GuruChipBenefitMapper())(2).levelsType[1]
        // Level 2 is saved with discount 10 and only the first mandatory bonus, which is sent as
        // BREAKFAST, and level 3 is raised to 16.
        SaveGuruLevelUsecase(holder)(
            2,
            withBenefits.copy(currentDiscount = 10),
            listOf(withBenefits.mandatoryBonuses.first()),
            listOf(LevelsToChangeModel(3, 16, GuruLevelChangeType.INCREASE))
        )
        // Level 1 is removed here, yet the request still sends it enabled at discount 10.
        RemoveLevelFromGuruUsecase(holder)(1)
        // Room 102 leaves and room 103 joins, so rooms 101 and 103 are expected.
        RemoveRoomFromGuruUsecase(holder)(room(102))
        AddRoomsToGuruUsecase(holder)(listOf(room(103)))
        // Sends the first update, which is recorded as updates[0].
        holder.getGuruRepo().updateGuru(true)

        assertEquals(
            GuruUpdateRequest(
                hotelId = 7,
                isGuruEnabled = true,
                levels = listOf(
                    Level(emptyList(), 10, 1, ENABLED, 1, ONLY_DISCOUNT),
                    Level(listOf(BREAKFAST), 10, 2, ENABLED, 2, WITH_BENEFITS),
                    Level(emptyList(), 16, 3, ENABLED, 3, ONLY_DISCOUNT),
                    Level(listOf(BREAKFAST, PARKING), 15, 4, ENABLED, 4, WITH_BENEFITS),
                ),
                roomCategories = listOf(101, 103)
            ),
            sent(0)
        )

        // With every room out of Guru, one room that is not in Guru is still sent.
        RemoveRoomFromGuruUsecase(holder)(room(101))
        // Room 102 is already out, so removing it again leaves no room in Guru.
        RemoveRoomFromGuruUsecase(holder)(room(102))
        holder.getGuruRepo().updateGuru(false)
        // This second send switches Guru off.
        assertEquals(listOf(101), sent(1).roomCategories)
        assertEquals(false, sent(1).isGuruEnabled)
    }

    /**
     * Decodes the recorded update body at index, counted in send order.
     */
    private fun sent(index: Int) = Json.decodeFromString<GuruUpdateRequest>(backend.updates[index])

    /**
     * Only the id and the name built from it vary between the rooms made here.
     */
    private fun room(id: Int) =
        GuruRoomsRenderModel(id, "Room $id", 1, 2, UserAreaSize.SquareMeters(20), GuruAvailabilityReason.HOTELIER)
}
