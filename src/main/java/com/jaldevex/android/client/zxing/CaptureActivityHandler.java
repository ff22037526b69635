/*
 * Runs a barcode decode loop that handles one camera frame at a time, passed between the main
 * thread and a private decoder thread. The constructor builds the reader hints, starts
 * DecodeThread, starts the preview and asks for the first frame. Each frame reaches the decoder's
 * handler as DECODE, and the decoder posts DECODE_SUCCEEDED or DECODE_FAILED back to this
 * main-looper handler. A failure asks for the next frame at once, while a success waits for
 * restart_preview. The state field keeps restart_preview from requesting a frame unless the last
 * frame ended in a success.
 */
package com.jaldevex.android.client.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.add.ScanBoletoNumberActivity;
import com.sign.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Drives scanning for ScanBoletoNumberActivity: asks the camera for one preview frame at a time,
 * decodes it on a background thread, and on the main thread either hands a result to
 * handleDecode or asks for the next frame. R.id.restart_preview (sent by the activity) resumes
 * scanning after a result.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT go to the decoder thread's handler. DECODE_SUCCEEDED and DECODE_FAILED come
     * back to this handler.
     */
    private static final int DECODE = 1;
    private static final int QUIT = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    /**
     * PREVIEW means a frame is requested or being decoded. SUCCESS means a result went to the
     * activity and scanning waits. DONE is set by quitSynchronously.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final ScanBoletoNumberActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(ScanBoletoNumberActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        // Bound to the main looper, so decode results and the calls into the activity run on the
        // UI thread, whichever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The hints are copied into a new EnumMap, so the puts below do not change the caller's
        // baseHints map.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // Boleto barcodes are Interleaved 2 of 5; Code 128 is kept as the other common 1D code.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.ITF, BarcodeFormat.CODE_128) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new DecodeThread(hints);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check and
        // request the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            Object[] decoded = (Object[]) message.obj;
            // The decoder sends a two-element array holding the Result and a greyscale Bitmap of
            // the decoded area. State is now SUCCESS, so no new frame is requested until
            // restart_preview arrives.
            activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1], 1f);
        } else if (message.what == DECODE_FAILED) {
            // Nothing found in this frame: ask for the next one.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    public void quitSynchronously() {
        // DONE is set first, so any restart_preview handled afterwards does nothing in
        // restartPreviewAndDecode.
        state = State.DONE;
        cameraManager.stopPreview();
        // QUIT stops the decoder's looper. The join then waits at most 500 ms for the thread to
        // end, and the code carries on even if the thread is still alive.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results the decoder posted before quitting, so handleMessage neither requests a
        // frame nor calls the activity after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            // The viewfinder is redrawn each time scanning resumes after a result, and also on the
            // first request.
            activity.drawViewfinder();
        }
    }

    /**
     * Background looper that decodes preview frames (obj = data, arg1 = width, arg2 = height).
     */
    private final class DecodeThread extends Thread {

        private final Map<DecodeHintType, Object> hints;
        /**
         * The latch makes getHandler wait until run has built the handler on this thread. Without
         * it, the constructor's first frame request could read a null handler.
         */
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(Map<DecodeHintType, Object> hints) {
            this.hints = hints;
        }

        /**
         * Blocks the caller until the decoder's handler exists. If the wait is interrupted, it
         * returns whatever handler is set, which may be null.
         */
        Handler getHandler() {
            try {
                handlerInitLatch.await();
            } catch (InterruptedException ie) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // prepare must come before the Handler is created, so that the handler binds to this
            // thread's looper rather than the caller's.
            Looper.prepare();
            final MultiFormatReader reader = new MultiFormatReader();
            // One reader is reused for every frame, with the hints set once.
            reader.setHints(hints);
            handler = new Handler(Looper.myLooper()) {
                private boolean running = true;

                @Override
                public void handleMessage(Message message) {
                    if (!running) {
                        return;
                    }
                    if (message.what == DECODE) {
                        decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        running = false;
                        Looper.myLooper().quit();
                    }
                }
            };
            handlerInitLatch.countDown();
            Looper.loop();
        }

        private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
            Result rawResult = null;
            // A null source skips decoding, leaves rawResult null, and so reports DECODE_FAILED.
            LuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
            if (source != null) {
                try {
                    rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    // not found in this frame
                } finally {
                    // The reset sits in finally, so reader state from this frame never carries
                    // into the next one, whether decoding succeeded or threw.
                    reader.reset();
                }
            }
            if (rawResult != null) {
                // The greyscale Bitmap is built here on the decoder thread, and only the finished
                // Bitmap crosses to the main thread.
                Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED, new Object[]{rawResult, toBitmap(source)}).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
            }
        }

        /** Greyscale picture of the decoded frame area. */
        private Bitmap toBitmap(LuminanceSource source) {
            int w = source.getWidth();
            int h = source.getHeight();
            byte[] matrix = source.getMatrix();
            // One int per matrix byte, w*h in all, in the matrix's row order.
            int[] pixels = new int[w * h];
            for (int i = 0; i < pixels.length; i++) {
                // The mask turns the signed byte into 0..255. Multiplying by 0x010101 copies that
                // value into red, green and blue, and OR-ing 0xFF000000 makes the pixel opaque.
                // For example, grey 0x80 gives 0xFF808080.
                int grey = matrix[i] & 0xff;
                pixels[i] = 0xFF000000 | (grey * 0x00010101);
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
    }
}
