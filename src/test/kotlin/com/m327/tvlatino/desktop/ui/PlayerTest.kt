/*
 * Drives the player's progress loop, track handling, teardown and time formatting against a
 * deep-stubbed vlcj player. The progress loop writes to two places: ResumeStore keeps the playback
 * request's kind ("vod") and milliseconds, while progressRepo keeps the catalogue kind ("movie")
 * and seconds. resumeOffer then reads the saved entry back when the same request is reopened.
 * syncPlayerTracks combines the player's legacy track descriptions with the media info tracks into
 * labelled lists. It then applies the preferred audio and subtitle languages from DisplayPrefsBlob
 * once, and a flag records that each preference has been applied.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.PlaybackRequest
import com.m327.tvlatino.desktop.data.DisplayPrefsBlob
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.data.ResumeStore
import com.m327.tvlatino.desktop.progress.PlaybackEntry
import com.m327.tvlatino.desktop.progressRepo
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.mock
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import uk.co.caprica.vlcj.media.AudioTrackInfo
import uk.co.caprica.vlcj.media.TextTrackInfo
import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.player.base.TrackDescription
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

// The vlcj player is a mock: no libvlc is needed.
class PlayerTest {
    /**
     * Deep stubs let chained calls such as player.status().time() return mocks that can be stubbed
     * in turn.
     */
    private val player = mock(EmbeddedMediaPlayer::class.java, RETURNS_DEEP_STUBS)

    /**
     * Fixes the position and length that the loop will read from the player.
     */
    private fun at(timeMs: Long, lengthMs: Long) {
        `when`(player.status().time()).thenReturn(timeMs)
        `when`(player.status().length()).thenReturn(lengthMs)
    }

    // One pass of the loop: its first save comes 5 s after it starts.
    private fun runProgressLoop(request: PlaybackRequest) = runBlocking {
        // 5,800 ms allows the save at 5 s to finish, then cancels the loop.
        withTimeoutOrNull(5_800) { playbackProgressLoop(request, "movie", player) }
    }

    @Test
    fun `progress written by the loop reaches both stores and is offered on reopening`() {
        val request = PlaybackRequest("http://h/movie/u/p/201.mkv", "Demo", 201, "vod")
        // Nothing has been saved for stream 201 yet, so there is nothing to resume.
        assertNull(resumeOffer(request, "movie"))
        at(120_000, 600_000)
        runProgressLoop(request)
        // 120,000 ms in the resume store matches the 120.0 seconds in the progress repository.
        assertEquals(120_000, ResumeStore.entries.value.first { it.streamId == 201 && it.kind == "vod" }.positionMs)
        assertEquals(120.0, progressRepo.cached("movie", 201)!!.currentTime)
        assertEquals(120.0, resumeOffer(request, "movie")!!.currentTime)
    }

    @Test
    fun `past 95 percent the loop clears the saved progress`() {
        val request = PlaybackRequest("http://h/movie/u/p/202.mkv", "Demo 2", 202, "vod")
        // Seeds the resume store at 60 s of 600 s, so the later absence shows the loop removed it.
        runBlocking { ResumeStore.upsert(ResumeEntry(202, "vod", "Demo 2", null, request.url, 60_000, 600_000, 1)) }
        progressRepo.save(PlaybackEntry("movie", 202, "Demo 2", currentTime = 60.0, duration = 600.0))
        // 580 of 600 s is about 96.7 %, past the 95 % point, so the loop clears both stores.
        at(580_000, 600_000)
        runProgressLoop(request)
        assertNull(ResumeStore.entries.value.firstOrNull { it.streamId == 202 })
        assertNull(progressRepo.cached("movie", 202))
        assertNull(resumeOffer(request, "movie"))
    }

    @Test
    fun `languagePriority puts Spanish first, then English`() {
        val names = listOf("Español - [Spanish]", "Stereo [es]", "English - [English]", "Commentary [en-US]", "Français [fr]", "Desactivado")
        // Spanish matches by name or [es] (0), English by name or [en-US] (1); everything else,
        // including Desactivado, gets 2.
        assertEquals(listOf(0, 0, 1, 1, 2, 2), names.map(::languagePriority))
    }

    @Test
    fun `tracks merge both vlc lists, sort by language and apply the preferred ones once`() {
        fun audio(id: Int, desc: String?, lang: String?) = mock(AudioTrackInfo::class.java).also {
            `when`(it.id()).thenReturn(id); `when`(it.description()).thenReturn(desc); `when`(it.language()).thenReturn(lang)
        }
        fun text(id: Int, desc: String?, lang: String?) = mock(TextTrackInfo::class.java).also {
            `when`(it.id()).thenReturn(id); `when`(it.description()).thenReturn(desc); `when`(it.language()).thenReturn(lang)
        }
        `when`(player.audio().trackDescriptions()).thenReturn(
            listOf(TrackDescription(-1, "Disable"), TrackDescription(1, "English - [English]"), TrackDescription(2, "Pista 2")),
        )
        // The media info names a bare "Pista N" and adds the tracks the legacy list lacks.
        val audioInfo = listOf(audio(2, "Stereo", "es"), audio(3, null, "fr"))
        val textInfo = listOf(text(4, "English", "eng"), text(5, "Español", "spa"))
        `when`(player.media().info().audioTracks()).thenReturn(audioInfo)
        `when`(player.subpictures().trackDescriptions()).thenReturn(listOf(TrackDescription(-1, "Disable")))
        `when`(player.media().info().textTracks()).thenReturn(textInfo)

        val audioTracks = mutableStateOf<List<Pair<Int, String>>>(emptyList())
        val subTracks = mutableStateOf<List<Pair<Int, String>>>(emptyList())
        val audioApplied = mutableStateOf(false)
        val subApplied = mutableStateOf(false)
        runBlocking {
            // syncPlayerTracks does not return on its own, so the timeout ends it after its first
            // pass.
            withTimeoutOrNull(1_000) {
                syncPlayerTracks(
                    player, mutableStateMapOf(), mutableStateMapOf(), audioTracks, subTracks,
                    mutableStateOf(-1), mutableStateOf(-1), audioApplied, subApplied,
                    mutableStateOf(DisplayPrefsBlob(preferredAudio = "en", preferredSubtitles = "es")),
                )
            }
        }
        // Disable is left out of the audio list; the media info replaces "Pista 2" with "Stereo
        // [es]"; track 3, with no description, shows only its language; Spanish sorts first.
        assertEquals(listOf(2 to "Stereo [es]", 1 to "English - [English]", 3 to "fr"), audioTracks.value)
        // Subtitles keep -1 at the top as Desactivado, then sort Español before English.
        assertEquals(listOf(-1 to "Desactivado", 5 to "Español", 4 to "English"), subTracks.value)
        // preferredAudio "en" selects track 1 and preferredSubtitles "es" selects track 5.
        verify(player.audio()).setTrack(1)
        verify(player.subpictures()).setTrack(5)
        assertEquals(true, audioApplied.value && subApplied.value)
    }

    @Test
    fun `leaving the preview or the player releases the component and the factory handed to it`() {
        val factory = mock(MediaPlayerFactory::class.java)
        val component = mock(CallbackMediaPlayerComponent::class.java)
        `when`(component.mediaPlayerFactory()).thenReturn(factory)
        // Each factory returns the effect body; running it in a fresh DisposableEffectScope and
        // disposing it triggers the release.
        liveChannelPreviewDispose(player, component)(DisposableEffectScope()).dispose()
        PlayerViewMediaDispose(player, component)(DisposableEffectScope()).dispose()
        // One release from each path, for the component and for the factory taken from it.
        verify(component, times(2)).release()
        verify(factory, times(2)).release()
    }

    @Test
    fun `formatMs shows minutes and seconds, and hours when there are any`() {
        // 65,999 ms drops the partial second and gives 01:05; 3,725,000 ms is 1 h 2 min 5 s.
        assertEquals(listOf("00:00", "01:05", "1:02:05"), listOf(0L, 65_999L, 3_725_000L).map(::formatMs))
    }
}
