/*
 * Single-method callback interface that delivers a recognized string to its implementer.
 */
package com.dalvevex.level.minterface;

public interface OCRCallback {
    // 截图之后进行OCR识别，传递识别出的文字
    void ocrString(String getLastHalf);
}
