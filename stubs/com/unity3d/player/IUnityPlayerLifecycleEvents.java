// Stand-in for Unity's IUnityPlayerLifecycleEvents: the player tells its host it unloaded or quit.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
