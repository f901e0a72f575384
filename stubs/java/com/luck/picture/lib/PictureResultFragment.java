// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the served 2.7.3 lacks glideOverride and needs
// androidx camera and newer resources than this build links. Only the members the app calls (and CameraUtils needs).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/** A fragment without a view that opens the picker and hands its answer to the listener. */
public class PictureResultFragment extends Fragment {
    private static final int REQUEST = 909;
    private int max;
    private OnResultCallbackListener<LocalMedia> listener;

    @SuppressWarnings("unchecked")
    static void start(FragmentActivity activity, Intent intent, int max, OnResultCallbackListener<?> listener) {
        PictureResultFragment fragment = new PictureResultFragment();
        fragment.max = max;
        fragment.listener = (OnResultCallbackListener<LocalMedia>) listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.startActivityForResult(intent, REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST) return;
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (result.size() > max) result = result.subList(0, max);
        if (resultCode == Activity.RESULT_OK && !result.isEmpty()) listener.onResult(result);
        else listener.onCancel();
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
