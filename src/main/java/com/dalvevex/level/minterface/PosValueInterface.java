/*
 * Single-method listener that delivers one integer value to its implementer.
 */
package com.dalvevex.level.minterface;

public interface PosValueInterface {
    //间隔监听
    void setValue(int value);
}
