package app.recovery.model

/**
 * A generic class that holds a value with its loading status.
 * @param T type of the data
 * @param E type of the message
 */
data class Resource<out T, out E>(@JvmField val status: Int, @JvmField val data: T?, @JvmField val message: E?) {

    companion object ResourceFactory {
        /**
         * Status code of error resources.
         */
        private const val STATUS_ERROR = 2

        /**
         * Returns a new error Resource with null data and OtherError as its message.
         */
        fun error(): Resource<Nothing, ProductError> {
            return Resource(
                STATUS_ERROR,
                null,
                ProductError.OtherError
            )
        }
    }
}
