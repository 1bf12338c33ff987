/*
 * Converts a room area held in square meters into the user's chosen unit, switching to square feet
 * when the repository reports the imperial system.
 */
package etg.extranet.user.usecase

import etg.extranet.user.UserRepository
import etg.extranet.user.model.UserAreaSize
import etg.extranet.user.scope.model.UnitSystem

public class GetRoomAreaUsecase(private val userRepo: UserRepository) {
    public operator fun invoke(area: Int): UserAreaSize {
        return when (userRepo.getUserUnitSystem()) {
            // Multiplies, then truncates toward zero: 20 m² gives 215.278 and becomes 215 ft².
            UnitSystem.IMPERIAL -> UserAreaSize.SquareFeet((area * SQUARE_METERS_TO_SQUARE_FEET).toInt())
            UnitSystem.METRIC -> UserAreaSize.SquareMeters(area)
        }
    }

    companion object {
        private const val SQUARE_METERS_TO_SQUARE_FEET: Double = 10.7639
    }
}
