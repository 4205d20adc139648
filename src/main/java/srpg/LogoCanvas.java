/*
 * Shows a two-image splash before switching to the load screen. showNotify starts a timer that
 * bumps rec and calls repaint every 100 ms, and paint picks the image from rec: logoA centred on
 * white for ticks 0 to 9, then logoB for ticks 10 to 13. From tick 14 paint ends the sequence and
 * hands control to the midlet. hideNotify cancels the timer, so rec advances only while the canvas
 * is shown, and showNotify replaces any old timer instead of stacking a second one.
 */
package srpg;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends FullCanvas {
    Image logoAImg;
    Image logoBImg;
    Timer timer;
    /**
     * Tick count since the canvas was built, never reset here; at 100 ms per tick logoA shows for
     * about one second and logoB for about 0.4 s.
     */
    int rec;
    GameMIDlet midlet;


    public LogoCanvas(GameMIDlet aMidlet) {
        midlet = aMidlet;
        try {
            logoAImg = Image.createImage("/image/logoA.png");
            logoBImg = Image.createImage("/image/logoB.png");
        } catch (Exception e) {
            // If either image fails to load, the stack trace is printed and construction still
            // completes.
            e.printStackTrace();
        }
    }


    protected void paint(Graphics g) {
        if (rec < 10) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(logoAImg, this.getWidth() / 2, this.getHeight() / 2, g.HCENTER
                    | g.VCENTER);
        } else if (rec >= 10 && rec < 14) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(logoBImg, this.getWidth() / 2, this.getHeight() / 2, g.HCENTER
                    | g.VCENTER);
        } else if (rec >= 14) {
            // From rec 14 on (the timer may tick more than once between paints) the images are
            // dropped, the timer stops and the soft keys are set before the "load" screen takes
            // over.
            logoAImg = null;
            logoBImg = null;
            if (timer != null) {
                timer.cancel();
            }
            setKey(getHeight());
            midlet.setCanvas("load");
        }
    }

    protected void showNotify() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new Task(this), 100, 100);
    }

    protected void hideNotify() {
        if (timer != null) {
            timer.cancel();
        }
    }


    static class Task extends TimerTask {

        private final LogoCanvas canvas;

        Task(LogoCanvas canvas) {
            this.canvas = canvas;
        }

        public void run() {
            canvas.rec++;
            canvas.repaint();
        }
    }

    // Picks soft key codes based on the screen height of the device
    void setKey(int height) {
        // Any other height leaves the GameMIDlet key fields at whatever values they already hold.
        if (height == 208) {
            GameMIDlet.key_menuOk = -6;
            GameMIDlet.key_helpBack = -7;
            GameMIDlet.key_gameMenu = -6;
            GameMIDlet.key_gameOther = -7;
        } else if (height == 204) {
            GameMIDlet.key_menuOk = -22;
            GameMIDlet.key_helpBack = -21;
            GameMIDlet.key_gameMenu = -21;
            GameMIDlet.key_gameOther = -22;
        } else if (height == 220) {
            GameMIDlet.key_menuOk = -6;
            GameMIDlet.key_helpBack = -7;
            GameMIDlet.key_gameMenu = -7;
            GameMIDlet.key_gameOther = -6;
        }
    }
}
