package etg.extranet.deeplinking;

public final class R {

    private R() {
    }
}
