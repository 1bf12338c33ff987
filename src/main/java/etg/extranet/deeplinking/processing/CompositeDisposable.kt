package etg.extranet.deeplinking.processing

/**
 * Collects registrations so that they can all be removed at once.
 */
class CompositeDisposable : Disposable {

    private val disposables = mutableListOf<Disposable>()

    operator fun plusAssign(disposable: Disposable) {
        disposables += disposable
    }

    /**
     * Disposes every collected registration and forgets them, so a second call does nothing.
     */
    override fun dispose() {
        disposables.forEach(Disposable::dispose)
        disposables.clear()
    }
}
