/*
 * Binds the replay bottom-sheet layout to typed fields so callers can reach its twenty child views
 * without doing their own lookups. Either inflate overload inflates the layout, optionally adds it
 * to a parent, and hands the inflated view to bind. bind resolves each view by id in a fixed order
 * and throws at the first one it cannot find. On success the private constructor stores the root
 * FrameLayout and every child view in final fields. Each binding therefore stays tied to one
 * inflated tree, and binding a new tree means calling bind again.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityReplayFillVideoView;

/**
 * 和平行为回看底部播放层视图绑定类。
 *
 * 对应布局：{@code R.layout.bottom_sheet_peace_activity_replay}
 */
public final class BottomSheetPeaceActivityReplayBinding implements ViewBinding {

    /** 当前 binding 对应的根布局。 */
    @NonNull
    private final FrameLayout rootView;

    /** 视频中部播放按钮。 */
    @NonNull
    public final ImageButton btnPeaceActivityReplayCenterPlay;

    /** 关闭按钮。 */
    @NonNull
    public final TextView btnPeaceActivityReplayClose;

    /** 下载按钮。 */
    @NonNull
    public final ImageButton btnPeaceActivityReplayDownload;

    /** 全屏按钮。 */
    @NonNull
    public final ImageButton btnPeaceActivityReplayFullscreen;

    /** 下一条按钮。 */
    @NonNull
    public final ImageButton btnPeaceActivityReplayNext;

    /** 播放 / 暂停按钮。 */
    @NonNull
    public final ImageButton btnPeaceActivityReplayPlayPause;

    /** 上一条按钮。 */
    @NonNull
    public final ImageButton btnPeaceActivityReplayPrevious;

    /** 重试按钮。 */
    @NonNull
    public final TextView btnPeaceActivityReplayRetry;

    /** 中部播放按钮所在的容器。 */
    @NonNull
    public final FrameLayout flPeaceActivityReplayCenterPlayContainer;

    /** 播放视频容器。 */
    @NonNull
    public final FrameLayout flPeaceActivityReplayVideo;

    /** 操作按钮容器。 */
    @NonNull
    public final LinearLayout llPeaceActivityReplayActions;

    /** 内容容器。 */
    @NonNull
    public final LinearLayout llPeaceActivityReplayContent;

    /** 状态区容器。 */
    @NonNull
    public final LinearLayout llPeaceActivityReplayState;

    /** 加载进度条。 */
    @NonNull
    public final ProgressBar pbPeaceActivityReplayLoading;

    /** 播放进度条。 */
    @NonNull
    public final SeekBar sbPeaceActivityReplayProgress;

    /** 当前播放时间。 */
    @NonNull
    public final TextView tvPeaceActivityReplayCurrent;

    /** 状态文字。 */
    @NonNull
    public final TextView tvPeaceActivityReplayState;

    /** 标题文字。 */
    @NonNull
    public final TextView tvPeaceActivityReplayTitle;

    /** 总时长。 */
    @NonNull
    public final TextView tvPeaceActivityReplayTotal;

    /** 和平行为回看视频控件。 */
    @NonNull
    public final PeaceActivityReplayFillVideoView vvPeaceActivityReplay;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument;
     * the constructor does no checks of its own and only stores the references.
     */
    private BottomSheetPeaceActivityReplayBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageButton btnPeaceActivityReplayCenterPlay,
            @NonNull TextView btnPeaceActivityReplayClose,
            @NonNull ImageButton btnPeaceActivityReplayDownload,
            @NonNull ImageButton btnPeaceActivityReplayFullscreen,
            @NonNull ImageButton btnPeaceActivityReplayNext,
            @NonNull ImageButton btnPeaceActivityReplayPlayPause,
            @NonNull ImageButton btnPeaceActivityReplayPrevious,
            @NonNull TextView btnPeaceActivityReplayRetry,
            @NonNull FrameLayout flPeaceActivityReplayCenterPlayContainer,
            @NonNull FrameLayout flPeaceActivityReplayVideo,
            @NonNull LinearLayout llPeaceActivityReplayActions,
            @NonNull LinearLayout llPeaceActivityReplayContent,
            @NonNull LinearLayout llPeaceActivityReplayState,
            @NonNull ProgressBar pbPeaceActivityReplayLoading,
            @NonNull SeekBar sbPeaceActivityReplayProgress,
            @NonNull TextView tvPeaceActivityReplayCurrent,
            @NonNull TextView tvPeaceActivityReplayState,
            @NonNull TextView tvPeaceActivityReplayTitle,
            @NonNull TextView tvPeaceActivityReplayTotal,
            @NonNull PeaceActivityReplayFillVideoView vvPeaceActivityReplay
    ) {
        // The root is kept apart from the public fields and is exposed only through getRoot, as
        // the ViewBinding contract requires.
        this.rootView = rootView;
        this.btnPeaceActivityReplayCenterPlay = btnPeaceActivityReplayCenterPlay;
        this.btnPeaceActivityReplayClose = btnPeaceActivityReplayClose;
        this.btnPeaceActivityReplayDownload = btnPeaceActivityReplayDownload;
        this.btnPeaceActivityReplayFullscreen = btnPeaceActivityReplayFullscreen;
        this.btnPeaceActivityReplayNext = btnPeaceActivityReplayNext;
        this.btnPeaceActivityReplayPlayPause = btnPeaceActivityReplayPlayPause;
        this.btnPeaceActivityReplayPrevious = btnPeaceActivityReplayPrevious;
        this.btnPeaceActivityReplayRetry = btnPeaceActivityReplayRetry;
        this.flPeaceActivityReplayCenterPlayContainer = flPeaceActivityReplayCenterPlayContainer;
        this.flPeaceActivityReplayVideo = flPeaceActivityReplayVideo;
        this.llPeaceActivityReplayActions = llPeaceActivityReplayActions;
        this.llPeaceActivityReplayContent = llPeaceActivityReplayContent;
        this.llPeaceActivityReplayState = llPeaceActivityReplayState;
        this.pbPeaceActivityReplayLoading = pbPeaceActivityReplayLoading;
        this.sbPeaceActivityReplayProgress = sbPeaceActivityReplayProgress;
        this.tvPeaceActivityReplayCurrent = tvPeaceActivityReplayCurrent;
        this.tvPeaceActivityReplayState = tvPeaceActivityReplayState;
        this.tvPeaceActivityReplayTitle = tvPeaceActivityReplayTitle;
        this.tvPeaceActivityReplayTotal = tvPeaceActivityReplayTotal;
        this.vvPeaceActivityReplay = vvPeaceActivityReplay;
    }

    /**
     * Returns the same view that bind received; the covariant FrameLayout return type lets callers
     * use FrameLayout methods without casting.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToParent false, the inflater has no parent to resolve the
     * root's XML layout parameters against, and the caller must add the returned root to a
     * container itself.
     */
    @NonNull
    public static BottomSheetPeaceActivityReplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because addView is
     * called on it directly.
     */
    @NonNull
    public static BottomSheetPeaceActivityReplayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // the parent. Passing parent still lets the inflater build LayoutParams for that root;
        // attaching is done by hand afterwards.
        View view = inflater.inflate(R.layout.bottom_sheet_peace_activity_replay, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws for a missing view, the
            // inflated tree is left attached to parent.
            parent.addView(view);
        }
        // The binding is built from the inflated view, not from the parent, so getRoot returns the
        // layout's own FrameLayout whether or not it was attached.
        return bind(view);
    }

    /**
     * Looks up each of the twenty child views beneath rootView in field order. The first null
     * result ends the method with a NullPointerException naming that id, so later views are never
     * looked up. For example, if the layout lacked both the download and retry ids, the error
     * would name only the download id, because that lookup comes first.
     */
    @NonNull
    public static BottomSheetPeaceActivityReplayBinding bind(@NonNull View rootView) {
        // findChildViewById is generic, so the ImageButton type is applied at this assignment. A
        // view with this id of another class fails here with ClassCastException instead of
        // producing null.
        ImageButton btnPeaceActivityReplayCenterPlay =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_center_play);
        if (btnPeaceActivityReplayCenterPlay == null) {
            // getResourceName turns the numeric id into its package:type/entry name, read through
            // the root view's Resources, so the message shows which layout entry is missing.
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_center_play)
            );
        }

        // Close is bound as a TextView, unlike the image buttons around it, so any TextView
        // subclass under this id passes the assignment.
        TextView btnPeaceActivityReplayClose =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_close);
        if (btnPeaceActivityReplayClose == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_close)
            );
        }

        ImageButton btnPeaceActivityReplayDownload =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_download);
        if (btnPeaceActivityReplayDownload == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_download)
            );
        }

        ImageButton btnPeaceActivityReplayFullscreen =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_fullscreen);
        if (btnPeaceActivityReplayFullscreen == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_fullscreen)
            );
        }

        ImageButton btnPeaceActivityReplayNext =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_next);
        if (btnPeaceActivityReplayNext == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_next)
            );
        }

        ImageButton btnPeaceActivityReplayPlayPause =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_play_pause);
        if (btnPeaceActivityReplayPlayPause == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_play_pause)
            );
        }

        ImageButton btnPeaceActivityReplayPrevious =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_previous);
        if (btnPeaceActivityReplayPrevious == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_previous)
            );
        }

        // Retry is also typed as TextView, so callers set its text and click handling through the
        // TextView API.
        TextView btnPeaceActivityReplayRetry =
                ViewBindings.findChildViewById(rootView, R.id.btn_peace_activity_replay_retry);
        if (btnPeaceActivityReplayRetry == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_peace_activity_replay_retry)
            );
        }

        // bind does not check how the containers and buttons are nested; it only requires each id
        // to be found somewhere under the root.
        FrameLayout flPeaceActivityReplayCenterPlayContainer =
                ViewBindings.findChildViewById(rootView, R.id.fl_peace_activity_replay_center_play_container);
        if (flPeaceActivityReplayCenterPlayContainer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_peace_activity_replay_center_play_container)
            );
        }

        FrameLayout flPeaceActivityReplayVideo =
                ViewBindings.findChildViewById(rootView, R.id.fl_peace_activity_replay_video);
        if (flPeaceActivityReplayVideo == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_peace_activity_replay_video)
            );
        }

        LinearLayout llPeaceActivityReplayActions =
                ViewBindings.findChildViewById(rootView, R.id.ll_peace_activity_replay_actions);
        if (llPeaceActivityReplayActions == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_peace_activity_replay_actions)
            );
        }

        LinearLayout llPeaceActivityReplayContent =
                ViewBindings.findChildViewById(rootView, R.id.ll_peace_activity_replay_content);
        if (llPeaceActivityReplayContent == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_peace_activity_replay_content)
            );
        }

        LinearLayout llPeaceActivityReplayState =
                ViewBindings.findChildViewById(rootView, R.id.ll_peace_activity_replay_state);
        if (llPeaceActivityReplayState == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_peace_activity_replay_state)
            );
        }

        // SeekBar extends ProgressBar, so even a SeekBar under the loading id would pass this
        // assignment; the progress id further down must be an actual SeekBar.
        ProgressBar pbPeaceActivityReplayLoading =
                ViewBindings.findChildViewById(rootView, R.id.pb_peace_activity_replay_loading);
        if (pbPeaceActivityReplayLoading == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pb_peace_activity_replay_loading)
            );
        }

        SeekBar sbPeaceActivityReplayProgress =
                ViewBindings.findChildViewById(rootView, R.id.sb_peace_activity_replay_progress);
        if (sbPeaceActivityReplayProgress == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sb_peace_activity_replay_progress)
            );
        }

        // The time, state and title TextViews follow the same find-then-check pattern. Their text
        // is not set here, so they show what the layout defines until callers change it.
        TextView tvPeaceActivityReplayCurrent =
                ViewBindings.findChildViewById(rootView, R.id.tv_peace_activity_replay_current);
        if (tvPeaceActivityReplayCurrent == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_peace_activity_replay_current)
            );
        }

        TextView tvPeaceActivityReplayState =
                ViewBindings.findChildViewById(rootView, R.id.tv_peace_activity_replay_state);
        if (tvPeaceActivityReplayState == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_peace_activity_replay_state)
            );
        }

        TextView tvPeaceActivityReplayTitle =
                ViewBindings.findChildViewById(rootView, R.id.tv_peace_activity_replay_title);
        if (tvPeaceActivityReplayTitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_peace_activity_replay_title)
            );
        }

        TextView tvPeaceActivityReplayTotal =
                ViewBindings.findChildViewById(rootView, R.id.tv_peace_activity_replay_total);
        if (tvPeaceActivityReplayTotal == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_peace_activity_replay_total)
            );
        }

        // The custom video view is found last. Its constructor runs during inflation, before bind,
        // so a failure inside it surfaces from inflate and not from this null check.
        PeaceActivityReplayFillVideoView vvPeaceActivityReplay =
                ViewBindings.findChildViewById(rootView, R.id.vv_peace_activity_replay);
        if (vvPeaceActivityReplay == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vv_peace_activity_replay)
            );
        }

        // The cast assumes the layout root is a FrameLayout. Any other root type throws
        // ClassCastException here, and only after all twenty child lookups have already succeeded.
        return new BottomSheetPeaceActivityReplayBinding(
                (FrameLayout) rootView,
                btnPeaceActivityReplayCenterPlay,
                btnPeaceActivityReplayClose,
                btnPeaceActivityReplayDownload,
                btnPeaceActivityReplayFullscreen,
                btnPeaceActivityReplayNext,
                btnPeaceActivityReplayPlayPause,
                btnPeaceActivityReplayPrevious,
                btnPeaceActivityReplayRetry,
                flPeaceActivityReplayCenterPlayContainer,
                flPeaceActivityReplayVideo,
                llPeaceActivityReplayActions,
                llPeaceActivityReplayContent,
                llPeaceActivityReplayState,
                pbPeaceActivityReplayLoading,
                sbPeaceActivityReplayProgress,
                tvPeaceActivityReplayCurrent,
                tvPeaceActivityReplayState,
                tvPeaceActivityReplayTitle,
                tvPeaceActivityReplayTotal,
                vvPeaceActivityReplay
        );
    }
}
