/*
 * Returns each live stream's stream_id, so equal ids give equal keys.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream

object StreamIdKey : (LiveStream) -> Any {

    override fun invoke(item: LiveStream): Any =

        item.stream_id

}
