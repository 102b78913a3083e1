import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs BlockAwayMidlet in headless MicroEmulator, once for the test JVM, and plays canvases of
 * the tests' own, joined as BlockAwayMidlet joins its menu, by painting their frames into screen.
 */
public final class Play
{
	// Options per menu row, as BlockAwayMidlet lists them
	private static final int[] OPTIONS = {1, 5, 10, 5, 5, 7, 3, 5, 2, 4, 2, 1};
	private static BlockAwayMidlet midlet;
	public static Image screen;

	public static synchronized BlockAwayMidlet midlet()
	{
		if (midlet == null)
		{
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BlockAwayMidlet"});
			midlet = (BlockAwayMidlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	// A canvas of the test's own, joined as BlockAwayMidlet joins its menu, past its transition
	public static GameCanvas2 canvas()
	{
		midlet();
		String[][] items = new String[OPTIONS.length][];
		for (int row = 0; row < items.length; row++)
		{
			items[row] = new String[OPTIONS[row]];
			for (int i = 0; i < items[row].length; i++)
			{
				items[row][i] = "Option " + i;
			}
		}
		GameCanvas2 game = new GameCanvas2(items);
		game.setHelp(11, game.helpText, null);
		game.loadRecords();
		screen = Image.createImage(game.getWidth(), game.getHeight());
		paint(game, 101);
		return game;
	}

	// Paints frames as the display does, each with the whole screen as its clip
	public static void paint(GameCanvas2 game, int frames)
	{
		Graphics g = screen.getGraphics();
		for (int i = 0; i < frames; i++)
		{
			g.setClip(0, 0, screen.getWidth(), screen.getHeight());
			game.paint(g);
		}
	}
}
