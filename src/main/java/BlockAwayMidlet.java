/*
 * Starts the block game. On first launch it loads piece resources, creates the shared random
 * source, builds the menu canvas from a table of option rows, restores saved selections and
 * scores, then shows the menu. On exit the canvas saves them again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BlockAwayMidlet extends MIDlet
{
	/**
	 * Set before the menu is built, because the menu constructor's logo already draws random cubes
	 * from it.
	 */
	public static BoundedRandom random;
	public GameCanvas2 menu;

	public void startApp()
	{
		// A resume after pauseApp keeps the running game and the menu selections.
		if (menu != null)
		{
			Display.getDisplay(this).setCurrent(menu);
			return;
		}
		Piece.loadResources(this);
		random = new BoundedRandom();

		// GameCanvas2 reads selections by row index, so rows and entries must keep this order: row
		// 1 is the game type, 2 the level, and 3 to 5 the sizes.
		String[][] menuItems = {
			{"Start"},
			{"Custom game",
			"Round game",
			"Flat fun preset",
			"3Dmania preset",
			"Out of control preset"},
			{"Level 0",
			"Level 1",
			"Level 2",
			"Level 3",
			"Level 4",
			"Level 5",
			"Level 6",
			"Level 7",
			"Level 8",
			"Level 9"},
			{"Width : 3",
			"Width : 4",
			"Width : 5",
			"Width : 6",
			"Width : 7"},
			{"Height : 3",
			"Height : 4",
			"Height : 5",
			"Height : 6",
			"Height : 7"},
			{"Depth : 9",
			"Depth : 10",
			"Depth : 11",
			"Depth : 12",
			"Depth : 13",
			"Depth : 14",
			"Depth : 15"},
			{"Flat blockset",
			"Basic blockset",
			"Extended blockset"},
			{"Zoom off",
			"Zoom to fit",
			"Zoom 25 %",
			"Zoom 40 %",
			"Zoom 60%"},
			{"Shadow off",
			"Shadow on"},
			{"Normal camera",
			"Near camera",
			"Far camera",
			"Adaptative perspective"},
			{"Shift colors off",
			"Shift colors on"},
			{"How to play/Hi-scores"}
		};

		menu = new GameCanvas2(menuItems);
		
		menu.setHelp(11, menu.helpText, null);
		
		menu.loadRecords();
		
		Display.getDisplay(this).setCurrent(menu);
		
	}
	
	public void pauseApp()
	{
	}
	
	public void destroyApp(boolean cond)
	{
		menu.saveRecords();
	}
}
