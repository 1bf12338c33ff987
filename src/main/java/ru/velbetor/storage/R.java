package ru.velbetor.storage;

public final class R {
    private R() {
    }
}
