package app.telrolin

import app.map.telrolin.TelroLinResult
import app.map.telrolin.MapRegion
import g.a.a0

// Forwards the error only while the emitter has not been disposed.
@JvmName("onErrorIfNotDisposedTelroLinResult")
fun a0<TelroLinResult>.onErrorIfNotDisposed(throwable: Throwable) { if (!isDisposed) onError(throwable) }
/**
 * Distinct JVM names are required because the three overloads erase to the same signature.
 */
@JvmName("onErrorIfNotDisposedLong")
fun a0<Long>.onErrorIfNotDisposed(throwable: Throwable) { if (!isDisposed) onError(throwable) }
@JvmName("onErrorIfNotDisposedMapRegion")
fun a0<MapRegion>.onErrorIfNotDisposed(throwable: Throwable) { if (!isDisposed) onError(throwable) }
