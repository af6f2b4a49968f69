package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream

/**
 * Lazy list key is the raw stream_id, so ids must be unique per list.
 */
internal object StreamIdKey : (LiveStream) -> Any {
    override fun invoke(it: LiveStream): Any {
        return it.stream_id
    }
}
