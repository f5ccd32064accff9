/*
 * Views attached to presenters implement this; getError receives an error type code.
 */
package com.evnoto.cardbook.base;

public interface BaseView {
    /**
     * 异常情况界面处理
     */
    public void getError(int type);
}
