package com.pelromex.app.utils;

import android.content.Context;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

/**
 * Takes or picks pictures with PictureSelector. chooseMode: 0 = images, else a PictureMimeType mode;
 * selectionMode: 1 = one picture, else several.
 */
public class CameraUtils {

    /** One picture (the avatar); the answer comes to the activity's onActivityResult with code 188. */
    public static void OpenCamera(Context context, int chooseMode, int selectionMode) {
        model(context, chooseMode, selectionMode).maxSelectNum(1).forResult(188);
    }

    /** Up to maxCount pictures, handed to the listener. */
    public static void OpenCameraMore(Context context, int chooseMode, int selectionMode, int maxCount,
                                      OnResultCallbackListener<LocalMedia> listener) {
        model(context, chooseMode, selectionMode).maxSelectNum(maxCount).forResult(listener);
    }

    private static PictureSelectionModel model(Context context, int chooseMode, int selectionMode) {
        return PictureSelector.create(context)
                .openGallery(chooseMode == 0 ? PictureMimeType.ofImage() : chooseMode)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isCamera(true)
                .selectionMode(selectionMode == 1 ? PictureSelectionModel.SINGLE : PictureSelectionModel.MULTIPLE);
    }
}
