package etg.extranet.network.auth

/**
 * Статусы аутентификации
 * - [LOGGED_IN] - пользователь аутентифицирован
 * - [LOGGED_OUT] - пользователь потерял аутентификацию
 * */
enum class AuthStatus {
	/**
	 * Only these two states exist.
	 */
	LOGGED_IN, LOGGED_OUT
}
