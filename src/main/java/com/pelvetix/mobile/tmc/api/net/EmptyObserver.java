package com.pelvetix.mobile.tmc.api.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose methods do nothing; callers override the ones they need.
 */
public class EmptyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
