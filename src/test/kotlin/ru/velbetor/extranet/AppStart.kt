package ru.velbetor.extranet

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app against the stand-in server and runs the steps of -Dapp.steps, separated by ';':
 * `type:<field label>=<text>`, `click:<text>`, `wait:<text>`, `code:<field label>` (types the last
 * two-factor code). Then prints the texts on screen and writes app/target/app-start.png.
 * Not a test (surefire skips the name): the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart {
    @get:Rule
    val app = AppRule()

    @Test
    fun start() {
        System.getProperty("app.steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            val (action, argument) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            println("> $step")
            when (action) {
                "type" -> argument.split('=', limit = 2).let { app.type(it[0], it[1]) }
                "click" -> app.click(argument)
                "wait" -> app.await(argument)
                "code" -> app.type(argument, StandInServer.lastLoginCode())
                else -> error("Unknown step $step")
            }
        }
        Thread.sleep(1_000)
        app.compose.waitForIdle()
        val texts = app.compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
        }.flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        println("Screen texts:\n" + texts.joinToString("\n") { "  $it" })
        val view = app.compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File(StandInServer.root, "app/target/app-start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }
}
