/*
 * Drives a full-screen game canvas as a state machine kept in `state`: 0 menu, 1 main, 2 a
 * one-shot reveal, 3 pause paint, 5 paused, 4 resume, 7 delay, 8 image transition. `paint`
 * dispatches on that state, and several cases move it on after one frame. `keyPressed` edits the
 * menu selection or the help-text scroll, records held keys in `keyFlags`, and then hands most
 * keys to `onKeyAction`. Subclasses supply the main, pause and reveal drawing and the reactions to
 * rows and keys. The constructor passes the canvas and `pace` to a `RepaintTask`.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class ActionCanvas extends GameCanvas {
    private String title; // menu ttl
    private String[][] options; // menu opts
    /**
     * One index per menu row into that row's `options` entry; the constructor starts all of them
     * at 0, the first option.
     */
    private int[] selections; // menu opt curr sel
    public Image background; // background img
    private Image iconImage; // extra img for help

    /**
     * Flipped on every menu paint, so the menu is drawn only on every second paint call.
     */
    private boolean halfFrame = false;
    private int textColor; // menu text color
    private int shadowColor; // menu text shadow color
    private int fillColor; // transition bg fill color

    public int selectedRow;
    /**
     * Stays -1 until `setHelp` sets it, and `selectedRow` never goes below 0, so text mode cannot
     * be entered before a help row is set.
     */
    private int helpRow = -1; // row that toggles the help text
    private boolean textMode = false; // text scrolling mode
    private int textScroll = 0; // line scrolled of string list
    private String[] textLines = null; // lines of help
    private int state = 0; // state: menu, main, xitn, etc
    private Image transitionImage; // img for xitn
    private int previousState; // ret from xition
    /**
     * Bits 1 up, 2 down, 4 left, 8 right, 16 fire and 32 '#'; each is set on press and cleared on
     * release.
     */
    private int keyFlags = 0; // field of key bits
    public int pauseKey = Canvas.KEY_STAR; // key to pause and resume main

    // canvas constructor w/ initialized menu/title
    public ActionCanvas(String[][] options, String background,
                        String title, int textColor, int flags, int pace) {
        super(false);
        setFullScreenMode(true);
        this.textColor = textColor;
        // Halves each 8-bit channel, and the mask drops the bit shifted in from the channel above;
        // for example 0x80C0FF becomes 0x40607F.
        shadowColor = (textColor >> 1) & 0x7F7F7F7F;
        this.options = options;
        this.title = title;
        selections = new int[options.length];
        if (background != null) {
            try {
                // If loading fails, `background` stays null and `paintMenu` fills the screen black
                // instead.
                this.background = Image.createImage(background);
            } catch (Exception e) {
            }
        }
        new RepaintTask(this, pace);
    }

    // idle test for key checks
    public final boolean isIdle() {
        return (state == 1);
    }

    // draw menu arrows
    public final void drawArrow(Graphics g, int type, int x, int y) {
        // Each arrow fits a 9-pixel box at (x, y): five shadow lines widen from the tip (1 to 9
        // pixels), then three text-colored lines one row inside form a smaller triangle on top.
        int loop;
        g.setColor(shadowColor);
        for (loop = 0; loop < 5; loop++) {
            switch (type) {
                case (UP):
                    g.drawLine(x + 4 - loop, y + 2 + loop, x + 4 + loop, y + 2 + loop);
                    break;
                case (DOWN):
                    g.drawLine(x + 4 - loop, y + 6 - loop, x + 4 + loop, y + 6 - loop);
                    break;
                case (RIGHT):
                    g.drawLine(x + 6 - loop, y + 4 - loop, x + 6 - loop, y + 4 + loop);
                    break;
                case (LEFT):
                    g.drawLine(x + 2 + loop, y + 4 - loop, x + 2 + loop, y + 4 + loop);
                    break;
            }
        }
        g.setColor(textColor);
        for (loop = 1; loop < 4; loop++) {
            switch (type) {
                case (UP):
                    g.drawLine(x + 5 - loop, y + 2 + loop, x + 3 + loop, y + 2 + loop);
                    break;
                case (DOWN):
                    g.drawLine(x + 5 - loop, y + 6 - loop, x + 3 + loop, y + 6 - loop);
                    break;
                case (RIGHT):
                    g.drawLine(x + 6 - loop, y + 5 - loop, x + 6 - loop, y + 3 + loop);
                    break;
                case (LEFT):
                    g.drawLine(x + 2 + loop, y + 5 - loop, x + 2 + loop, y + 3 + loop);
                    break;
            }
        }
    }

    // draw text
    public final void drawText(Graphics g, String ln, int pX, int pY,
                               boolean cntr, boolean ttl, boolean ul) {
        int anc;
        anc = (cntr ? (Graphics.TOP | Graphics.HCENTER) :
                (Graphics.TOP | Graphics.LEFT));
        g.setFont(ttl ? Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_LARGE) :
                Font.getFont(Font.FACE_PROPORTIONAL,
                        Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Underlined text is drawn once in white with no shadow.
        if (ul) {
            g.setColor(0xFFFFFF);
            g.drawString(ln, pX, pY, anc);
        } else {
            g.setColor(shadowColor);
            g.drawString(ln, pX, pY, anc);
            // For titles the shadow is drawn at eight offsets around (pX+1, pY+1), giving a
            // one-pixel outline around the final text pass.
            if (ttl) {
                g.drawString(ln, pX + 1, pY, anc);
                g.drawString(ln, pX + 2, pY, anc);
                g.drawString(ln, pX, pY + 1, anc);
                g.drawString(ln, pX + 2, pY + 1, anc);
                g.drawString(ln, pX, pY + 2, anc);
                g.drawString(ln, pX + 1, pY + 2, anc);
                g.drawString(ln, pX + 2, pY + 2, anc);
            }
            g.setColor(textColor);
            g.drawString(ln, pX + 1, pY + 1, anc);
        }
    }

    // image xition with scanline effect; none when the image fails to load
    public final void startTransition(String img, int bgColor) {
        // The fill color is stored even when the image fails to load, but in that case the state
        // is left unchanged.
        fillColor = bgColor;
        try {
            transitionImage = Image.createImage(img);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        previousState = state;
        // State 8 lasts 101 paints: 100 decrements, then on the paint at 0 it still draws and
        // restores the previous state.
        fadeCounter = 100;
        state = 8;
        System.gc();
    }

    // paints nothing for a number of frames, then back to the previous state
    public final void startDelay(int frames) {
        previousState = state;
        // Because the countdown restores only once it reaches 0, the delay lasts frames+1 paints.
        fadeCounter = frames;
        state = 7;
        System.gc();
    }

    // one reveal paint, then main
    public final void startReveal() {
        // The next paint calls `paintReveal` once with the current selections and then switches to
        // main.
        state = 2;
    }

    // menu of program
    public final void showMenu() {
        state = 0;
    }

    // canvas paint func
    public final void paint(Graphics g) {
        switch (state) {
            case (0): // paint menu
                paintMenu(g);
                break;
            case (1): // paint main
                paintMain(g);
                break;
            case (2): // paint reveal
                paintReveal(g, selections);
                state = 1;
                break;
            case (3): // paint pause
                paintPause(g);
                // State 5 matches no case, so nothing is painted until the pause key moves it to 4.
                state = 5;
                break;
            case (8):
                g.setColor(fillColor);
                int cW = g.getClipWidth();
                int cH = g.getClipHeight();
                g.fillRect(0, 0, cW, cH);
                g.drawImage(transitionImage, cW >> 1, cH >> 1,
                        Graphics.VCENTER | Graphics.HCENTER);
                // `nLines` is 100-`fadeCounter` while the counter is above 15, so bars are drawn
                // only at counts 100..85 and 15..0. At 100 the gap is 0, so the bars tile the
                // whole screen in the fill color. At 85 the bars are 2 pixels tall every 16
                // pixels. From 84 to 16 the image shows uncovered, and the closing steps run the
                // gap back down to 0.
                int nLines = (fadeCounter > 15 ? 100 - fadeCounter :
                        fadeCounter);
                if (nLines <= 15) {
                    // Starting at -(`nLines`/2) shifts the bar grid by half a gap.
                    for (int cY = -(nLines >> 1); cY < cH;
                         cY += (1 + nLines)) {
                        g.fillRect(0, cY, cW, 2);
                    }
                }
                // falls through to the countdown
            case (7): // count down, then restore previous state
                if (fadeCounter > 0) {
                    fadeCounter--;
                } else {
                    // The image reference is dropped once the transition ends; a plain delay
                    // restores the state the same way.
                    state = previousState;
                    transitionImage = null;
                }
                break;
            // Reached only after the pause key is pressed in state 5.
            case (4): // back to main
                state = 1;
                break;
            case (6): // do nothing
                break;
        }
    }

    public abstract void paintMain(Graphics g);

    public abstract void paintPause(Graphics g);

    /**
     * Shared countdown for states 7 and 8; each starter overwrites it along with `previousState`.
     */
    private int fadeCounter; // counter for xition

    public abstract void paintReveal(Graphics g, int[] sels);

    /**
     * Called on fire in the menu for any row except the help row.
     */
    public abstract void onRowSelected(int row);

    /**
     * Receives every pressed key once, after any menu handling; presses of '#' and the pause key
     * are passed on too.
     */
    public abstract void onKeyAction(int keyCode);

    // over-riden key pressed func
    public final void keyPressed(int keyCode) {
        int gcode = getGameAction(keyCode);
        switch (gcode) {
            case (UP):
                keyFlags |= 1;
                if (state == 0) {
                    if (textMode) {
                        // Scrolls the help text five lines at a time; the `textMode` branch runs
                        // only while the menu is showing.
                        if ((textScroll -= 5) < 0) textScroll = 0;
                    } else {
                        if (selectedRow > 0) selectedRow--;
                    }
                }
                break;
            case (DOWN):
                keyFlags |= 2;
                if (state == 0) {
                    if (textMode) {
                        // Clamps so the last window starts five lines before the end; for example,
                        // with 12 lines a scroll of 5 then 10 stops at 7. With fewer than 5 lines,
                        // the next check forces the scroll to 0.
                        if ((textScroll += 5) >
                                (textLines.length - 5)) {
                            textScroll = (textLines.length - 5);
                        }
                        if (textScroll < 0) textScroll = 0;
                    } else {
                        if (selectedRow < (selections.length - 1)) {
                            selectedRow++;
                        }
                    }
                }
                break;
            case (LEFT):
                keyFlags |= 4;
                if ((state == 0) && (!textMode)) {
                    // Rows with only one option do not cycle, and the selection stops at either
                    // end without wrapping.
                    if ((options[selectedRow].length > 1) &&
                            (selections[selectedRow] > 0))
                        selections[selectedRow]--;
                }
                break;
            case (RIGHT):
                keyFlags |= 8;
                if ((state == 0) && (!textMode)) {
                    if ((options[selectedRow].length > 1) &&
                            (selections[selectedRow] < (options[selectedRow].length - 1)))
                        selections[selectedRow]++;
                }
                break;
            case (FIRE):
                keyFlags |= 16;
                if ((state == 0)) {
                    // Fire on the help row toggles between the option display and the help text
                    // instead of notifying the subclass.
                    if (selectedRow == helpRow) {
                        textMode = !textMode;
                    } else {
                        onRowSelected(selectedRow);
                    }
                }
                break;
            default:
                switch (keyCode) {
                    case (Canvas.KEY_POUND):
                        keyFlags |= 32;
                        onKeyAction(keyCode);
                        return;
                    default:
                        // The pause key is seen only for keys with no game action, and never when
                        // it equals '#'. In main it requests the pause paint; after that
                        // paint (state 5) it returns to main through state 4.
                        if (keyCode == pauseKey) {
                            if (state == 5) state = 4;
                            if (state == 1) state = 3;
                        }
                        onKeyAction(keyCode);
                        return;
                }
        }
        onKeyAction(keyCode);
    }

    // over-riden key rels func
    public final void keyReleased(int keyCode) {
        int gcode = getGameAction(keyCode);
        switch (gcode) {
            case (UP):
                // Each mask clears a single flag bit; masks keep only the low eight bits, which
                // covers all six flags in use.
                keyFlags &= 0xfe;
                break;
            case (DOWN):
                keyFlags &= 0xfd;
                break;
            case (LEFT):
                keyFlags &= 0xfb;
                break;
            case (RIGHT):
                keyFlags &= 0xf7;
                break;
            case (FIRE):
                keyFlags &= 0xef;
                break;
            default:
                if (keyCode == Canvas.KEY_POUND) keyFlags &= 0xdf;
                break;
        }
    }

    /**
     * The help row should index a menu row, and lines must be non-null before that row is fired,
     * since scrolling and painting read `textLines.length`.
     */
    public final void setHelp(int row, String[] lines, Image icon) {
        helpRow = row;
        textLines = lines;
        iconImage = icon;
    }

    // draw menu
    private void paintMenu(Graphics g) {
        halfFrame = !halfFrame;
        if (halfFrame) return;
        int mHeight = getHeight();
        int mWidth = getWidth();
        if (background != null) {
            g.drawImage(background, mWidth >> 1, mHeight >> 1,
                    Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.setColor(0x000000);
            g.fillRect(0, 0, mWidth, mHeight);
        }
        if (textMode) {
            int chrIdx, line, pY = 0;
            char[] tmpln;
            // At most 12 lines are shown, each 12 pixels below the last.
            int lnLimit = textScroll + 12;
            if (lnLimit > textLines.length) lnLimit = textLines.length;
            for (line = textScroll; line < lnLimit; line++) {
                tmpln = textLines[line].toCharArray();
                try {
                    // An empty line throws on `tmpln[0]`; the catch skips it, but `pY` still
                    // advances, so it shows as a blank line.
                    if (tmpln[0] != '#') {
                        // Restores the full clip, because the icon branch narrows it to one tile.
                        g.setClip(0, 0, mWidth, mHeight);
                        drawText(g, textLines[line], mWidth >> 1, pY,
                                true, false, false);
                    } else {
                        // "#" lines hold 3-digit tile indices into the icon sheet
                        int pX = (mWidth >> 1) - ((tmpln.length - 1) << 2) - 24;
                        for (chrIdx = 1; chrIdx < tmpln.length; chrIdx += 4) {
                            // Subtracting 48, the code of '0', turns three digit characters into a
                            // number; "034" gives 34.
                            int tile = ((tmpln[chrIdx] - 48) * 100) +
                                    ((tmpln[chrIdx + 1] -
                                            48) * 10) + (tmpln[chrIdx + 2] - 48);
                            pX += 17 + 15;
                            // The icon sheet is read as a grid of 16-pixel tiles, 16 per row. For
                            // tile 34 (0x22) the low nibble gives xoff 32 and the high nibble
                            // gives yoff 32.
                            int xoff = (tile & 0x0f) << 4;
                            int yoff = (tile & 0xf0);
                            // The 16×16 clip leaves only the chosen tile visible while the whole
                            // sheet is drawn shifted by the offsets.
                            g.setClip(pX, pY - 2, 16, 16);
                            g.drawImage(iconImage, pX - xoff,
                                    (pY - 2) - yoff, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } catch (Exception e) {
                }
                pY += 12;
            }
        } else {
            // The title is drawn large, 50 pixels above center, and the chosen option of the
            // current row is drawn at center.
            drawText(g, title, (mWidth >> 1), ((mHeight >> 1) - 50),
                    true, true, false);
            drawText(g, options[selectedRow][selections[selectedRow]],
                    (mWidth >> 1), (mHeight >> 1), true, false, false);
            // Arrows appear only where a move is possible: up or down to another row, left or
            // right to another option.
            if (selectedRow > 0) {
                drawArrow(g, UP, (mWidth >> 1) - 3, (mHeight >> 1) - 10);
            }
            if (selectedRow < (selections.length - 1)) {
                drawArrow(g, DOWN, (mWidth >> 1) - 3, (mHeight >> 1) + 12);
            }
            if (selections[selectedRow] > 0) {
                drawArrow(g, LEFT, (mWidth >> 1) - 63, (mHeight >> 1));
            }
            if (selections[selectedRow] < (options[selectedRow].length - 1)) {
                drawArrow(g, RIGHT, (mWidth >> 1) + 53, (mHeight >> 1));
            }
        }
    }

    // menu stuff getters/setters
    public final void setSelection(int row, int val) {
        // `val` should stay within 0..options[row].length-1, since `paintMenu` indexes options
        // with it.
        selections[row] = val;
    }

    public final int getSelection(int row) {
        // Rows outside the range return -1 instead of throwing.
        if ((selections.length > row) && (row >= 0)) {
            return selections[row];
        } else {
            return -1;
        }
    }
}
