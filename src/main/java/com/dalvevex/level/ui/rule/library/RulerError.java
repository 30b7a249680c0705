/*
 * Carries an integer error code and a fixed message chosen by a switch over the three code
 * constants; both fields are package-private, so only this package reads them directly.
 */
package com.dalvevex.level.ui.rule.library;

public
class RulerError {
    public final static int ERROR_AUTHOR = 0;
    public final static int ERROR_OVER = 1;
    public final static int ERROR_NEGATIVE = 2;


    int code;
    String errorMsg;

    /**
     * An unknown code leaves errorMsg null.
     */
    public RulerError(int code) {
        this.code = code;
        switch (code) {
            case ERROR_AUTHOR:
                errorMsg = "参数不正确";
                break;
            case ERROR_OVER:
                errorMsg = "数值越界";
                break;
            case ERROR_NEGATIVE:
                errorMsg = "为负数";
                break;
        }
    }
}
