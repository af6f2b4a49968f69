/*
 * Runs as an endless polling loop over a vlcj player. Each pass merges the tracks read from the
 * player into the two accumulating maps, publishes sorted lists and the current selections as
 * Compose state, and applies the preferred audio and subtitle choice once. Entries are only added
 * or overwritten, never removed, so a track seen once stays listed. The two applied flags gate the
 * preference step and stay true once set here. The loop ends only when its coroutine is cancelled
 * at a delay.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.m327.tvlatino.desktop.data.DisplayPrefsBlob
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

// Tracks sync loop: refreshes discovered audio/subtitle tracks, applies the
// user's preferred audio language / subtitle behavior once.
internal suspend fun syncPlayerTracks(
    player: EmbeddedMediaPlayer,
    audioAcc: SnapshotStateMap<Int, String>,
    subAcc: SnapshotStateMap<Int, String>,
    audioTracks: MutableState<List<Pair<Int, String>>>,
    subTracks: MutableState<List<Pair<Int, String>>>,
    selectedAudio: MutableState<Int>,
    selectedSub: MutableState<Int>,
    preferredAudioApplied: MutableState<Boolean>,
    preferredSubApplied: MutableState<Boolean>,
    playbackPrefs: State<DisplayPrefsBlob>,
) {
    delay(600)
    while (true) {
        // A later read with the same id overwrites the stored name.
        readAudioTracks(player).forEach { (id, name) -> audioAcc[id] = name }
        readSubtitleTracks(player).forEach { (id, name) -> subAcc[id] = name }
        // Ordered by languagePriority, then by case-insensitive name; "es" and "en" below match
        // priorities 0 and 1.
        // Subtitles keep "Desactivado" (-1) first; equal names fall back to the track id.
        audioTracks.value = audioAcc.entries.map { it.key to it.value }
            .sortedWith(compareBy(PlayerViewLanguagePriority, { it.second.lowercase() }, PlayerViewTrackId))
        subTracks.value = subAcc.entries.map { it.key to it.value }
            .sortedWith(compareBy(PlayerViewTrackPriority, { it.second.lowercase() }, PlayerViewTrackId))
        // If the player call throws, -1 is shown as selected, the same id the subtitle list uses
        // for off.
        selectedAudio.value = runCatching { player.audio().track() }.getOrDefault(-1)
        selectedSub.value = runCatching { player.subpictures().track() }.getOrDefault(-1)
        // Waits until some track exists, so an empty first read does not use up the one-time
        // attempt.
        if (!preferredAudioApplied.value && audioTracks.value.isNotEmpty()) {
            val wanted = when (playbackPrefs.value.preferredAudio) {
                "es" -> audioTracks.value.firstOrNull { languagePriority(it.second) == 0 }
                "en" -> audioTracks.value.firstOrNull { languagePriority(it.second) == 1 }
                else -> null
            }
            if (wanted != null) {
                player.audio().setTrack(wanted.first)
                selectedAudio.value = wanted.first
            }
            // Set even when nothing matched, so a track appearing later is never auto-selected.
            preferredAudioApplied.value = true
        }
        if (!preferredSubApplied.value && subTracks.value.isNotEmpty()) {
            val wanted = when (playbackPrefs.value.preferredSubtitles) {
                "es" -> subTracks.value.firstOrNull { it.first != -1 && languagePriority(it.second) == 0 }
                "en" -> subTracks.value.firstOrNull { it.first != -1 && languagePriority(it.second) == 1 }
                else -> subTracks.value.firstOrNull { it.first == -1 }
            }
            if (wanted != null) {
                player.subpictures().setTrack(wanted.first)
                selectedSub.value = wanted.first
            }
            preferredSubApplied.value = true
        }
        delay(700)
    }
}
