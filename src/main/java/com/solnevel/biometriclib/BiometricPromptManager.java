/*
 * Wraps the platform BiometricPrompt behind a small callback interface and a device-readiness
 * check. The constructor creates the API 28 implementation only on Android P or newer. On older
 * releases, authenticate answers at once with a hardware-not-present error. One authenticate
 * overload takes the caller's CancellationSignal; the other makes a fresh one and wraps the
 * callback so that an extra listener runs on cancel. isBiometricPromptEnable asks BiometricManager
 * on Q and newer, and checks fingerprint and keyguard on P.
 */
package com.solnevel.biometriclib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint check through the platform BiometricPrompt (API 28+).
 * noCancel: the prompt's button offers the password (onUsePassword(noPro)) instead of cancelling
 * (onCancel). Dismissing the prompt also reports onCancel; a cancelled signal reports onError.
 */
public class BiometricPromptManager {

    private final Activity mActivity;
    /**
     * Stays null below API 28. authenticate tests for this before using it.
     */
    private IBiometricPromptImpl mImpl;

    /**
     * isPassCodeNeed receives the noPro flag given to authenticate, unchanged.
     */
    public interface OnBiometricIdentifyCallback {
        void onUsePassword(boolean isPassCodeNeed);

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    public BiometricPromptManager(Activity activity) {
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mImpl = new BiometricPromptApi28(activity);
        }
    }

    public void authenticate(CancellationSignal cancel, OnBiometricIdentifyCallback callback,
                             boolean noPro, boolean noCancel) {
        if (mImpl == null) {
            // Reported synchronously with an empty reason, and no prompt is shown.
            callback.onError(BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT, "");
            return;
        }
        mImpl.authenticate(cancel, callback, noPro, noCancel);
    }

    /**
     * Starts with a fresh signal; onCancelListener runs when the user cancels the prompt, before
     * callback.onCancel.
     */
    public void authenticate(CancellationSignal.OnCancelListener onCancelListener,
                             OnBiometricIdentifyCallback callback, boolean noPro, boolean noCancel) {
        // The signal is created here and never returned, so a caller of this overload cannot
        // cancel the prompt from code.
        authenticate(new CancellationSignal(), new OnBiometricIdentifyCallback() {
            @Override
            public void onUsePassword(boolean isPassCodeNeed) {
                callback.onUsePassword(isPassCodeNeed);
            }

            @Override
            public void onSucceeded() {
                callback.onSucceeded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

            @Override
            public void onError(int code, String reason) {
                callback.onError(code, reason);
            }

            @Override
            public void onCancel() {
                // The listener runs before the caller's onCancel. The other four callbacks pass
                // straight through.
                onCancelListener.onCancel();
                callback.onCancel();
            }
        }, noPro, noCancel);
    }

    /**
     * True when the device can show the prompt: hardware present, a fingerprint enrolled and the
     * screen lock set.
     */
    public boolean isBiometricPromptEnable() {
        // Only BIOMETRIC_SUCCESS counts. Any other result, or a missing service, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager manager = mActivity.getSystemService(BiometricManager.class);
            return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FingerprintManager fingerprint = mActivity.getSystemService(FingerprintManager.class);
            KeyguardManager keyguard = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
            // On P, all of these must hold: a fingerprint service with hardware, at least one
            // enrolled fingerprint, and a keyguard that is secure.
            return fingerprint != null && fingerprint.isHardwareDetected()
                    && fingerprint.hasEnrolledFingerprints()
                    && keyguard != null && keyguard.isKeyguardSecure();
        }
        // Below P no implementation exists (mImpl is null), so false agrees with what authenticate
        // would report.
        return false;
    }

    private static class BiometricPromptApi28 implements IBiometricPromptImpl {
        private final Activity mActivity;

        BiometricPromptApi28(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void authenticate(CancellationSignal cancel, final OnBiometricIdentifyCallback callback,
                                 boolean noPro, boolean noCancel) {
            // The title, description and button labels are fixed strings rather than resources, so
            // they do not change with the device language.
            BiometricPrompt prompt = new BiometricPrompt.Builder(mActivity)
                    .setTitle("Impressão digital")
                    .setDescription("Toque no sensor para continuar")
                    .setNegativeButton(noCancel ? "Usar senha" : "Cancelar", mActivity.getMainExecutor(),
                            (dialog, which) -> {
                                // noCancel decides both the button label and its action. True
                                // calls onUsePassword(noPro); false calls onCancel.
                                if (noCancel) {
                                    callback.onUsePassword(noPro);
                                } else {
                                    callback.onCancel();
                                }
                            })
                    .build();
            // A null signal is replaced, so the platform call always gets one. All callbacks run
            // on the activity's main executor.
            prompt.authenticate(cancel != null ? cancel : new CancellationSignal(), mActivity.getMainExecutor(),
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // A user cancel goes to onCancel rather than onError. Every other code
                            // passes through with its text, or with "" when the text is null.
                            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                                callback.onCancel();
                            } else {
                                callback.onError(errorCode, errString == null ? "" : errString.toString());
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            callback.onSucceeded();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // A failed attempt leaves the prompt open, so onFailed can fire
                            // several times before a success or an error.
                            callback.onFailed();
                        }
                    });
        }
    }
}
