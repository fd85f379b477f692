/*
 * Timer job calling game.check() on each run unless the game is paused.
 */
package unnamed;

import java.util.TimerTask;

public final class CheckTask extends TimerTask {
    
    public CheckTask(GameCore mainCanvas) {
    	game = mainCanvas;
	}

	public final void run() { 
		if (!game.paused) {
		
			game.check();
		}
    }
    
	
	
	
	private GameCore game;
}
