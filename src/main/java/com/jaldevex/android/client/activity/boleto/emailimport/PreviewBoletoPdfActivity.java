/*
 * Shows a boleto PDF in a PDFView, with the title taken from the boleto's remark or a generic
 * detail string. When a URL is given, a static AsyncTask downloads the file on a background thread
 * into a fixed cache file and then renders it on the main thread. When no URL is given, the
 * activity renders whatever that cache file already holds. The task keeps only a weak reference to
 * the activity and drops its result if the activity is gone.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.QueryBoletoByIdResponse;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.jaldevex.android.client.R;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@EnableDragToClose
public class PreviewBoletoPdfActivity extends MutualBaseActivity {

    private Unbinder bind;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.pdf_view)
    PDFView pdfView;

    private QueryBoletoByIdResponse.DataBean dataBean;
    /**
     * When it is set, a fresh copy is downloaded; when it is null or empty, the cached copy is
     * shown instead.
     */
    private String originPdfUrl;
    /**
     * The download and the cache fallback share this fixed name, so each download overwrites the
     * last one, and a later open without a URL shows the latest download.
     */
    private static final String FILENAME = "preview_boleto.pdf";

    public static void openActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, PreviewBoletoPdfActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null){
            this.dataBean = (QueryBoletoByIdResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            this.originPdfUrl = getIntent().getBundleExtra("bundle").getString("BOLETO_PDF_URL");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_boleto_pdf);
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(this::finish);
        if (dataBean != null){
            titleBar.setTitle(dataBean.getBoletoRemark());
        }else{
            titleBar.setTitle(getString(R.string.bill_detail));
        }
        // The progress is hidden in onPostExecute, whether or not the download produced a file.
        if (!TextUtils.isEmpty(originPdfUrl)){
            showLoadingProgress();
            PreviewBoletoPdfAsyncTask previewBoletoPdfAsyncTask = new PreviewBoletoPdfAsyncTask(this);
            previewBoletoPdfAsyncTask.execute(originPdfUrl);
        }else{
            // no URL given: show the previously downloaded copy from the cache
            File file = new File(this.getCacheDir(), FILENAME);
            openPdfFile(file);
        }

    }

    private void openPdfFile(File file){
        if (pdfView != null){
            // fitToWidth runs in the render callback, once page sizes are known; if the view is
            // null, nothing is loaded.
            pdfView.fromFile(file).onRender((nbPages, pageWidth, pageHeight) -> pdfView.fitToWidth()).load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.bind.unbind();
    }

    /**
     * A static nested class holding a weak reference, so a running download does not keep the
     * activity alive.
     */
    private static class PreviewBoletoPdfAsyncTask extends AsyncTask<String, Void, File> {

        private WeakReference<PreviewBoletoPdfActivity> activityReference;

        PreviewBoletoPdfAsyncTask(PreviewBoletoPdfActivity context){
            activityReference = new WeakReference<>(context);
        }
        @Override
        protected File doInBackground(String... strings) {
            InputStream in = null;
            OutputStream out = null;
            ResponseBody body = null;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(strings[0]).build();
            try {
                Response response = client.newCall(request).execute();
                body = response.body();
                // A non-2xx response or a missing body returns null; the finally block still
                // closes the body.
                if (!response.isSuccessful()){
                    return null;
                }

                if (body != null){
                    in = body.byteStream();
                }else{
                    return null;
                }
                File file = new File(activityReference.get().getCacheDir(), FILENAME);
                out = new FileOutputStream(file);
                // Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte PDF
                // takes reads of 1024, 1024 and 452 bytes.
                byte[] bytes = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(bytes)) != -1){
                    out.write(bytes, 0, bytesRead);
                }
                return file;
            } catch (Exception e){
                e.printStackTrace();
            }finally {
                // Each close has its own try, so a failure closing the input still lets the output
                // stream and the body close.
                try {
                    if (in != null){
                        in.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
                try {
                    if (out != null){
                        out.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
                if (body != null){
                    body.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            PreviewBoletoPdfActivity activity = activityReference.get();
            // If the activity has already been collected, the result is dropped.
            if (activity == null){
                return;
            }
            activity.hideLoadingProgress();
            // A null file only hides the progress and leaves the viewer empty.
            if (file != null){
                activity.openPdfFile(file);
            }
        }
    }


}
