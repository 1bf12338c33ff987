package etg.extranet.devmenu;

public final class R {
    private R() {
    }
}
