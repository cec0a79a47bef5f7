// Stand-in for Nokia's UI API (com.nokia.mid.ui.FullCanvas), which no registry serves:
// only what Casino VIP uses, a full-screen canvas and the codes of the two soft keys.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
