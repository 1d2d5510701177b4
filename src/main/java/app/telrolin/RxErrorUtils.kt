/*
 * Three copies of one disposed-check error helper, one per emitter type; the JvmName annotations
 * give each its own JVM method name, since the erased signatures would otherwise clash.
 */
package app.telrolin

import app.map.telrolin.TelroLinResult
import app.map.telrolin.MapRegion
import io.reactivex.SingleEmitter

// Forwards the error only while the emitter has not been disposed.
@JvmName("onErrorIfNotDisposedTelroLinResult")
fun SingleEmitter<TelroLinResult>.onErrorIfNotDisposed(throwable: Throwable) { if (!isDisposed) onError(throwable) }
@JvmName("onErrorIfNotDisposedLong")
fun SingleEmitter<Long>.onErrorIfNotDisposed(throwable: Throwable) { if (!isDisposed) onError(throwable) }
@JvmName("onErrorIfNotDisposedMapRegion")
fun SingleEmitter<MapRegion>.onErrorIfNotDisposed(throwable: Throwable) { if (!isDisposed) onError(throwable) }
