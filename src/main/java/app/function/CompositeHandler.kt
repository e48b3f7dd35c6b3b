package app.function

/**
 * 组合处理器和动作的接口。
 * @param <T> 参数类型。
 * @param <V> 返回值类型。
 * @see Handler
 * @see Action
 */
interface CompositeHandler<T, V> : Action<T, V>, Handler<V>
