package ru.velbetor.language.model

/**
 * Стандартная модель языка
 *
 * Enum может содержать только идентификатор страны для использования в файлах с локализацией и
 * языком
 *
 * @property country идентификатор страны для использования в файлах с локализацией и языком
 */
enum class Language(val country: String) {
    RU("RU"),
    /**
     * The country code is not always the constant's name: EN maps to US, PT to BR, EL to GR.
     */
    EN("US"),
    DE("DE"),
    ES("ES"),
    IT("IT"),
    PT("BR"),
    FR("FR"),
    PL("PL"),
    HU("HU"),
    RO("RO"),
    EL("GR"),
    BG("BG"),
    TR("TR"),
    SR("RS"),
    AR("SA"),
    VI("VN"),
    JA("JP"),
    NL("NL")
}
