package etg.extranet.core;

public final class R {

    private R() {
    }
}
