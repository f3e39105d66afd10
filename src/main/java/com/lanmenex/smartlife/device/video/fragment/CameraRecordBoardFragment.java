package com.lanmenex.smartlife.device.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.video.CameraActivity;
import com.lanmenex.smartlife.device.video.CameraViewModel;

/**
 * The live screen's record board: record (again to stop) with the time recorded so far, and a
 * snapshot; where a recording was saved, or why it failed, is shown when it ends.
 */
public class CameraRecordBoardFragment extends Fragment {

    /** The end of a recording: code 1 and the file's path, else the player's code and message. */
    public static class CameraRecordBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.device_camera_record_board_fragment, container, false);
        CameraViewModel viewModel = CameraTalkBoardFragment.cameraViewModel(this);
        View record = root.findViewById(R.id.btn_board_record);
        TextView time = root.findViewById(R.id.tv_board_record_time);
        record.setOnClickListener(v -> viewModel.videoRecording((CameraActivity) requireActivity()));
        root.findViewById(R.id.btn_board_snapshot).setOnClickListener(v -> viewModel.mVideoPlayer.screenshot(false));
        viewModel.getRecordCallbackTime().observe(getViewLifecycleOwner(), time::setText);
        viewModel.getIsRecording().observe(getViewLifecycleOwner(), recording -> {
            record.setSelected(recording);
            time.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
        });
        viewModel.getCameraRecord().observe(getViewLifecycleOwner(), bean ->
                ToastUtils.showShort(bean.getCode() == 1 ? getString(R.string.device_camera_record_saved, bean.getMsg()) : bean.getMsg()));
        return root;
    }
}
