package etg.extranet.booking.list.viewmodel

internal suspend fun BookingListViewModel.observeCurrentLanguage() {
    languageManager.observeCurrentLanguage().collect {
        // Compares by identity, so an equal but distinct language object also rebuilds the pager.
        if (it !== initialLanguage) {
            initialLanguage = it
            // Recreate the pager so the bookings are reloaded for the new language
            bookings = createBookingPager()
        }
    }
}
