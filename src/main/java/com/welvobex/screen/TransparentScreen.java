package com.welvobex.screen;

/** Marker interface for menu screens. */
public interface TransparentScreen {
}
