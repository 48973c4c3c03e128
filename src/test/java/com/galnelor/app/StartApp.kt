package com.galnelor.app

import org.junit.Test

/** The start command (README): the stand-in backend, then the launcher; prints the screen the app reaches. */
class StartApp : AppTest() {
    @Test
    fun launcher() {
        println("The app reached ${start().javaClass.simpleName}, with its backend at ${backend.url}")
    }
}
