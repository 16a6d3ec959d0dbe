// Stand-in for a survey SDK listener: no registry serves it.
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
