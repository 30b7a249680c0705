/*
 * Single-method callback that passes one path string to its implementer.
 */
package com.dalvevex.level.minterface;

public interface RealOcrCallback {
    // 截图之后进行OCR识别，传递相应结果路径
    void ocrPath(String path);
}
