/*
 * Measures download speed off the UI thread and publishes the result through shared Compose state.
 * invoke sets the running flag and clears the old result, counts bytes read on the IO dispatcher,
 * then writes either a Mbps string or a localized failure text before clearing the flag.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.m327.tvlatino.desktop.data.AppLanguage
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Speed probe that downloads for at most eight seconds and reports the throughput in Mbps. */
class SpeedTestAction(private val scope: CoroutineScope, private val testingSpeed: MutableState<Boolean>, private val speedResult: MutableState<String?>, private val language: State<AppLanguage>) {
    operator fun invoke() {
        testingSpeed.value = true
        speedResult.value = null

        scope.launch {
            speedResult.value = withContext(Dispatchers.IO) {
                runCatching {
                    val started = System.nanoTime()
                    val url = URL(System.getProperty("m327.speedTestUrl", "https://media-host.example/api/speed-test"))
                    val connection = (url.openConnection()).apply {
                        connectTimeout = 8_000
                        readTimeout = 10_000
                        useCaches = false
                    }
                    var total = 0L
                    connection.getInputStream().use { input ->
                        val buffer = ByteArray(64 * 1024)
                        val deadline = started + 8_000_000_000L
                        // The deadline is only checked before each read, so a blocked read can run
                        // past it, up to the read timeout.
                        while (System.nanoTime() < deadline) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            total += read
                        }
                    }
                    val seconds = (System.nanoTime() - started) / 1_000_000_000.0
                    // Bytes become megabits per elapsed second, with elapsed time floored at 0.1
                    // s; for example 40,000,000 bytes in 8 s gives 320 Mb / 8 = 40.0 Mbps.
                    val mbps = (total * 8.0 / 1_000_000.0) / seconds.coerceAtLeast(0.1)
                    "%.1f Mbps".format(mbps)
                }.getOrElse {
                    if (language.value == AppLanguage.ES) "No disponible" else "Unavailable"
                }
            }
            // Cleared only after the result is assigned, so the progress state ends once a value
            // or failure text is ready.
            testingSpeed.value = false
        }
    }
}
