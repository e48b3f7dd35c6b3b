package app.function

/**
 * 处理器接口。
 * @param <V> 处理结果类型。
 */
interface Handler<V>
