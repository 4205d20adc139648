/*
 * Stores an NPC's tile position and one of three sprite frames, and draws it by clipping an 18x24
 * cell at 20-pixel tile spacing.
 */
package srpg;

import javax.microedition.lcdui.Graphics;

public class NPCBase {
    static final int type_0 = 0;
    static final int type_1 = 1;
    static final int type_2 = 2;
    int x;
    int y;
    int type;

    public NPCBase(int aX, int aY, int aType) {
        x = aX;
        y = aY;
        type = aType % 3;
    }

    public void drawNPC(Graphics g) {
        g.setClip(x * 20, y * 20, 18, 24);
        g.drawImage(GameMIDlet.npcImg, x * 20 - 18 * type, y * 20, g.TOP | g.LEFT);
    }
}
