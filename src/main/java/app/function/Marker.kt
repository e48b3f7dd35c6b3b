package app.function

/**
 * 标记接口。
 * @param <T> 类型参数。
 */
interface Marker<T>
