/*
 * Holds the Guru entry point key as a compile-time string constant.
 */
package etg.extranet.guru.models

object GuruNavigation {
    const val GURUS_ENTRY_POINT = "guru_entry_point"
}
