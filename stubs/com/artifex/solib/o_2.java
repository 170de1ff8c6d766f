// Stand-in for the document engine's obfuscated render callback (o_2): a(result) is called when a
// page render ends, with 0 for success.
package com.artifex.solib;

public interface o_2 {
    void a(int result);
}
