// Stand-in for AndroidPdfViewer 2.x's OnRenderListener (not served): called once the pages are rendered.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
