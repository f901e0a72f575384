/*
 * Shows a local file by its extension: PDF pages in a ListView, images in a scrolling ImageView,
 * anything else in a WebView loading its file URI. show() only passes this view to the path
 * listener. displayFile first closes any open PdfRenderer through onStopDisplay, then replaces the
 * children. The renderer stays open while its list is on screen, because rows render pages on
 * demand.
 */
package com.pelromex.app.widget.webx5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.File;

/**
 * Document viewer for downloaded course files, on the framework: PDF pages rendered one under the
 * other, images shown whole, anything else (text, html) in a WebView.
 */
public class WebView_X5 extends FrameLayout {

    public interface OnGetFilePathListener {
        void onGetFilePath(WebView_X5 view);
    }

    /** Hours a downloaded document stays valid before it is downloaded again. */
    private final int timeOut = 24;
    private OnGetFilePathListener onGetFilePathListener;
    private PdfRenderer pdfRenderer;

    public WebView_X5(Context context) {
        this(context, null);
    }

    public WebView_X5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        onGetFilePathListener = listener;
    }

    /** Asks the listener for the file to show (it downloads it or calls displayFile). */
    public void show() {
        if (onGetFilePathListener != null) onGetFilePathListener.onGetFilePath(this);
    }

    public void displayFile(File file) {
        onStopDisplay();
        removeAllViews();
        // A null or missing file leaves the view empty, since the old children are already gone.
        if (file == null || !file.exists()) return;
        // The extension check uses the lower-cased name, so PHOTO.JPG counts as an image.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".pdf")) {
            showPdf(file);
        } else if (name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$")) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            // The image is decoded at the file's full size.
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(image);
            addView(scroll);
        } else {
            WebView web = new WebView(getContext());
            web.getSettings().setAllowFileAccess(true);
            web.loadUrl(Uri.fromFile(file).toString());
            addView(web);
        }
    }

    private void showPdf(File file) {
        ListView pages = new ListView(getContext());
        pages.setBackgroundColor(Color.LTGRAY);
        pages.setDividerHeight(4);
        // Before the first layout getWidth() is 0, so the screen width is used for the page
        // bitmaps.
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                pdfRenderer = new PdfRenderer(descriptor);
            } catch (Exception openError) {
                descriptor.close();
                throw openError;
            }
            final PdfRenderer renderer = pdfRenderer;
            // Each page is rendered when its row comes into view, so only the rows on screen hold
            // a bitmap.
            pages.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer.getPageCount();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    PdfRenderer.Page page = renderer.openPage(position);
                    // Height keeps the page's aspect ratio: at 1080 px width a 612 x 792 page
                    // gives 1080 * 792 / 612 = 1397 px.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Page rendering does not paint a background, so the bitmap starts white
                    // instead of transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows one open page at a time, so the page is closed before the
                    // next row opens another.
                    page.close();
                    image.setImageBitmap(bitmap);
                    return image;
                }
            });
        } catch (Exception e) {
            Log.e("WebView_X5", "cannot show " + file, e);
        }
        // The list is added even when opening failed, leaving an empty gray area.
        addView(pages);
    }

    /** Releases the open document. */
    public void onStopDisplay() {
        if (pdfRenderer != null) {
            // Closing the renderer also closes its file descriptor; the field is cleared so a
            // second call does nothing.
            pdfRenderer.close();
            pdfRenderer = null;
        }
    }
}
