/*
 * Handed to the progress dialog handler through initProgressDialog in the base activity and
 * fragment.
 */
package com.evnoto.cardbook.base;

public interface ProgressCancelListener {

    /**
     * 进度条cancel时调用的方法
     */
    void onCancelProgress();
}
