/*
 * Declares one authentication entry point taking a CancellationSignal, a result callback and two
 * boolean flags.
 */
package com.solnevel.biometriclib;

import android.os.CancellationSignal;

/**
 * Biometric authentication compatibility interface
 */
interface IBiometricPromptImpl {

    void authenticate(CancellationSignal cancel, final BiometricPromptManager.OnBiometricIdentifyCallback callback,
                      boolean noPro, boolean noCancel);
}
