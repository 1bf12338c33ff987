package etg.extranet.user;

public final class R {
    private R() {
    }
}
