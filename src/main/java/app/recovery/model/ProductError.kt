/*
 * Product error kinds, of which Resource.error() always carries OtherError.
 */
package app.recovery.model

enum class ProductError {
    NONetWork,
    OtherError
}
