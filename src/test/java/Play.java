import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;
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

	// The running MIDlet's menu, once it is shown and takes the arrows after its transition
	public static GameCanvas2 menu() throws InterruptedException
	{
		GameCanvas2 menu = midlet().menu;
		int row = menu.selectedRow;
		for (int i = 0; i < 200 && menu.selectedRow == row; i++)
		{
			key(menu, menu.getKeyCode(Canvas.DOWN));
			Thread.sleep(50);
		}
		assertNotEquals(row, menu.selectedRow);
		menu.selectedRow = row;
		return menu;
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

	// Starts a game with menu rows 1 to 10 set to rows
	public static GameCanvas2 start(int[] rows)
	{
		GameCanvas2 game = canvas();
		for (int row = 1; row <= 10; row++)
		{
			game.setSelection(row, rows[row - 1]);
		}
		begin(game);
		return game;
	}

	// FIRE on "Start", then the frames up to the end of the start delay
	public static void begin(GameCanvas2 game)
	{
		game.selectedRow = 0;
		action(game, Canvas.FIRE);
		paint(game, 13);
	}

	// Drops the piece with FIRE and paints until the next one comes
	public static void land(GameCanvas2 game)
	{
		Piece piece = game.piece;
		action(game, Canvas.FIRE);
		for (int i = 0; i < 60 && game.piece == piece; i++)
		{
			paint(game, 1);
		}
		assertNotSame(piece, game.piece);
	}

	// Fills the bottom layer but for the columns the piece's lowest cubes fall into
	public static void fillUnderPiece(GameCanvas2 game)
	{
		Board board = game.board;
		Piece piece = game.piece;
		int lowest = 0;
		for (int i = 2; i < piece.cells.length; i += 3)
		{
			lowest = Math.max(lowest, piece.cells[i]);
		}
		for (int x = 0; x < board.sizeX; x++)
		{
			for (int y = 0; y < board.sizeY; y++)
			{
				board.occupied[x][y][board.sizeZ - 1] = 1;
			}
		}
		for (int i = 0; i < piece.cells.length; i += 3)
		{
			if (piece.cells[i + 2] == lowest)
			{
				board.occupied[(piece.posX >> 8) + piece.cells[i]][(piece.posY >> 8) + piece.cells[i + 1]][board.sizeZ - 1] = 0;
			}
		}
	}

	// Pixels of the colour in a rectangle of the image
	public static int count(Image image, int color, int x, int y, int width, int height)
	{
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, x, y, width, height);
		int count = 0;
		for (int i = 0; i < pixels.length; i++)
		{
			if ((pixels[i] & 0xffffff) == color)
			{
				count++;
			}
		}
		return count;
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

	public static void key(ActionCanvas game, int keyCode)
	{
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
	}

	public static void action(ActionCanvas game, int gameAction)
	{
		key(game, game.getKeyCode(gameAction));
	}
}
