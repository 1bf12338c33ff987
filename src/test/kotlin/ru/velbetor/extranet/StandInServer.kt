package ru.velbetor.extranet

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.time.LocalDate
import java.time.ZoneId

/**
 * The stand-in backend of stubs/server, run in its own JVM (a TLS server can't run inside
 * Robolectric's sandbox) on the address of -Dstub.bind; surefire points the app's hosts and trust
 * store at it. Restarted once per test JVM, so each run starts from the seed data.
 */
class StandInServer : ExternalResource() {

    override fun before() {
        if (System.getProperty(STARTED) != null && answers()) return
        run("stop")
        run()
        check(answers()) { "The stand-in server does not answer on $bind:443" }
        System.setProperty(STARTED, "true")
    }

    private fun run(vararg arguments: String) {
        val process = ProcessBuilder(listOf("sh", File(root, "stubs/server/run").path) + arguments)
            .redirectErrorStream(true)
            .apply { environment()["STUB_BIND"] = bind }
            .start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { output }
    }

    private fun answers() = runCatching { Socket().use { it.connect(InetSocketAddress(bind, 443), 1_000) } }.isSuccess

    companion object {
        private const val STARTED = "stand-in.started"
        val root = File(System.getProperty("app.root", ".."))
        private val bind = System.getProperty("stub.bind", "127.0.0.1")

        /** The last two-factor code the stand-in sent by "SMS", read from its log. */
        fun lastLoginCode(): String =
            Regex("login code (\\d+)").findAll(File(root, "stubs/server/target/server.log").readText()).last().groupValues[1]

        /** The stand-in's today, from which its seed dates count (in the zone of data.json). */
        fun today(): LocalDate =
            LocalDate.now(ZoneId.of(Regex("\"zone\": \"([^\"]+)\"").find(File(root, "stubs/server/data.json").readText())!!.groupValues[1]))

        /** How many times the stand-in has answered [call] (e.g. "POST /api/v1/bookings"), read from its log. */
        fun answered(call: String): Int =
            File(root, "stubs/server/target/server.log").readLines().count { it.contains(" $call -> ") }

        /** The stand-in's log: one line per call (method, path, status) and what it "sent". */
        fun log(): String = File(root, "stubs/server/target/server.log").readText()

        /** Switches a live setting of the stand-in's app config; the app reads it at its next config request. */
        fun switchLiveSetting(name: String, enabled: Boolean) {
            val request = Request.Builder().url("https://mobile.hotelpartner.example/stub/live-settings")
                .post("{\"$name\": $enabled}".toRequestBody("application/json".toMediaType())).build()
            OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { it.body?.string().orEmpty() } }
        }
    }
}
