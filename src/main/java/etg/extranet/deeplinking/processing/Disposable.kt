package etg.extranet.deeplinking.processing

/**
 * Handle returned by each add method of the processing unit; calling dispose removes that listener
 * again.
 */
public interface Disposable {

    public fun dispose()
}
