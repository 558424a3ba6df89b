// Stand-in for the Vungle SDK (com.vungle.publisher): the settings of a play. No media is played
// here, so they change nothing.
package com.vungle.publisher;

public class AdConfig {

    public void setSoundEnabled(boolean soundEnabled) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
