/*
 * States a Guru action button can be in, including a disabled state.
 */
package etg.extranet.guru.models

enum class GuruButtonState {
    ACTIVATE_GURU,
    SAVE_GURU_SETTINGS,
    ADD_ROOMS,
    DISABLED,
}
