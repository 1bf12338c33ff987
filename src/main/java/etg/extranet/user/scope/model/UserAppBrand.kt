/*
 * Declares two constants, ETG and VELBETOR, as a plain enum with no fields or methods.
 */
package etg.extranet.user.scope.model

enum class UserAppBrand {
    ETG,
    VELBETOR
}
