package srpg;

import javax.microedition.lcdui.Graphics;

/**
 * Tiles are 20x20 cells cut from mapRecImg, a sheet sheetColumns tiles wide.
 */
public class CellBase {

	int sheetColumns = 8;
	int xs, ys;

	int imgIndex;

	boolean canThrough;
	boolean canFightThrough;
	boolean canFlyThrough;

	// draws the 20x20 tile at the given pixel position
	protected void drawCell(Graphics g, int x, int y) {
		// An imgIndex of 0 or less draws nothing. Index 11 on an 8-wide sheet is column 3, row 1,
		// so the sheet shifts by (-60, -20).
		if (imgIndex > 0) {
			g.setClip(x, y, 20, 20);
			g.drawImage(GameMIDlet.mapRecImg, x - (this.imgIndex % this.sheetColumns)
					* 20, y - (this.imgIndex / this.sheetColumns)
					* 20, Graphics.LEFT | Graphics.TOP);

		}
	}

	// draws the 20x20 tile at its own grid position
	protected void drawCell(Graphics g) {
		if (imgIndex > 0) {
			// The clip keeps the shifted sheet inside this one cell.
			g.setClip(xs * 20, ys * 20,
					20, 20);
			g.drawImage(GameMIDlet.mapRecImg, xs * 20
					- (imgIndex % this.sheetColumns) * 20, ys
					* 20 - (this.imgIndex / this.sheetColumns)
					* 20, Graphics.LEFT | Graphics.TOP);

		}
	}

}
