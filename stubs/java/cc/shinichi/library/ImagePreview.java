// Stand-in for BigImageViewPager (cc.shinichi.library), not served here: only the members the app calls.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the chosen image of the list: hands its address to the system's image viewer (ACTION_VIEW,
 * image/*), as the library's own viewer would show it.
 */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private List<String> imageList = new ArrayList<>();
    private int index;
    private boolean enableDragClose;
    private boolean showDownButton = true;
    private int errorPlaceHolder;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * This stub stores this value and the next two but start() never reads them, whereas the
     * library's own viewer uses them for drag-to-close, the download button and the placeholder
     * shown when loading fails.
     */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public void start() {
        if (context == null || imageList == null || imageList.isEmpty()) return;
        String image = imageList.get(Math.max(0, Math.min(index, imageList.size() - 1)));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(image), "image/*");
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w("ImagePreview", "no image viewer for " + image);
        }
        context = null;
    }
}
