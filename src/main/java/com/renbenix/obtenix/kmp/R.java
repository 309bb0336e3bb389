package com.renbenix.obtenix.kmp;

public final class R {

    private R() {
    }
}
