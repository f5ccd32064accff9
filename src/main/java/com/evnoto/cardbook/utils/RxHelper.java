/*
 * Supplies a reusable transformer that subscribes a Single on the IO scheduler and delivers its
 * result on the Android main thread.
 */
package com.evnoto.cardbook.utils;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Apply it with compose(): subscribeOn picks the subscription thread, and observeOn moves
     * downstream callbacks.
     */
    public static <T> SingleTransformer<T, T> handleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
