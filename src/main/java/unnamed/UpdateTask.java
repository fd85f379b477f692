/*
 * Timer job calling game.update() on each run unless the game is paused.
 */
package unnamed;

import java.util.TimerTask;

public final class UpdateTask extends TimerTask {
    
    public UpdateTask(GameCore mainCanvas) {
    	game = mainCanvas;
	}

	public final void run() {    
		if (!game.paused) {
		
			game.update();
		}
    }

	private GameCore game;
}
