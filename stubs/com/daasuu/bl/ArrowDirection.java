/* Stand-in for BubbleLayout (com.daasuu.bl): only the members this app calls. */
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
