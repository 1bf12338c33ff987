// Stand-in for the app's backend, which can't be had: the TLS material and the hosts file that let the
// app's JVM reach this server under the app's own host names.
package stub.server

import java.io.File
import java.security.KeyStore

/** Host names of BuildConfig (SERVER_HOST, WEB_HOST) that the app calls over HTTPS. */
val HOSTS = listOf("mobile.hotelpartner.example", "web.hotelpartner.example")

/** Password of both generated stores. */
const val STORE_PASSWORD = "changeit"

const val KEY_ALIAS = "stand-in"

/**
 * Files under [dir] (stubs/server/target/tls by default), made once with the JDK's keytool and kept
 * while they exist, so a trust store handed to the app stays valid across restarts:
 * server.p12 (key and certificate for the hosts, localhost and 127.0.0.1), truststore.p12 (that
 * certificate alone, for -Djavax.net.ssl.trustStore), server.crt (PEM, for curl --cacert) and hosts
 * (both host names on [address], where the server listens, for -Djdk.net.hosts.file).
 */
class Tls(val dir: File, private val address: String) {
    val keyStoreFile = File(dir, "server.p12")
    val trustStoreFile = File(dir, "truststore.p12")
    val certificateFile = File(dir, "server.crt")
    val hostsFile = File(dir, "hosts")

    fun prepare(): KeyStore {
        dir.mkdirs()
        if (!keyStoreFile.exists() || !trustStoreFile.exists() || !certificateFile.exists()) {
            listOf(keyStoreFile, trustStoreFile, certificateFile).forEach { it.delete() }
            val san = (HOSTS + "localhost").joinToString(",") { "dns:$it" } + ",ip:127.0.0.1"
            keytool(
                "-genkeypair", "-alias", KEY_ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=${HOSTS.first()}, O=Stand-in backend", "-ext", "SAN=$san",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.path, "-storepass", STORE_PASSWORD,
            )
            keytool(
                "-exportcert", "-rfc", "-alias", KEY_ALIAS, "-keystore", keyStoreFile.path,
                "-storepass", STORE_PASSWORD, "-file", certificateFile.path,
            )
            keytool(
                "-importcert", "-noprompt", "-alias", KEY_ALIAS, "-file", certificateFile.path,
                "-storetype", "PKCS12", "-keystore", trustStoreFile.path, "-storepass", STORE_PASSWORD,
            )
        }
        hostsFile.writeText(HOSTS.joinToString("") { "$address $it\n" })
        return KeyStore.getInstance("PKCS12").apply {
            keyStoreFile.inputStream().use { load(it, STORE_PASSWORD.toCharArray()) }
        }
    }

    private fun keytool(vararg args: String) {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(keytool, *args).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool ${args.first()} failed: $output" }
    }
}
