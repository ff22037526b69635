/*
 * Callbacks for decrypting a boleto PDF: one success path with the response, and separate
 * no-argument outcomes for a wrong password, no boleto found, and decryptBoletoPdfReply.
 */
package com.jaldevex.android.client.listener;

import cn.com.zenvifen.httpclient.network.model.DecryptBoletoPdfResponse;
import cn.com.zenvifen.ui.listener.BasePresentListener;

public interface DecryptBoletoPdfListener extends BasePresentListener {
    void decryptBoletoPdfSuccess(DecryptBoletoPdfResponse response);
    void decryptBoletoPdfPasswordIncorrect();
    void decryptNoBoletoInPdf();
    void decryptBoletoPdfReply();
}
