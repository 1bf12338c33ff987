package etg.extranet.config;

public final class R {

    private R() {
    }
}
