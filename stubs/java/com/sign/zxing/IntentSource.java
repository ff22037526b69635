// Stand-in for the zxing-android IntentSource of the com.sign.zxing scanner (not served): how the scan screen was started.
package com.sign.zxing;

public enum IntentSource {
    NATIVE_APP_INTENT,
    NONE
}
