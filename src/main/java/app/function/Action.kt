package app.function

/**
 * 同时是 [Handler] 和单参函数的动作。
 *
 * @param <T> 此操作的参数类型。
 * @param <V> 此操作返回值类型。
 */
interface Action<T, V> : Handler<V>, (T) -> V {

    /**
     * 抽象动作的运行方法
     */
    fun run()
}
