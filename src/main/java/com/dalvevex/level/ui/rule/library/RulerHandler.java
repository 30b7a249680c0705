/*
 * Callback through which a ruler reports its displayed value or an error.
 */
package com.dalvevex.level.ui.rule.library;

public
interface RulerHandler {
    //显示的精确值
    void markText(String mark);
    //错误信息
    void error(RulerError rulerError);
}
