/*
 * Loads the guru settings of hotel 7 into one shared GuruRepositoryHolder, then checks how the
 * level use cases read and change them. The @Before step must run first: getGuruRepo gives the
 * holder a repository for the hotel, and InitGuruSettingsUsecase fills it, so every use case built
 * on the same holder sees that data. ChangedGuruLevelsDiscountUsecase reports which other levels
 * shift when one level's discount changes. GetLevelCustomizationUsecase turns a level into one
 * render model per benefit type. RemoveLevelFromGuruUsecase changes the stored state, which a
 * later customization call then reads.
 */
package etg.extranet.guru.usecase

import android.app.Application
import etg.extranet.guru.GuruBackend
import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.models.levels.GuruLevelChangeType.DECREASE
import etg.extranet.guru.models.levels.GuruLevelChangeType.INCREASE
import etg.extranet.guru.models.levels.GuruLevelRenderModel
import etg.extranet.guru.models.levels.LevelsToChangeModel
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.utils.GuruDiscountValidator
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.network.booking.model.GuruBenefitType.ONLY_DISCOUNT
import etg.extranet.network.booking.model.GuruBenefitType.WITH_BENEFITS
import etg.extranet.network.model.GuruBenefitEnum.BREAKFAST
import etg.extranet.network.model.GuruBenefitEnum.PARKING
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The discount limits of the loaded guru validations, as the level settings apply them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuruLevelValidationTest {

    /**
     * The one holder that the setup and every use case below share, so the order of calls within a
     * test matters.
     */
    private val holder = GuruRepositoryHolder(GuruBackend().mobstranet)
    private val customization = GetLevelCustomizationUsecase(holder, GuruChipBenefitMapper())

    @Before
    fun loadSettings() = runBlocking {
        // Called before InitGuruSettingsUsecase, so the holder has a repository for hotel 7 for
        // the next line to fill.
        holder.getGuruRepo(HotelNavigationInfo(7, "Sea View", false, true))
        InitGuruSettingsUsecase(holder)()
    }

    @Test
    fun `changing a discount moves the other discount-only levels, within max_discount and the with-benefits floor`() {
        val changedLevels = ChangedGuruLevelsDiscountUsecase(GuruDiscountValidator(), holder)
        // Level 3 may not fall below level 2: raised by one, but not past max_discount 17.
        assertEquals(listOf(LevelsToChangeModel(3, 17, INCREASE)), changedLevels(2, 17, ONLY_DISCOUNT))
        // Lower levels step down one each, stopping at their discount_validation with_benefits value.
        assertEquals(
            listOf(LevelsToChangeModel(2, 9, DECREASE), LevelsToChangeModel(1, 8, DECREASE)),
            changedLevels(3, 9, ONLY_DISCOUNT)
        )
        // A with-benefits change moves none of the other levels, so the list of changes is empty.
        assertEquals(emptyList<LevelsToChangeModel>(), changedLevels(2, 17, WITH_BENEFITS))
    }

    @Test
    fun `each tab of a level starts from its own minimum discount and required bonuses`() {
        val level2 = customization(2)
        val (onlyDiscount, withBenefits) = level2.levelsType
        // The order follows limits(): minimum, maximum and current discount, then the required
        // mandatory and optional bonuses. Level 2's only-discount tab thus runs from 12 to 17,
        // with 13 set.
        assertEquals(listOf(12, 17, 13, 0, 0), onlyDiscount.limits())
        assertEquals(listOf(9, 17, 9, 1, 0), withBenefits.limits())
        assertTrue(level2.isPossibleToDelete)

        // single fails the test if level 4 has no with-benefits tab, or more than one.
        val level4 = customization(4).levelsType.single { it.type == WITH_BENEFITS }
        assertEquals(listOf(BREAKFAST, PARKING), level4.benefits().filter { it.isChosen }.map { it.guruBenefitEnum })

        val level1 = customization(1)
        // Level 1 has only one tab and cannot be deleted.
        assertEquals(1, level1.levelsType.size)
        assertFalse(level1.isPossibleToDelete)

        // A level turned off goes back to its discount_validation without_benefits discount.
        RemoveLevelFromGuruUsecase(holder)(3)
        // Built after the removal, so it reads the changed state from the shared holder.
        val level3 = customization(3)
        assertEquals(14, level3.levelsType.first().currentDiscount)
        assertFalse(level3.isPossibleToDelete)
    }

    /**
     * Gathers the five bounds in one list, so that a single assertEquals compares a whole tab.
     */
    private fun GuruLevelRenderModel.limits() =
        listOf(miniDiscount, maxDiscount, currentDiscount, minMandatoryBonus, minOptionalBonus)
}
