package com.lanmenex.smartlife.device.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanmenex.smartlife.common.view.RemoteControlView;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.video.CameraViewModel;

/**
 * The live screen's pan board: a direction pad that turns the camera while the video plays, with
 * the same keys as the player's own pad (up 3, right 1, down 2, left 0, then stop).
 */
public class CameraPanBoardFragment extends Fragment {
    private static final int[] PTZ_VALUES = {3, 1, 2, 0};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.device_camera_pan_board_fragment, container, false);
        CameraViewModel viewModel = CameraTalkBoardFragment.cameraViewModel(this);
        ((RemoteControlView) root.findViewById(R.id.rcv_board_pan)).setOnMenuItemClickListener(index -> {
            if (index < 0 || index >= PTZ_VALUES.length || !viewModel.getIsPlaying()) {
                return;
            }
            viewModel.controlDevice("ptz_control", PTZ_VALUES[index]);
            viewModel.controlDevice("ptz_stop", PTZ_VALUES[index]);
        });
        return root;
    }
}
