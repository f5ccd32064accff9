/*
 * Delivers either a parsed response through onNext or a failure through onError.
 */
package com.evnoto.cardbook.base;

public interface ObserverResponseListener<T> {
    void onError(Throwable e);

    void onNext(T response);
}
