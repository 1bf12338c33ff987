package etg.extranet.rooms.and.rates.module

import android.net.Uri

/**
 * The [RoomAndRatesCustomization] interface serves as a customization point
 * for configuring properties specific to the rooms and rates functionality of the extranet.
 */
interface RoomAndRatesCustomization {

    /**
     * The site link associated with the rooms and rates functionality.
     */
    val siteLink: Uri
}
