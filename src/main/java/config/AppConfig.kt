package config

object AppConfig {
    /**
     * Whether found files can be selected for restore and delete; this build has selection on.
     */
    private const val SELECTION_ENABLED = true

    /**
     * Fixed when compiled; callers cannot switch it at run time.
     */
    fun isSelectionEnabled(): Boolean = SELECTION_ENABLED
}
