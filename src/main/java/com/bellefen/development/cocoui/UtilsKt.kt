/*
 * Builds a prepared ExoPlayer that streams one lesson page's MP3. makeMediaSource forms the URL
 * from the page and wraps it in a progressive source. buildPlayer attaches the source with repeat
 * off and calls prepare, so loading starts before PlayerManager sets playWhenReady.
 */
@file:JvmName("UtilsKt")

package com.bellefen.development.cocoui

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

const val path = "https://res.cloudinary.com/sample-cloud/video/upload/audio/lessons"

private fun makeMediaSource(lp: LessonPage, context: Context): ProgressiveMediaSource {
    // For example, documentId 12 and page 3 give path/12/Page_3.mp3.
    val uri = Uri.parse("$path/${lp.documentId}/Page_${lp.page}.mp3")
    val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
        context,
        "exoplayer-codelab"
    )
    val videoSource: ProgressiveMediaSource =
        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    return videoSource
}

fun buildPlayer(context: Context, lp: LessonPage): SimpleExoPlayer {
    val videoSource = makeMediaSource(lp, context)
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    player.repeatMode = Player.REPEAT_MODE_OFF
    player.setMediaSource(videoSource)
    player.prepare()

    return player
}
