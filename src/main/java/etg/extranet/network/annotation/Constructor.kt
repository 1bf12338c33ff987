package etg.extranet.network.annotation

/**
 * Маркер, который помогает понимать, какой класс, в каких других
 * классах и как используется в контексте конкретно бизнес логики, без использования di-провайдеров.
 * */
@Retention(AnnotationRetention.SOURCE)
annotation class Constructor
