package app.recovery

class ScanSettings {

    /**
     * Holds a toggle state and an optional display label.
     */
    class SettingValue {
        var enabled: Boolean = false
        var label: String? = null
    }
}
