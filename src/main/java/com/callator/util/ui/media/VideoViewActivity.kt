/*
 * Plays one video URL from the intent extras with ExoPlayer and reports viewing through AppEvents.
 * onCreate reads the extras and calls initializePlayer, which builds the player, wraps the URL in
 * a media source, attaches the player to the view and registers the activity as its listener.
 * Lifecycle calls share the one player: onStop stops it, onResume re-prepares it and plays, and
 * onDestroy releases it. State changes toggle the loading view and track start, pause and end
 * events with the watched fraction, and a non-source error rebuilds the player.
 */
package com.callator.util.ui.media

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoSize
import com.callator.analytics.events.AppEvents
import com.callator.binding.VideoViewBinding
import com.callator.base.fragment.BaseActivity
import com.callator.util.Logger
import java.text.DecimalFormat

class VideoViewActivity :
    BaseActivity<VideoViewBinding>(R.layout.activity_video_view, VideoViewBinding::inflate),
    Player.Listener {

    /**
     * Built in initializePlayer and rebuilt after a non-source error; the lifecycle methods use it
     * directly, so it must be set in onCreate before any of them run.
     */
    private lateinit var simpleExoplayer: SimpleExoPlayer
    /**
     * Position in milliseconds passed to seekTo each time a player is built.
     */
    private var seekPosition = 0L
    private var videoUrl=""
    private var videoTitle = ""
    /**
     * Built on first use, once the activity exists as a Context, then reused by every media
     * source, including those made when the player is rebuilt.
     */
    private val lazyDataSourceFactory = lazy { DefaultDataSourceFactory(this, "exoplayer-sample") }

    /**
     * Only the exact type "dash" gives a DASH source; every other value, including the "default"
     * used by initializePlayer, gives a progressive source reading a single file.
     */
    private fun createMediaSource(uri: Uri, type: String): MediaSource {
        return if (type == "dash") {
            DashMediaSource.Factory(getDataSourceFactory())
                .createMediaSource(uri)
        } else {
            ProgressiveMediaSource.Factory(getDataSourceFactory())
                .createMediaSource(uri)
        }
    }

    private fun getDataSourceFactory(): DataSource.Factory {
        return lazyDataSourceFactory.value
    }

    private fun getWatchedPercentage(): String {
        // Milliseconds are divided as Long before conversion, so only whole seconds remain: 1999
        // ms becomes 1.0.
        val durationSeconds = (simpleExoplayer.duration / 1000).toDouble()
        val positionSeconds = (simpleExoplayer.currentPosition / 1000).toDouble()
        Logger.log("${this::class.simpleName}", "Current Position: $positionSeconds %")
        val df = DecimalFormat("##.#")
        // The result is position divided by duration, a fraction rather than a value out of 100,
        // formatted with at most one decimal digit.
        return df.format(positionSeconds / durationSeconds)
    }

    private fun initializePlayer(){
        simpleExoplayer = SimpleExoPlayer.Builder(this).build()
        // The list holds one pair, so random always returns it, and the video URL is used with
        // type "default".
        val mediaSource = listOf(videoUrl to "default").random()
        setMediaSource(mediaSource.first, mediaSource.second)
        simpleExoplayer.prepare()
        binding?.videoView?.player=simpleExoplayer
        binding?.videoView?.showController()
        simpleExoplayer.seekTo(seekPosition)
        // With playWhenReady true, playback begins by itself once enough data is buffered to reach
        // the ready state.
        simpleExoplayer.playWhenReady = true
        // Registers this activity for the state and error callbacks below; since this method runs
        // again after an error, each new player gets its own registration.
        simpleExoplayer.addListener(this)
    }

    private fun setMediaSource(url: String, type: String) {
        val uri = Uri.parse(url)
        val mediaSource = createMediaSource(uri, type)
        simpleExoplayer.setMediaSource(mediaSource)
    }
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // READY is reached again after every buffering phase, so a "start" or "pause" event can be
        // tracked more than once in one viewing.
        when (playbackState) {
            Player.STATE_IDLE -> {
                Logger.log("${this::class.simpleName}", "Idle")
            }
            Player.STATE_BUFFERING -> {
                binding?.loading?.visibility= View.VISIBLE
                Logger.log("${this::class.simpleName}", "Video Buffering${getWatchedPercentage()}")
            }
            Player.STATE_READY -> {
                binding?.loading?.visibility= View.GONE
                // playWhenReady separates a ready player that is playing, tracked as "start", from
                // one held paused, tracked as "pause".
                if (playWhenReady) {
                    AppEvents.trackVideoWatched(videoTitle, getWatchedPercentage(), "start",baseInfo.screenName,baseInfo.redirectedFrom)
                    Logger.log("${this::class.simpleName}", "Video Play")
                } else {
                    AppEvents.trackVideoWatched(videoTitle, getWatchedPercentage(), "pause",baseInfo.screenName,baseInfo.redirectedFrom)
                    Logger.log("${this::class.simpleName}", "Video Pause")
                }
            }
            Player.STATE_ENDED -> {
                AppEvents.trackVideoWatched(videoTitle,getWatchedPercentage(),"end",baseInfo.screenName,baseInfo.redirectedFrom)
                Logger.log("${this::class.simpleName}", "Video End")

            }
        }
    }
    private fun releasePlayer() {
        // After release the player frees its resources and must not be used again.
        simpleExoplayer.stop()
        simpleExoplayer.release()
    }
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        Logger.log("${this::class.simpleName}", "onPlayerError")

        // Unless the source itself failed, the player is released and rebuilt from the same URL,
        // and playback restarts from seekPosition.
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            releasePlayer()
            initializePlayer()
        }
    }
    /**
     * Left empty; view setup is done in onCreate and setListeners.
     */
    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null for a missing extra, and toString on null gives the text
        // "null", so these fields are never null.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from").toString()
        baseInfo.screenName = "video player"
        videoUrl = intent.getStringExtra("video_url").toString()
        videoTitle = intent.getStringExtra("video_title").toString()
        binding?.root?.setBackgroundColor(ContextCompat.getColor(this, R.color.video_overlay))
        // The player is built here, not in onStart or onResume, so onResume and onStop below rely
        // on it already existing.
        initializePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // onStop leaves the player idle, so a return to the activity needs prepare before play; on
        // the first resume after onCreate the player is already prepared and the check is skipped.
        if (simpleExoplayer.playbackState == Player.STATE_IDLE) simpleExoplayer.prepare()
        simpleExoplayer.play()
    }

    override fun onStop() {
        super.onStop()
        // Stopping keeps the media source set, which lets onResume re-prepare the same video.
        simpleExoplayer.stop()
    }

    override fun setListeners() {
        binding?.close?.setOnClickListener {
            Logger.log("${this::class.simpleName}", "Video Close")
            // The close event is tracked before leaving, while the player still holds its
            // position.
            AppEvents.trackVideoWatched(videoTitle,getWatchedPercentage().toString(),"close",baseInfo.screenName,baseInfo.redirectedFrom)
            onBackPressed()
        }
    }
    /**
     * From here to the end, every override only calls the default Player.Listener method and adds
     * no behavior.
     */
    override fun onEvents(eventPlayer: Player, events: Player.Events) {
        super.onEvents(eventPlayer, events)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
    }

    override fun onMetadata(metadata: Metadata) {
        super.onMetadata(metadata)
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        super.onDeviceVolumeChanged(volume, muted)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    /**
     * This older form of the size callback sits beside the VideoSize form above; both only pass
     * through to the defaults.
     */
    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onCues(cues: MutableList<Cue>) {
        super.onCues(cues)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        super.onAvailableCommandsChanged(availableCommands)
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray,
    ) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
    }
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onStaticMetadataChanged(metadataList: MutableList<Metadata>) {
        super.onStaticMetadataChanged(metadataList)
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(deviceInfo)
    }
}
