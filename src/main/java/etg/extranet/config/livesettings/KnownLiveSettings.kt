/*
 * Declares an empty singleton object with no members or behaviour.
 */
package etg.extranet.config.livesettings

object KnownLiveSettings {
}
