package app.telemetry

/**
 * A tagged logger. The application registers the tags of its start-up classes in [getClassTags]
 * before anything logs; those tags are kept as written.
 */
class Logger(val tag: String) {

    companion object {
        /**
         * This is a plain HashMap, so the tags are filled in before anything logs.
         */
        private val classTags = HashMap<Class<*>, String>()

        @JvmStatic
        fun getClassTags(): MutableMap<Class<*>, String> = classTags
    }
}
