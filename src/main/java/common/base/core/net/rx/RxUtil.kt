/*
 * Gives a transformer that subscribes upstream work on the RxJava io scheduler and delivers items
 * to downstream operators on the Android main thread. Apply it with compose on an Observable.
 */
package common.base.core.net.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 网络请求线程切换：在 io 线程请求，回到主线程处理结果
 */
object RxUtil {
    /**
     * Generic in the item type; each call builds a new transformer.
     */
    fun <T : Any> applySchedulers(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
}
