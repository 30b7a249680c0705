// Stand-in for Baidu's OCR SDK (com.baidu.ocr.sdk); not the real cloud service: it cannot sign in,
// so every request answers with an error.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;

public class OCR {

    private static OCR sInstance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    /** The access-token sign-in cannot be had here: always answers onError. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void initAccessToken(OnResultListener listener, Context context) {
        listener.onError(new OCRError(OCRError.ACCESS_TOKEN_ERROR, "OCR service not available (stand-in)"));
    }
}
