package com.renbenix.obtenix.kmp.client.phone;

public final class R {

    private R() {
    }
}
