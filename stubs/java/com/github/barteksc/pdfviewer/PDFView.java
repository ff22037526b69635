// Stand-in for AndroidPdfViewer 2.x's PDFView (not served): renders every page of a PDF file through the
// platform's PdfRenderer into images stacked in a vertical scroll view.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;

/**
 * Here a ScrollView of stacked page images, while the library's 2.x PDFView is a RelativeLayout
 * that draws the pages itself.
 */
public class PDFView extends ScrollView {

    private static final String TAG = PDFView.class.getSimpleName();

    private final LinearLayout pages;
    private final GestureDetector tapDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Scales every page to the width of the view. */
    public void fitToWidth() {
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        pages.requestLayout();
    }

    /**
     * Renders every page at once on the calling thread, unlike the library, which decodes and
     * renders in the background.
     */
    private void load(File file, OnRenderListener onRenderListener) {
        pages.removeAllViews();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            float firstWidth = 0;
            float firstHeight = 0;
            int maxWidth = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    float scale = Math.min(getResources().getDisplayMetrics().densityDpi / 72f, maxWidth / (float) page.getWidth());
                    Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale),
                            Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    if (i == 0) {
                        firstWidth = bitmap.getWidth();
                        firstHeight = bitmap.getHeight();
                    }
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView, new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
            if (onRenderListener != null) {
                onRenderListener.onInitiallyRendered(renderer.getPageCount(), firstWidth, firstHeight);
            }
        } catch (Throwable t) {
            // A failed load is only logged here; the library reports it to an error listener set
            // on its Configurator.
            Log.e(TAG, "load pdf error", t);
        }
    }

    public class Configurator {

        private final File file;
        private OnRenderListener onRenderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public void load() {
            PDFView.this.load(file, onRenderListener);
        }
    }
}
