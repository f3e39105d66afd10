/*
 * Plays a camera's live video and holds the controls around it. Linking starts when a status
 * report says the camera is awake and no link is running, or when onResume finds it online and
 * awake. The link device from ControlDelegateService gets this activity as its callback, so a
 * success starts P2P playback and a failure is retried or shown as an error. The fields
 * mSleepState, doLinkOrPlay, count, isReload and sleepStatusCount are shared by the status
 * observer, initLink, the failure callback and the retry button. The bottom tabs swap talk, pan
 * and record fragments in one container.
 */
package com.lanmenex.smartlife.device.video;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.bar.TitleBar;
import com.worthcloud.avlib.bean.LinkInfo;
import com.worthcloud.avlib.listener.ValueCallBack;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.common.view.RemoteControlView;
import com.lanmenex.smartlife.common.widget.videoview.NormalVideoPlayerListener;
import com.lanmenex.smartlife.common.widget.videoview.VideoPlayer;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraActivityBinding;
import com.lanmenex.smartlife.device.utils.AudioFocusManager;
import com.lanmenex.smartlife.device.video.fragment.CameraPanBoardFragment;
import com.lanmenex.smartlife.device.video.fragment.CameraRecordBoardFragment;
import com.lanmenex.smartlife.device.video.fragment.CameraTalkBoardFragment;

import java.util.Map;

/**
 * ARouter opens this screen by this path. Player clicks, errors and full-screen changes arrive
 * through NormalVideoPlayerListener, and link results arrive through ValueCallBack.
 */
@Route(path = "/device/camera")
public class CameraActivity extends BaseMvvmActivity<CameraViewModel, DeviceCameraActivityBinding> implements NormalVideoPlayerListener, ValueCallBack<LinkInfo> {
    /**
     * ARouter injects this from the route extras. initView closes the screen when it is null or
     * empty, so later code never checks it again.
     */
    @Autowired
    String deviceId;

    /**
     * Null until a caller passes it or the device observer delivers a non-null device. onResume
     * links only when it is set, and the playback route receives it as it stands.
     */
    @Autowired
    DeviceDetail data;
    private AppCompatImageView mIvSoundTurn;
    private TextView mTvQuality;
    private RemoteControlView mControlView;
    private Fragment mCurrentFragment;
    private Fragment mTalkFragment;
    private Fragment mPanFragment;
    private Fragment mRecordFragment;
    private RelativeLayout mRlRecord;
    private TextView mTvRecordTime;
    private RelativeLayout mFunctionContainer;
    /**
     * Counts link failures since the last fresh link, so cameraFailCallBack can decide between a
     * retry and an error.
     */
    private int count = 0;
    /**
     * Empty until the first device_sleep status arrives, then "1" or "0". An empty value counts as
     * not awake, so initLink shows the sleeping layout and the retry button sends a wake-up
     * request.
     */
    private String mSleepState = "";
    /**
     * True while a link started by this screen is running.
     */
    private boolean doLinkOrPlay = false;
    /**
     * Starts at 1 and is reset to 1 in onPause. The first sleeping report after that only raises
     * it to 2, and no sleeping layout is shown for that report.
     */
    private int sleepStatusCount = 1;
    /**
     * 20dp in pixels. Used as the bottom margin of the pan control area and of the full-screen
     * function bar.
     */
    private int mMarginBottom;
    /**
     * Picks the retry button's action while the camera is awake: true calls initLink again, false
     * opens the offline tips page.
     */
    private boolean isReload = false;
    /**
     * Created in each onResume, then released and set to null in onPause.
     */
    private AudioFocusManager audioFocusManager;
    /**
     * The last raw "resolution" value from a status report. It stays null until one arrives, and
     * the quality label ignores clicks until then.
     */
    private String mCurrentQuality;
    private ControlDelegateService mControlDelegateService;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_camera_activity;
    }

    @Override
    public void initView() {
        if (TextUtils.isEmpty(deviceId)) {
            finish();
            return;
        }
        // Only a TitleBar toolbar is stored. The listener, icon and text color calls below all go
        // through mTitleBar.
        if (mDataBinding.toolBar instanceof TitleBar) {
            mTitleBar = (TitleBar) mDataBinding.toolBar;
        }
        mTitleBar.setOnTitleBarListener(this);
        mTitleBar.setRightIcon(ContextCompat.getDrawable(this, R.mipmap.ic_camera_title_right));
        mTitleBar.getTitleView().setTextColor(getResources().getColor(R.color.color_E7E7E7));
        mDataBinding.videoView.setBackgroundColor(getResources().getColor(R.color.color_3B414B));
        // The link source for linkOrPlay and onDestroy.
        mControlDelegateService = ControlDelegateService.getInstance();
        //底部默认显示对讲
        initTab();
        // These views live inside the player layout. initListener and the observers dereference
        // them, so they must be found here before either runs.
        mControlView = mDataBinding.videoView.getVideoPlayer().findViewById(R.id.rcv_control);
        mRlRecord = mDataBinding.videoView.getVideoPlayer().findViewById(R.id.rl_full_record);
        mTvRecordTime = mDataBinding.videoView.getVideoPlayer().findViewById(R.id.tv_record_time_text);
        mTvQuality = mDataBinding.videoView.findViewById(R.id.tv_quality);

        // The view model gets the player, the view and the application context rather than the
        // activity.
        mViewModel.mVideoPlayer = mDataBinding.videoView.getVideoPlayer();
        mDataBinding.videoView.setListener(this);

        mViewModel.mVideoView = mDataBinding.videoView;
        mViewModel.mContext = getApplicationContext();

        mIvSoundTurn = mDataBinding.videoView.findViewById(R.id.iv_sound_turn);
        //全屏时下移功能
        mFunctionContainer = mDataBinding.videoView.findViewById(R.id.rl_function_container);
        mMarginBottom = SizeUtils.dp2px(20);
    }

    /**
     * Adds the talk board only once and marks the talk tab selected. mCurrentFragment is set here,
     * and addOrShowFragment later hides it.
     */
    private void initTab() {
        if (mTalkFragment == null) {
            mTalkFragment = new CameraTalkBoardFragment();
        }
        if (!mTalkFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mTalkFragment).commit();
            mCurrentFragment = mTalkFragment;
            mDataBinding.ivTalk.setSelected(true);
            mDataBinding.tvTalk.setSelected(true);
        }
    }

    @Override
    public void initListener() {
        // The title's right icon opens camera settings for this device and the current user.
        mTitleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/setting/camera")
                        .withString("deviceId", deviceId).withString("userId", mViewModel.returnUserId()).navigation();
            }
        });
        // Maps menu positions to PTZ parameters: 0 sends 3, 1 sends 1, 2 sends 2 and 3 sends 0.
        // controlDevice drops the command while nothing is playing.
        mControlView.setOnMenuItemClickListener(new RemoteControlView.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0:
                        controlDevice(mViewModel.getIsPlaying(), 3);
                        break;
                    case 1:
                        controlDevice(mViewModel.getIsPlaying(), 1);
                        break;
                    case 2:
                        controlDevice(mViewModel.getIsPlaying(), 2);
                        break;
                    case 3:
                        controlDevice(mViewModel.getIsPlaying(), 0);
                        break;
                    default:
                        break;
                }
            }
        });

        // Each tab creates its board on first use, swaps it into the container and highlights the
        // matching tab, numbered 1 to 3.
        mDataBinding.rlTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTalkFragment == null) mTalkFragment = new CameraTalkBoardFragment();
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), mTalkFragment);
                bottomSelectedStatus(1);
            }
        });
        mDataBinding.rlPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPanFragment == null) mPanFragment = new CameraPanBoardFragment();
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), mPanFragment);
                bottomSelectedStatus(2);
            }
        });
        mDataBinding.rlRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecordFragment == null) mRecordFragment = new CameraRecordBoardFragment();
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), mRecordFragment);
                bottomSelectedStatus(3);
            }
        });
        // Passes data as it stands, which may still be null before the device observer has fired.
        mDataBinding.rlPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/camera_playback")
                        .withSerializable("deviceDetail", data).withString("deviceId", deviceId).navigation();
            }
        });
        mDataBinding.rlWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/camera_warn").withString("deviceId", deviceId).navigation();
            }
        });
        // Sends the stored resolution as a "resolution" control, asks for status again so the
        // observer relabels the button, and shows the loading view. Integer.valueOf throws if the
        // stored value is not a decimal number.
        mTvQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentQuality != null) {
                    mViewModel.controlDeviceQuality(deviceId, "resolution", Integer.valueOf(mCurrentQuality));
                    mViewModel.getCameraStatus(deviceId);
                    mDataBinding.videoView.getVideoPlayer().setLoadViewVis(true);
                }
            }
        });
    }

    @Override
    public void initData() {
        //直接调取设备状态刷新UI
        mViewModel.getCameraStatus(deviceId);
    }

    @Override
    protected void initViewObservable() {
        // Each non-null device replaces data and sets the video view up for live play with the
        // current user. A null device is ignored.
        mViewModel.getDeviceById(deviceId).observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail device) {
                if (device != null) {
                    data = device;
                    mDataBinding.videoView.setPlayerType(VideoPlayer.PlayerType.LIVE);
                    mDataBinding.videoView.setDeviceDetail(data);
                    mDataBinding.videoView.setUserId(mViewModel.returnUserId());
                }
            }
        });

        // Only true changes the icons. False leaves both sound icons as they are.
        mViewModel.getIsTalk().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean talk) {
                if (talk) {
                    mIvSoundTurn.setBackgroundResource(R.mipmap.ic_screen_sound_open);
                    mDataBinding.videoView.getVideoPlayer().findViewById(R.id.sound_turn).setBackgroundResource(R.mipmap.ic_fullscreen_sound_open);
                }
            }
        });
        mViewModel.getRecordCallbackTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mTvRecordTime.setText(s);
            }
        });
        // An empty map is ignored. Otherwise the quality label is shown and each entry is handled
        // by its key, and keys other than the two below are skipped.
        mViewModel.getStatus().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> stringStringMap) {
                if (stringStringMap.size() == 0) return;
                mTvQuality.setVisibility(View.VISIBLE);
                for (Map.Entry<String, String> next : stringStringMap.entrySet()) {
                    String key = next.getKey();
                    String value = next.getValue();
                    switch (key) {
                        case "resolution":
                            // "0" shows fluent and "1" shows SD. Any other value shows HD, so "2"
                            // gives HD.
                            mCurrentQuality = value;
                            if (value.equals("0")) {
                                mTvQuality.setText(getString(R.string.camera_quality_fluent));
                            } else if (value.equals("1")) {
                                mTvQuality.setText(getString(R.string.camera_quality_sd));
                            } else {
                                mTvQuality.setText(getString(R.string.camera_quality_hd));
                            }
                            break;
                        // "1" means sleeping. Any other value, such as "0", is handled as awake.
                        case "device_sleep":
                            if (value.equals("1")) {
                                LogUtils.d("sleepStatusCount:" + sleepStatusCount);
                                mSleepState = "1";
                                // A sleeping camera has no link, so its next wake-up links again.
                                doLinkOrPlay = false;
                                // The return leaves the whole callback, so entries after this one
                                // in the same map are not handled for this report.
                                if (sleepStatusCount == 1) {
                                    sleepStatusCount++;
                                    return;
                                }
                                mDataBinding.videoView.showErrorLayout(getString(R.string.camera_sleeping_state_text), getString(R.string.camera_click_awake_text));
                                isReload = true;
                            } else {
                                LogUtils.d("sleepStatusCount::0");
                                mSleepState = "0";
                                mDataBinding.videoView.hideError();
                                // initLink and this wake-up set doLinkOrPlay when they start
                                // linking. This check keeps a wake-up report from starting a second
                                // link. onPause and a sleeping report clear the flag.
                                if (!doLinkOrPlay) {
                                    mDataBinding.videoView.getVideoPlayer().setLoadViewVis(true);
                                    count = 0;
                                    linkOrPlay();
                                    doLinkOrPlay = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The recording time bar shows only while recording in full screen. Leaving full screen
        // does not run this observer.
        mViewModel.getIsRecording().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean record) {
                if (!record || !mDataBinding.videoView.isFullScreen()) {
                    //未录像或非全屏时隐藏录像时间
                    mRlRecord.setVisibility(View.GONE);
                } else {
                    mRlRecord.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * When data is still null, linking waits for an awake status report instead. Audio focus is
     * requested on every resume with listener methods that do nothing, and only the result is
     * logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (data != null) {
            initLink();
        }
        audioFocusManager = new AudioFocusManager();
        if (audioFocusManager != null) {
            boolean b = audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                @Override
                public void pause() {
                }

                @Override
                public void start() {
                }
            });
            LogUtils.d("audioManager" + b);
        }
    }

    /**
     * Resetting sleepStatusCount makes the first sleeping report after return skipped again.
     * Clearing doLinkOrPlay lets the next awake report start a new link. Full screen is left here
     * so the screen never comes back rotated.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sleepStatusCount = 1;
        mViewModel.onPauseStopRecord();
        mDataBinding.videoView.onVideoStop();
        doLinkOrPlay = false;

        if (mDataBinding.videoView.isFullScreen())
            changeScreen();

        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
            audioFocusManager = null;
        }
    }

    @Override
    protected void onDestroy() {
        mDataBinding.videoView.onVideoStop();
        // linkOrPlay hands this activity to play(), and removeValueCallback detaches it here.
        ControlDelegateService.getInstance().getLinkDevice(deviceId).removeValueCallback(this);
        super.onDestroy();
    }

    /**
     * Decides between linking and an error layout. If data or its online flag is null, or the flag
     * is "0", the offline layout is shown with isReload false. If the flag is "1" and the camera
     * is awake, linking starts. If the flag is "1" and the sleep state is still empty, the
     * sleeping layout is shown with isReload true. Other flag values change nothing.
     */
    public void initLink() {
        //休眠时候也会执行这个方法 然后会重复打洞，所以休眠时直接return 防止打洞
        if (!mSleepState.isEmpty() && mSleepState.equals("1")) return;
        if (data != null && data.getOnline() != null) {
            if (data.getOnline().equals("0")) {
                mDataBinding.videoView.showErrorLayout(getString(R.string.camera_offline), getString(R.string.camera_help));
                isReload = false;
            } else if (data.getOnline().equals("1")) {
                if (mSleepState.equals("0")) {
                    mDataBinding.videoView.getVideoPlayer().setLoadViewVis(true);
                    count = 0;
                    linkOrPlay();
                    doLinkOrPlay = true;
                } else {
                    mDataBinding.videoView.showErrorLayout(getString(R.string.camera_sleeping_state_text), getString(R.string.camera_click_awake_text));
                    isReload = true;
                }
            }
        } else {
            mDataBinding.videoView.showErrorLayout(getString(R.string.camera_offline), getString(R.string.camera_help));
            isReload = false;
        }
    }


    /**
     * Dispatches clicks from the player by view id. Ids not listed below are ignored.
     */
    @Override
    public void onVideoPlayerClick(View view) {
        // Example: awake with isReload true calls initLink again. Awake with isReload false opens
        // the offline tips page. A sleep state of "1" or an empty one sends a wake-up request.
        if (view.getId() == R.id.btn_retry) {
            if (mSleepState.equals("0")) {
                if (isReload) {
                    initLink();
                } else {
                    ARouter.getInstance().build("/device/camera_offline_tips").navigation();
                }
            } else {
                //唤醒摄像头，唤醒后状态值会置为0，再开始连接
                mViewModel.awakeCamera(deviceId);
            }
        } else if (view.getId() == R.id.talk_to) {
            //初始化对讲板块
            mViewModel.initInter(this);
        } else if (view.getId() == R.id.record_video) {
            mViewModel.videoRecording(this);
        } else if (view.getId() == R.id.show_pan_board) {
            //显示云台控制区域并隐藏控制栏
            RelativeLayout viewById = mDataBinding.videoView.getVideoPlayer().findViewById(R.id.rl_rcv_control);
            viewById.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.bottomMargin = mMarginBottom;
            viewById.setLayoutParams(layoutParams);
            mDataBinding.videoView.getVideoPlayer().showCtrl(false);
        } else if (view.getId() == R.id.sound_turn) {
            //声音设置开关控制
            mViewModel.setMute();
        } else if (view.getId() == R.id.screen_shot) {
            mDataBinding.videoView.getVideoPlayer().screenshot(false);
        }
    }

    @Override
    public void videoError(int errorCode) {
        // Only these four codes show the load-failed layout. isReload true then lets the retry
        // button call initLink while the camera is awake, and other codes change nothing.
        if (errorCode == 8200 || errorCode == 8201 || errorCode == 8196 || errorCode == 0) {
            mDataBinding.videoView.showErrorLayout(getString(R.string.video_loading_fail), getString(R.string.retry_load));
            isReload = true;
        }
    }

    /**
     * Returns false, and the screen drives the binding's own TitleBar instead.
     */
    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // These views are hidden for either value of fullScreen, and only changeScreen below makes
        // them visible again.
        mFunctionContainer.setVisibility(View.GONE);

        mTitleBar.getRightView().setVisibility(View.GONE);
        mTitleBar.getTitleView().setVisibility(View.GONE);
        mTvQuality.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams videoViewParams = (ConstraintLayout.LayoutParams) mDataBinding.videoView.getLayoutParams();
        // In full screen the height is the shorter of app height and screen width, so an app
        // height of 1080 and a width of 2340 give 1080. Otherwise it wraps its content, sits
        // dp_103 below the toolbar and is pinned to the parent top only in full screen.
        videoViewParams.height = fullScreen ? Math.min(ScreenUtils.getAppScreenHeight(), ScreenUtils.getScreenWidth()) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
        videoViewParams.topMargin = fullScreen ? 0 : getResources().getDimensionPixelOffset(R.dimen.dp_103);
        videoViewParams.topToTop = !fullScreen ? mDataBinding.toolBar.getId() : ConstraintLayout.LayoutParams.PARENT_ID;

        ConstraintLayout.LayoutParams playerParams = (ConstraintLayout.LayoutParams) mDataBinding.videoView.getVideoPlayer().getLayoutParams();
        LinearLayout layout = mDataBinding.videoView.getVideoPlayer().findViewById(R.id.ll_full_function_container);
        RelativeLayout.LayoutParams functionBarParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // The function bar gets the 20dp bottom margin in both modes.
        functionBarParams.bottomMargin = mMarginBottom;
        layout.setLayoutParams(functionBarParams);

        // Setting the params back is what makes the changed values take effect in layout.
        mDataBinding.videoView.getVideoPlayer().setLayoutParams(playerParams);
        mDataBinding.videoView.setLayoutParams(videoViewParams);
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first and closes the screen only from normal mode.
        if (mDataBinding.videoView.isFullScreen()) {
            changeScreen();
        } else {
            finish();
        }
    }

    /**
     * bInited is the view model's playing state, so nothing is sent while video is not playing.
     * The same parameter goes to both commands.
     */
    private void controlDevice(boolean bInited, int deviceParam) {
        if (!bInited) {
            return;
        }
        //先设置再停止
        mViewModel.controlDevice("ptz_control", deviceParam);
        mViewModel.controlDevice("ptz_stop", deviceParam);
    }

    /**
     * A click on the tab already shown does nothing. Other boards are hidden rather than removed,
     * so they keep their state. The given transaction is committed here and must not be reused,
     * and mCurrentFragment must already be set by initTab.
     */
    private void addOrShowFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (mCurrentFragment == fragment) return;
        if (!fragment.isAdded()) {
            fragmentTransaction.hide(mCurrentFragment).add(R.id.fl_container, fragment).commit();
        } else {
            fragmentTransaction.hide(mCurrentFragment).show(fragment).commit();
        }
        mCurrentFragment = fragment;
    }


    /**
     * Selects the icon and text of exactly one tab, 1 talk, 2 pan and 3 record. Other values
     * change nothing.
     */
    private void bottomSelectedStatus(int flag) {
        switch (flag) {
            case 1:
                mDataBinding.ivTalk.setSelected(true);
                mDataBinding.tvTalk.setSelected(true);
                mDataBinding.ivPan.setSelected(false);
                mDataBinding.tvPan.setSelected(false);
                mDataBinding.ivRecord.setSelected(false);
                mDataBinding.tvRecord.setSelected(false);
                break;
            case 2:
                mDataBinding.ivPan.setSelected(true);
                mDataBinding.tvPan.setSelected(true);
                mDataBinding.ivTalk.setSelected(false);
                mDataBinding.tvTalk.setSelected(false);
                mDataBinding.ivRecord.setSelected(false);
                mDataBinding.tvRecord.setSelected(false);
                break;
            case 3:
                mDataBinding.ivRecord.setSelected(true);
                mDataBinding.tvRecord.setSelected(true);
                mDataBinding.ivTalk.setSelected(false);
                mDataBinding.tvTalk.setSelected(false);
                mDataBinding.ivPan.setSelected(false);
                mDataBinding.tvPan.setSelected(false);
                break;
        }
    }

    /**
     * The result of play arrives later through success or fail.
     */
    public void linkOrPlay() {
        mControlDelegateService.getLinkDevice(deviceId).play(this);
    }

    @Override
    public void success(LinkInfo linkInfo) {
        // Starts P2P playback with the link details returned for this device.
        mDataBinding.videoView.playP2P(linkInfo);
    }

    @Override
    public void fail(long flag, String s) {
        cameraFailCallBack(flag, s);
    }

    public void cameraFailCallBack(long flag, String errorMsg) {
        Log.d("test  ===", errorMsg + "打洞失败回调");
        // The link state is marked down before counting, even when a retry follows.
        mDataBinding.videoView.setLinkState(false);
        // count rises with every failure. Failures 1 and 2 retry linking at once, and from failure
        // 3 the link is marked down. Each new link from initLink or a wake-up report sets count
        // back to 0.
        if (++count > 2) {
            mDataBinding.videoView.setLink(false);
            // Only these three flags show a layout, posted to the UI thread. Example: on the third
            // failure with flag 8200 while awake, the offline layout is shown with isReload false.
            // While not awake, load-failed is shown with isReload true. Other flags only set the
            // link down.
            if (flag == 8200 || flag == 8201 || flag == 8196) {
                //多次失败后显示错误提示
                runOnUiThread(() -> {
                    if (mSleepState.equals("0")) {
                        mDataBinding.videoView.showErrorLayout(getString(R.string.camera_offline), getString(R.string.camera_help));
                        isReload = false;
                    } else {
                        mDataBinding.videoView.showErrorLayout(getString(R.string.scene_load_data_fail), getString(R.string.retry_load));
                        isReload = true;
                    }
                });
            }
        } else {
            // The retry is immediate, with no delay between attempts.
            linkOrPlay();
        }
    }

    public void changeScreen() {
        // Called from onPause and onBackPressed only while in full screen.
        mDataBinding.videoView.changeScreen();
        // This restores the views that onFullScreenChanged hides.
        mFunctionContainer.setVisibility(View.VISIBLE);
        mTitleBar.getRightView().setVisibility(View.VISIBLE);
        mTitleBar.getTitleView().setVisibility(View.VISIBLE);
        mTvQuality.setVisibility(View.VISIBLE);
    }
}
