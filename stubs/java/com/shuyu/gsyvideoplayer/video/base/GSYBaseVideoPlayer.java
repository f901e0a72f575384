// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that is not rebuilt here: the view
// takes the URL and shows the player controls, and renders nothing. Only the members the app calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A black frame with the cover image, the title and back button on top, a start/pause button in the
 * middle and the full-screen button below. It keeps the URL, the paused/playing state and the position
 * to start from; it plays nothing, so the position while playing stays 0.
 */
public class GSYBaseVideoPlayer extends FrameLayout {
    protected String mUrl;
    protected String mTitle = "";
    protected long mSeekOnStart;
    protected boolean mPlaying;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected final FrameLayout mThumbImageViewLayout;
    protected final ImageView mBackButton;
    protected final TextView mTitleTextView;
    protected final TextView mStartButton;
    protected final ImageView mFullscreenButton;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_media_previous);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mBackButton);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStartButton = new TextView(context);
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setTextSize(32);
        mStartButton.setOnClickListener(v -> {
            if (mPlaying) onVideoPause();
            else startPlayLogic();
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        updateStartButton();
    }

    protected void updateStartButton() {
        mStartButton.setText(mPlaying ? "❚❚" : "▶");
    }

    public void setUp(String url, String title) {
        mUrl = url;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    /** Starts from the position set to start at: shows the playing state; nothing is decoded. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) return;
        mPlaying = true;
        mThumbImageViewLayout.setVisibility(INVISIBLE);
        updateStartButton();
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    public long getCurrentPositionWhenPlaying() {
        return 0;
    }

    public long getSeekOnStart() {
        return mSeekOnStart;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void onVideoPause() {
        mPlaying = false;
        updateStartButton();
    }

    public void onVideoResume(boolean seek) {
        startPlayLogic();
    }

    public void release() {
        mPlaying = false;
        mThumbImageViewLayout.setVisibility(VISIBLE);
        updateStartButton();
        if (mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = false;
            GSYVideoManager.setFullscreenPlayer(null);
            onFullscreenChanged();
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Ends full screen and tells the callback (title, this player). */
    public void quitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) return;
        mIfCurrentIsFullscreen = false;
        GSYVideoManager.setFullscreenPlayer(null);
        onFullscreenChanged();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    protected void onFullscreenChanged() {
    }
}
