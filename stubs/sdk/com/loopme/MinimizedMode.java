// Stand-in for the LoopMe SDK (com.loopme): where a banner plays when scrolled away (unused here).
package com.loopme;

public class MinimizedMode {
}
