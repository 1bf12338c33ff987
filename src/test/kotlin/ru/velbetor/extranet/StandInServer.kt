package ru.velbetor.extranet

import org.junit.rules.ExternalResource
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket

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

        /** The stand-in's log so far: one line per call, with what it did (replies, guru changes, feedback). */
        fun log(): String = File(root, "stubs/server/target/server.log").readText()

        /** The last two-factor code the stand-in sent by "SMS", read from its log. */
        fun lastLoginCode(): String =
            Regex("login code (\\d+)").findAll(File(root, "stubs/server/target/server.log").readText()).last().groupValues[1]
    }
}
