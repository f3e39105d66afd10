package com.lanmenex.smartlife.device.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.video.CameraActivity;
import com.lanmenex.smartlife.device.video.CameraViewModel;

/**
 * The live screen's talk board: its button starts or stops talking to the camera and shows
 * (selected) while the talk is on.
 */
public class CameraTalkBoardFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.device_camera_talk_board_fragment, container, false);
        CameraViewModel viewModel = cameraViewModel(this);
        View talk = root.findViewById(R.id.btn_board_talk);
        talk.setOnClickListener(v -> viewModel.initInter((CameraActivity) requireActivity()));
        viewModel.getIsTalk().observe(getViewLifecycleOwner(), talk::setSelected);
        return root;
    }

    /** The live screen's view model (the boards share it with their activity). */
    static CameraViewModel cameraViewModel(Fragment board) {
        return new ViewModelProvider(board.requireActivity(), ViewModelFactory.getInstance(board.requireActivity().getApplication()))
                .get(CameraViewModel.class);
    }
}
