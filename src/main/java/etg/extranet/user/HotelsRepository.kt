/*
 * Keeps hotels in a map keyed by id, guarded by a lock, and mirrors them into a StateFlow for
 * observers. storeHotels publishes a user's hotels, or clears everything when the user is null.
 * storeHotel adds or replaces one hotel by id. clear empties both the map and the flow.
 */
package etg.extranet.user

import etg.extranet.network.auth.model.Hotel
import etg.extranet.network.auth.model.User
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class HotelsRepository {
    val hotelsFlow: Flow<Set<Hotel>>
        get() = _hotelsFlow

    private val _hotelsFlow = MutableStateFlow(emptySet<Hotel>())
    private val lock = ReentrantLock()
    private val hotelsOrder = mutableMapOf<Int, Hotel>()

    fun storeHotels(user: User?) = lock.withLock {
        if (user != null) {
            val hotels = mutableSetOf<Hotel>()
            user.hotels.forEach {
                hotelsOrder[it.id] = it
                hotels.add(it)
            }
            _hotelsFlow.value = hotels
        } else {
            hotelsOrder.clear()
            _hotelsFlow.value = emptySet()
        }
    }

    fun storeHotel(hotel: Hotel) = lock.withLock {
        hotelsOrder[hotel.id] = hotel
        // Publishes a fresh set built from the map, so a hotel replaced under the same id appears
        // only once.
        _hotelsFlow.value = hotelsOrder.values.toSet()
    }

    val hotels: Set<Hotel>
        get() = lock.withLock {
            hotelsOrder.values.toSet()
        }

    /**
     * Получить объект по его идентификатору.
     */
    fun getHotelOrder(hotelId: Int): Hotel? = lock.withLock {
        hotelsOrder[hotelId]
    }

    fun clear() = lock.withLock {
        hotelsOrder.clear()
        _hotelsFlow.value = emptySet()
    }
}
