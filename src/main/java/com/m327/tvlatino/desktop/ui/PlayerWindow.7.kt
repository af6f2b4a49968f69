package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.m327.tvlatino.desktop.progress.PlaybackEntry

// Getter and setter pairs that read and write the player's delegated state values.

private fun getPendingResume(pendingResume: MutableState<PlaybackEntry?>): PlaybackEntry? = pendingResume.value

/**
 * Assigning value writes Compose snapshot state, which invalidates every composable that read
 * pendingResume. The same applies to each setter below.
 */
private fun setPendingResume(pendingResume: MutableState<PlaybackEntry?>, value: PlaybackEntry?) {
    pendingResume.value = value
}

/**
 * These helpers only read or write value. Any validation or clamping must happen in the callers.
 */
private fun getPlaying(playing: MutableState<Boolean>): Boolean = playing.value

private fun setPlaying(playing: MutableState<Boolean>, value: Boolean) {
    playing.value = value
}

private fun getCurrentMs(currentMs: MutableState<Long>): Long = currentMs.value

private fun setCurrentMs(currentMs: MutableState<Long>, value: Long) {
    currentMs.value = value
}

private fun getTotalMs(totalMs: MutableState<Long>): Long = totalMs.value

private fun setTotalMs(totalMs: MutableState<Long>, value: Long) {
    totalMs.value = value
}

private fun getVolume(volume: MutableState<Int>): Int = volume.value

private fun setVolume(volume: MutableState<Int>, value: Int) {
    volume.value = value
}

private fun getMuted(muted: MutableState<Boolean>): Boolean = muted.value

private fun setMuted(muted: MutableState<Boolean>, value: Boolean) {
    muted.value = value
}

private fun getFullscreen(fullscreen: MutableState<Boolean>): Boolean = fullscreen.value

private fun setFullscreen(fullscreen: MutableState<Boolean>, value: Boolean) {
    fullscreen.value = value
}

private fun getShowAudioMenu(showAudioMenu: MutableState<Boolean>): Boolean = showAudioMenu.value

private fun setShowAudioMenu(showAudioMenu: MutableState<Boolean>, value: Boolean) {
    showAudioMenu.value = value
}

private fun getShowSubMenu(showSubMenu: MutableState<Boolean>): Boolean = showSubMenu.value

private fun setShowSubMenu(showSubMenu: MutableState<Boolean>, value: Boolean) {
    showSubMenu.value = value
}

private fun getAudioTracks(audioTracks: MutableState<List<Pair<Int, String>>>): List<Pair<Int, String>> = audioTracks.value

/**
 * The list is swapped out as a whole. Readers are notified only when a new list is assigned here,
 * not when the contents of a list already stored are changed.
 */
private fun setAudioTracks(audioTracks: MutableState<List<Pair<Int, String>>>, value: List<Pair<Int, String>>) {
    audioTracks.value = value
}

private fun getSubTracks(subTracks: MutableState<List<Pair<Int, String>>>): List<Pair<Int, String>> = subTracks.value

/**
 * Same rule as audio tracks: assign a new list so that readers see the change.
 */
private fun setSubTracks(subTracks: MutableState<List<Pair<Int, String>>>, value: List<Pair<Int, String>>) {
    subTracks.value = value
}

private fun getSelectedAudio(selectedAudio: MutableState<Int>): Int = selectedAudio.value

private fun setSelectedAudio(selectedAudio: MutableState<Int>, value: Int) {
    selectedAudio.value = value
}

private fun getSelectedSub(selectedSub: MutableState<Int>): Int = selectedSub.value

private fun setSelectedSub(selectedSub: MutableState<Int>, value: Int) {
    selectedSub.value = value
}

private fun getAudioMenuAge(audioMenuAge: MutableState<Long>): Long = audioMenuAge.value

private fun setAudioMenuAge(audioMenuAge: MutableState<Long>, value: Long) {
    audioMenuAge.value = value
}

private fun getSubMenuAge(subMenuAge: MutableState<Long>): Long = subMenuAge.value

private fun setSubMenuAge(subMenuAge: MutableState<Long>, value: Long) {
    subMenuAge.value = value
}

private fun getPreferredAudioApplied(preferredAudioApplied: MutableState<Boolean>): Boolean = preferredAudioApplied.value

private fun setPreferredAudioApplied(preferredAudioApplied: MutableState<Boolean>, value: Boolean) {
    preferredAudioApplied.value = value
}

private fun getPreferredSubApplied(preferredSubApplied: MutableState<Boolean>): Boolean = preferredSubApplied.value

private fun setPreferredSubApplied(preferredSubApplied: MutableState<Boolean>, value: Boolean) {
    preferredSubApplied.value = value
}

/**
 * Takes a read-only State, so unlike the other values it has no setter here. Reading value inside
 * composition subscribes the caller, so it recomposes whenever the value changes.
 */
private fun getGalaxyT(t: State<Float>): Float = t.value
