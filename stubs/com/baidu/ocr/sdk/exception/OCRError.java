// Stand-in for Baidu's OCR SDK (com.baidu.ocr.sdk); not the real cloud service: it cannot sign in,
// so every request answers with an error.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    /** The sign-in for an access token failed. */
    public static final int ACCESS_TOKEN_ERROR = 110;

    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
