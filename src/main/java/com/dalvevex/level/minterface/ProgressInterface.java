/*
 * Single-method listener that receives one integer value, shaped like PosValueInterface.
 */
package com.dalvevex.level.minterface;

public interface ProgressInterface {
    // 进度信息监听器
    void setValue(int value);
}
