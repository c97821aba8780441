/*
 * In-app controller strip that inflates the small control layout into itself and wires play,
 * pause, next and previous to the static MusicButtonReceiver commands. It shows the track held by
 * MusicAppService. After inflation it starts the service and installs itself as the service's
 * stateListener, so each track change calls handle, which re-reads the service getters and
 * redraws. Attach and detach keep that registration in step with the window without clearing a
 * listener another strip has installed.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.lib.Logger;

import hk.com.dratero.android.music.IdRes;
import hk.com.dratero.android.music.LayoutRes;
import hk.com.dratero.android.music.StringRes;

public class MusicWidgetForController extends LinearLayout implements android.view.View.OnClickListener, IntentCallback {
    private LayoutInflater inflater;
    /**
     * Kept for resources, the service start and the audio manager lookup.
     */
    private Context context;
    /**
     * Set only by updateFromIntent; the redraw path reads the service instead.
     */
    private TrackInfo currentTrack = null;
    /**
     * Cached display strings; artist and album always hold text after a refresh, since missing
     * values get placeholder text.
     */
    private CharSequence title = null;
    private CharSequence artist = null;
    private CharSequence album = null;

    public MusicWidgetForController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MusicWidgetForController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MusicWidgetForController(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater _inflater = inflater;
        // Inflated with a null parent, so the root's layout attributes from XML are not applied
        // before addView.
        View contoller = _inflater.inflate(LayoutRes.controllerLayout, null);
        addView(contoller);
        contoller.findViewById(IdRes.playButton).setOnClickListener(this);
        contoller.findViewById(IdRes.pauseButton).setOnClickListener(this);
        contoller.findViewById(IdRes.nextButton).setOnClickListener(this);
        contoller.findViewById(IdRes.previousButton).setOnClickListener(this);
        // Starting the service makes sure a track source exists; calling startService while it
        // runs does not create a second instance.
        context.startService(new Intent(context, MusicAppService.class));
        MusicAppService.stateListener = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reclaims the listener slot, which another strip may have taken while this one was
        // detached.
        MusicAppService.stateListener = this;
        // catches up on the track changes missed while detached
        if (artist != null) {
            // artist is set only by a refresh, so a strip that has never been refreshed waits for
            // the first service notification instead.
            handle(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the slot only if it still points here, so detaching an old strip cannot unhook a
        // newer one.
        if (MusicAppService.stateListener == this) {
            MusicAppService.stateListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Parses the track straight from a broadcast rather than from the service; fills the same
     * fields as refreshFromService but does not redraw, so refreshView must follow.
     */
    public void updateFromIntent(Intent intent) {
        currentTrack = TrackInfo.fromIntent(intent);
        Log.d("MusicCtrl", currentTrack.toString());
        final Context context = this.context;
        final Resources resources = context.getResources();
        this.title = currentTrack.title;
        this.artist = currentTrack.artist;
        if (this.artist == null) {
            this.artist = resources.getText(StringRes.unknownArtist);
        }

        this.album = currentTrack.album;
        if (this.album == null) {
            this.album = resources.getText(StringRes.unknownAlbum);
        }
    }

    private void refreshFromService() {
        final Context context = this.context;
        final Resources resources = context.getResources();
        // The title gets no placeholder; only artist and album fall back to resource text.
        this.title = MusicAppService.getTitle();
        this.artist = MusicAppService.getArtist();
        if (this.artist == null) {
            this.artist = resources.getText(StringRes.unknownArtist);
        }

        this.album = MusicAppService.getAlbum();
        if (this.album == null) {
            this.album = resources.getText(StringRes.unknownAlbum);
        }
    }

    /**
     * The title line reads "title (artist)" and the detail line "album-title (artist)"; e.g. Song,
     * Singer, LP gives "Song (Singer)" and "LP-Song (Singer)". Play/pause visibility follows
     * AudioManager.isMusicActive, which reports any music playing on the device.
     */
    public void refreshView() {
        findViewById(IdRes.titleText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(IdRes.titleText)).setText(title + " (" + artist + ")");
        findViewById(IdRes.detailText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(IdRes.detailText)).setText(album + "-" + title + " (" + artist + ")");
        Log.d("MusicCtrl", "-----a------update view :" + artist + ":" + album);
        AudioManager amg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isPlaying = amg.isMusicActive();
        findViewById(IdRes.playButton).setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        findViewById(IdRes.pauseButton).setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The buttons are swapped before the command so the strip reacts at once; the next
        // refreshView realigns them with the real playback state.
        if (v.getId() == IdRes.playButton) {
            findViewById(IdRes.playButton).setVisibility(View.GONE);
            findViewById(IdRes.pauseButton).setVisibility(View.VISIBLE);
            MusicButtonReceiver.togglePlayback(context, MusicPlayerHelper.getMusicPlayerPackage(context));
        } else if (v.getId() == IdRes.pauseButton) {
            findViewById(IdRes.playButton).setVisibility(View.VISIBLE);
            findViewById(IdRes.pauseButton).setVisibility(View.GONE);
            // Both play and pause send the same toggle; only the visible button differs.
            MusicButtonReceiver.togglePlayback(context, MusicPlayerHelper.getMusicPlayerPackage(context));
        } else if (v.getId() == IdRes.nextButton) {
            MusicButtonReceiver.skipNext(context, MusicPlayerHelper.getMusicPlayerPackage(context));
        } else if (v.getId() == IdRes.previousButton) {
            MusicButtonReceiver.skipPrevious(context, MusicPlayerHelper.getMusicPlayerPackage(context));
        }

    }

    @Override
    public void handle(Intent intent) {
        Logger.debug("MusicCtrl", "-----onMusicStateChanged");
        refreshFromService();
        refreshView();
    }

}
