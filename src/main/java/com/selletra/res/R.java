package com.selletra.res;

public final class R {
    private R() {}
}
