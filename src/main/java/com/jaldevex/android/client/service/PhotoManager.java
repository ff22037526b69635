/*
 * Static helpers that open the PictureSelector picker for images only, each delivering its result
 * to the calling activity under PictureConfig.CHOOSE_REQUEST. openWithCamera goes straight to the
 * camera. openWithPhotoLib shows the gallery without a camera tile and preselects given media.
 * openCameraAndPhoto shows the gallery with a camera tile. All three load thumbnails through
 * GlideEngine, compress the picked images and, when isCrop is true, crop to the shared aspect
 * ratio.
 */
package com.jaldevex.android.client.service;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.GlideEngine;

import java.util.List;

public class PhotoManager {

    /**
     * x:y
     */
    private static int aspect_ratio_x = 1;
    /**
     * Both values start at 1, giving a square crop frame, and nothing in this class changes them,
     * so every picker here crops 1:1.
     */
    private static int aspect_ratio_y = 1;

    /**
     * Captures one image from the camera; with isCrop the result is cropped under a circular
     * dimmed overlay, with the frame and grid hidden and rotation off.
     */
    public static void openWithCamera(Activity context, boolean isCrop) {
        PictureSelector.create(context)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .previewImage(false)
                .isCamera(true)
                .enableCrop(isCrop)
                .compress(true)
                .sizeMultiplier(1)
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Gallery of up to maxSelectNum images in a 4-column grid. isSingle switches between single
     * and multiple selection, and the items in selectList start out selected when the picker
     * opens.
     */
    public static void openWithPhotoLib(Activity context, int maxSelectNum,
                                        List<LocalMedia> selectList, boolean isSingle,
                                        boolean isCrop
    ) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .sizeMultiplier(1)
                .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(isCrop)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)
                .hideBottomControls(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same grid and selection rules as openWithPhotoLib, but isCamera(true) adds a camera entry
     * and no earlier selection is passed in.
     */
    public static void openCameraAndPhoto(Activity context, int maxSelectNum,
                                          boolean isSingle, boolean isCrop
    ) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(isSingle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(isCrop)
                .compress(true)
                .synOrAsy(true)
                .sizeMultiplier(1)
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)
                .hideBottomControls(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

}
