// Stand-in for the native game engine's player interface (only the nested message callback).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
