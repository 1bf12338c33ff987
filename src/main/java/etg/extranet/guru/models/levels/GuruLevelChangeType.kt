/*
 * Gives the two directions, up or down, in which a level's discount can change.
 */
package etg.extranet.guru.models.levels

enum class GuruLevelChangeType {
    INCREASE, DECREASE
}
