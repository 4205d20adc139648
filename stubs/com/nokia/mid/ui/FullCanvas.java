/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves. Written from its
 * callers in srpg: an abstract Canvas that takes the whole display, so every screen gets the full
 * height (220 on MicroEmulator's default device).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
