/*
 * Saves progress text twice, first to a sibling ".pending" file and then to the main file, each
 * staged in a temp file and moved into place. Reads return both copies, pending first, skipping
 * unreadable ones. A mutex serializes writes, and the injectable move is retried with growing
 * waits.
 */
package com.m327.tvlatino.desktop.data

import java.io.File
import java.io.IOException
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** A small, intentional boundary between in-memory state and the one local progress file. */
internal class SafeProgressFile(
  private val file: File,
  private val replace: (Path, Path) -> Unit = ::replaceProgressFile,
  private val retryWaitMs: Long = 80,
) {
  private val mutex = Mutex()
  private val pending: File
    get() = File(file.parentFile, "${file.name}.pending")

  // Unreadable candidates are skipped.
  fun readCandidates(): List<String> = listOf(pending, file).mapNotNull {
    try {
      it.readText(Charsets.UTF_8)
    } catch (_: IOException) {
      null
    }
  }

  suspend fun write(text: String): Boolean = withContext(Dispatchers.IO) {
    mutex.withLock {
      // A failed pending copy leaves the main file untouched; once pending succeeds, the main
      // commit's result is ignored.
      if (!commit(pending, text)) return@withContext false
      commit(file, text)
      true
    }
  }

  private suspend fun commit(target: File, text: String): Boolean {
    var staged: Path? = null
    return try {
      val folder = target.toPath().toAbsolutePath().parent
      Files.createDirectories(folder)
      staged = Files.createTempFile(folder, "${target.name}-", ".tmp")
      Files.write(staged, text.toByteArray(Charsets.UTF_8))
      // Four tries, waiting retryWaitMs times 1, 2, 3 between them (80, 160, 240 ms by default),
      // with no wait after the last.
      repeat(4) { attempt ->
        try {
          replace(staged!!, target.toPath())
          return true
        } catch (_: IOException) {
          if (attempt < 3) delay(retryWaitMs * (attempt + 1))
        }
      }
      false
    } catch (_: IOException) {
      false
    } finally {
      // After a successful move the temp path is gone, so this only removes leftovers.
      staged?.let { try { Files.deleteIfExists(it) } catch (_: IOException) {} }
    }
  }
}

private fun replaceProgressFile(from: Path, to: Path) {
  try {
    Files.move(from, to, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
  } catch (_: AtomicMoveNotSupportedException) {
    Files.move(from, to, StandardCopyOption.REPLACE_EXISTING)
  }
}
