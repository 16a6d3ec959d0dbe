// Stand-in for the survey SDK's panel positions: no registry serves it.
package com.pollfish.constants;

public enum Position {
    TOP_LEFT
}
