/*
 * Runs the game as a MIDlet: the first startApp builds, shows and starts the canvas, and the
 * pause, destroy and quit calls are passed on to the canvas and the audio manager.
 */
package GoldenAxe;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameCanvas;

public class GoldenAxe_2 extends MIDlet {
    public static final int MBOOSTER_MAX_INSTANCES = 1;

    private GameCanvas _mCanvas;

    public final void startApp() {
        // The null check keeps a resume after pauseApp from building a second canvas and thread.
        if(_mCanvas == null) {
            _mCanvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(_mCanvas);
            _mCanvas.startThread();
        }
    }

    public final void destroyApp(boolean unconditional) {
        if(Game.gAudioManager != null) {
            Game.gAudioManager.stopAllAudio();
        }
        _mCanvas.close();
    }

    public final void pauseApp() {
        _mCanvas.pause();
    }

    public final void quitApp() {
        // notifyDestroyed does not call destroyApp, so the cleanup is run first.
        destroyApp(false);
        notifyDestroyed();
    }
}
