package com.ixlevel.whochat.start

import com.garbetra.imcore.startStandIn
import android.widget.ImageView
import com.ixlevel.whochat.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, left out of the normal test run: `mvn -q test -Dtest=StartScreen`
 * starts the stand-in server, opens the app from the launcher and saves the screen it reaches as
 * target/start-screen.png. With -Dphone=<a seeded phone> it then logs in with the code the
 * stand-in prints and saves the main screen as target/start-main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        startStandIn(Launcher.app)
        val screen = Launcher.start(Launcher.next(Launcher.open())!!)
        Launcher.idle()
        Launcher.savePng(screen, File("target/start-screen.png"))
        val phone = System.getProperty("phone") ?: return
        val code = Launcher.requestCode(screen, phone)
        Launcher.type(screen.findViewById(R.id.et_code), code)
        val main = Launcher.start(Launcher.next(screen)!!)
        // The toolbar's avatar (the drawer's way in) loads my user from the server.
        Launcher.waitFor { main.findViewById<ImageView>(R.id.toolbar_header)?.drawable != null }
        Launcher.savePng(main, File("target/start-main.png"))
    }
}
