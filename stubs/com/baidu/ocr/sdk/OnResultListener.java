// Stand-in for Baidu's OCR SDK (com.baidu.ocr.sdk); not the real cloud service: it cannot sign in,
// so every request answers with an error.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
