/*
 * Stand-in for the key-event log writer (com.obvolor.keyeventwrite), a vendor library that is not
 * served by any registry. It accepts each line and writes nothing.
 */
package com.obvolor.keyeventwrite;

public final class KeyEventWrite {
    private KeyEventWrite() {
    }

    public static void write(String event) {
    }
}
