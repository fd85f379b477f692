/*
 * Timer task that calls the owning GameCore's refresh on each run unless that GameCore's paused
 * flag is set.
 */
package unnamed;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
    private GameCore owner;

    public RefreshTask(GameCore mainCanvas) {
        owner = mainCanvas;
    }


    public final void run() {
        if (!owner.paused)
            owner.refresh();
    }
}
