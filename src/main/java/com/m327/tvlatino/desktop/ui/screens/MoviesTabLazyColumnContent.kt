/*
 * Builds the movies tab's scrolling list by adding sections to a LazyListScope in a fixed order:
 * an optional hero, then a trending rail or a TMDB hint, continue-watching, favorites, recent, one
 * rail per category, and a footer. The class is itself a function on LazyListScope, so a caller
 * can pass an instance as the content of a lazy column. The shared state objects (trending,
 * favBlob, openedMovie, heroInfoItem) belong to the caller, and clicks here report back only by
 * writing to them or calling the given callbacks.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites
import com.m327.tvlatino.desktop.data.FavoritesBlob
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.ui.components.Rail

internal class MoviesTabLazyColumnContent(
    private val hero: TmdbItem?,
    private val continueWatching: List<Pair<VodStream, ResumeEntry>>,
    private val favoriteMovies: List<VodStream>,
    private val recent: List<VodStream>,
    private val categories: List<Pair<Category, List<VodStream>>>,
    private val heroInfoItem: androidx.compose.runtime.MutableState<TmdbItem?>,
    private val trending: androidx.compose.runtime.MutableState<List<TmdbItem>>,
    private val allVod: List<VodStream>,
    private val onNotify: (String) -> Unit,
    private val credentials: Credentials,
    private val onPlay: (String, String, Int, String, String?) -> Unit,
    private val openedMovie: androidx.compose.runtime.MutableState<VodStream?>,
    private val favIds: Set<String>,
    private val favBlob: State<FavoritesBlob>,
    private val onSeeAll: (() -> Unit)? = null,
) : (LazyListScope) -> Unit {
  override fun invoke(lazyColumn: LazyListScope) {
    if (hero != null) {
      lazyColumn.item { HeroItemContent(hero, heroInfoItem)(this) }
    }

    // Reading trending.value here decides which section appears, but the rail still gets the whole
    // MutableState rather than this snapshot.
    val trendingList = trending.value
    if (trendingList.isNotEmpty()) {
      lazyColumn.item(key = "trending") {
        TrendingRailContent(trending, allVod, onNotify, credentials, onPlay)(this)
      }
    } else if (BuildConfig.TMDB_API_KEY.isBlank()) {
      // Hint shown only when no TMDB key is configured.
      lazyColumn.item(key = "tmdb_hint") {
        moviesTabTmdbHint()
      }
    }

    if (continueWatching.isNotEmpty()) {
      lazyColumn.item(key = "cw") {
        ContinueWatchingPlayRail(continueWatching, credentials, onPlay)(this)
      }
    }

    if (favoriteMovies.isNotEmpty()) {
      lazyColumn.item(key = "fav") {
        FavoriteMoviesItem(favoriteMovies, openedMovie)(this)
      }
    }

    if (recent.isNotEmpty()) {
      lazyColumn.item(key = "recent") {
        RecentMoviesItem(recent, favIds, openedMovie)(this)
      }
    }

    // Item keys must be unique across the whole list, so MoviesCategoryKey must never return
    // "trending", "tmdb_hint", "cw", "fav" or "recent".
    lazyColumn.items(
      count = categories.size,
      key = ItemKeyAt(MoviesCategoryKey, categories),
      contentType = ItemContentTypeAt(NullContentType, categories),
    ) { index ->
      val (cat, movies) = categories[index]
      // Whether a category is pinned is checked anew for each category row, by looking up its
      // category_id in the current favorites blob.
      val sectionPinned = favBlob.value.vodCategories.contains(cat.category_id)
      Rail(
        title = cat.category_name,
        items = movies,
        imageUrl = CategoryMovieIcon,
        label = CategoryMovieName,
        isFavorite = { s ->
          favIds.contains("${s.stream_id}")
        },
        onToggleFavorite = { s ->
          Favorites.toggle(FavoriteKind.VOD, "${s.stream_id}")
        },
        categoryFavorite = sectionPinned,
        onToggleCategoryFavorite = {
          MoviesTabToggleFavorite(cat.category_id)
        },
        onSeeAll = onSeeAll,
        onClick = remember { { s: VodStream -> openedMovie.value = s } },
      )
    }

    // The footer is always added last, even when every other section is empty.
    lazyColumn.item { moviesTabFooter() }
  }
}
