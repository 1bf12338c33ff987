/*
 * Enum with the two brand constants used by the user model.
 */
package etg.extranet.network.model.user

public enum class Brand {
    ETG,
    VELBETOR
}
