/*
 * Wraps a callback object in an Observable. onSubscribe produces values on the io scheduler, and
 * each value or the error is delivered on the Android main thread.
 */
package com.shockwave.base_ads.base

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Runs onSubscribe off the main thread and answers onResponse / onError on it. */
class BaseRx<T> {

    /**
     * Disposing the returned Disposable stops any later onResponse or onError calls.
     */
    fun create(callBack: BaseRxCallBack<T>): Disposable {
        // onResponse runs once for each emitter.onNext call; completing the emitter triggers no
        // callback.
        return Observable.create<T> { callBack.onSubscribe(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callBack.onResponse(it) }, { callBack.onError(it) })
    }

    abstract class BaseRxCallBack<T> {
        abstract fun onSubscribe(emitter: ObservableEmitter<T>)
        abstract fun onResponse(result: T)
        abstract fun onError(e: Throwable)
    }
}
