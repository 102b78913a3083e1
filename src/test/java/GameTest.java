/*
 * Drives the game through Play as a player would: key presses go through keyPressed and
 * keyReleased, frames are painted into Play.screen, and results are read from GameCanvas2 and
 * Board fields or from pixel colours. Most tests use a fresh canvas, but all share the one running
 * MIDlet, its menu and its record store, so tests that change the menu put it back. Board.project
 * uses the last Board built, so projected points are read right after the game they concern
 * starts.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One test a job of the game. Menu rows 1 to 10 in start's arrays: mode, level, width, height,
 * depth, blockset, zoom, shadow, camera, colors.
 */
public class GameTest
{
	/**
	 * Counted in a strip over the middle third of the screen, 30 to 50 pixels down, to tell
	 * whether text is drawn there.
	 */
	private static final int TEXT_COLOR = 0xcfff7f;

	private static int[] pixels(Image image)
	{
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return pixels;
	}

	// The colour of the buffer where a point of the pit projects
	private static int pixel(Image image, int[] point)
	{
		int[] xy = Board.project(point);
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, xy[0], xy[1], 1, 1);
		return rgb[0];
	}

	@Test
	public void startShowsTheMenuOverTheLogo() throws Exception
	{
		assertEquals(0, Play.midlet().menu.selectedRow);
		GameCanvas2 menu = Play.menu();
		assertSame(menu, Display.getDisplay(Play.midlet()).getCurrent());
		assertFalse(menu.isIdle());
		Image logo = menu.background;
		assertSame(menu.logo, logo);
		// Play.count masks off alpha, so this counts black pixels; under three quarters black
		// means at least a quarter of the logo is drawn in other colours.
		int black = Play.count(logo, 0, 0, 0, logo.getWidth(), logo.getHeight());
		assertTrue(black < logo.getWidth() * logo.getHeight() * 3 / 4);
		// A resume keeps the menu as it is
		MIDletAccess access = MIDletBridge.getMIDletAccess(Play.midlet());
		// Pausing and resuming through MicroEmulator's MIDletAccess must neither build a new menu
		// nor change what is displayed.
		access.pauseApp();
		access.startApp();
		assertSame(menu, Play.midlet().menu);
		assertSame(menu, Display.getDisplay(Play.midlet()).getCurrent());
		// An image that fails to load starts no transition
		GameCanvas2 game = Play.canvas();
		game.startTransition("/missing.png", 0);
		// One frame after the failed transition, DOWN already reaches row 1, whereas Play.menu has
		// to retry DOWN until the menu's transition lets it through.
		Play.paint(game, 1);
		Play.action(game, Canvas.DOWN);
		assertEquals(1, game.selectedRow);
	}

	@Test
	public void arrowsMoveBetweenRowsAndOptions()
	{
		GameCanvas2 game = Play.canvas();
		game.setSelection(1, 0);
		for (int i = 0; i < 3; i++)
		{
			Play.action(game, Canvas.DOWN);
		}
		assertEquals(3, game.selectedRow);
		for (int i = 0; i < 6; i++)
		{
			Play.action(game, Canvas.RIGHT);
		}
		// Row 3 has five options, so six presses stop at the last, 4, and six back stop at 0:
		// options don't wrap.
		assertEquals(4, game.getSelection(3));
		for (int i = 0; i < 6; i++)
		{
			Play.action(game, Canvas.LEFT);
		}
		assertEquals(0, game.getSelection(3));
		for (int i = 0; i < 4; i++)
		{
			Play.action(game, Canvas.UP);
		}
		assertEquals(0, game.selectedRow);
		// A preset skips the rows it overrides
		Play.action(game, Canvas.DOWN);
		// Option 1 of row 1 is a preset, so DOWN from row 2 skips rows 3 to 6 and lands on 7, and
		// UP goes straight back to 2.
		Play.action(game, Canvas.RIGHT);
		Play.action(game, Canvas.DOWN);
		Play.action(game, Canvas.DOWN);
		assertEquals(7, game.selectedRow);
		Play.action(game, Canvas.UP);
		assertEquals(2, game.selectedRow);
	}

	@Test
	public void helpTogglesScrollsAndShowsTheHiScores() throws Exception
	{
		// In the help text the arrows scroll instead of moving between rows
		GameCanvas2 menu = Play.menu();
		menu.selectedRow = 11;
		Play.action(menu, Canvas.FIRE);
		Play.action(menu, Canvas.UP);
		// With the help open, UP scrolls and the row stays 11; once FIRE closes it, UP moves to
		// row 10.
		assertEquals(11, menu.selectedRow);
		Play.action(menu, Canvas.FIRE);
		Play.action(menu, Canvas.UP);
		assertEquals(10, menu.selectedRow);
		menu.selectedRow = 0;

		GameCanvas2 game = Play.canvas();
		game.selectedRow = 11;
		Play.action(game, Canvas.FIRE);
		Play.paint(game, 2);
		int[] first = pixels(Play.screen);
		Play.action(game, Canvas.DOWN);
		Play.action(game, Canvas.DOWN);
		Play.paint(game, 2);
		int[] scores = pixels(Play.screen);
		assertFalse(Arrays.equals(first, scores));
		game.roundScore = 700;
		game.flatScore = 710;
		game.dmaniaScore = 720;
		game.outOfControlScore = 730;
		game.outOfControlScoreText = "ABCDEFGHIJKLMNOP";
		game.saveRecords();
		Play.paint(game, 2);
		assertFalse(Arrays.equals(scores, pixels(Play.screen)));
		assertEquals("700", game.helpText[11]);
		assertEquals("730", game.helpText[17]);
		assertEquals("ABCDEFGHIJKLMNOP", game.helpText[67]);
		scores = pixels(Play.screen);
		Play.action(game, Canvas.UP);
		Play.action(game, Canvas.UP);
		Play.paint(game, 2);
		assertFalse(Arrays.equals(scores, pixels(Play.screen)));
	}

	@Test
	public void customGamePlays()
	{
		GameCanvas2 game = Play.start(new int[] {0, 0, 4, 3, 2, 2, 0, 0, 0, 0});
		Board board = game.board;
		// Width option 4, height 3 and depth 2 give 7 x 6 x 11: three cells more than the width
		// and height options, nine more than the depth option.
		assertEquals(7, board.sizeX);
		assertEquals(6, board.sizeY);
		assertEquals(11, board.sizeZ);
		Piece piece = game.piece;
		Play.paint(game, 100);
		assertTrue(piece.posZ > 0);
		int x = piece.posX;
		int y = piece.posY;
		Play.action(game, Canvas.LEFT);
		assertEquals(x - 256, piece.posX);
		Play.action(game, Canvas.RIGHT);
		Play.action(game, Canvas.RIGHT);
		assertEquals(x + 256, piece.posX);
		Play.action(game, Canvas.UP);
		assertEquals(y - 256, piece.posY);
		Play.action(game, Canvas.DOWN);
		Play.action(game, Canvas.DOWN);
		assertEquals(y + 256, piece.posY);
		int[] turns = {Canvas.KEY_NUM1, Canvas.KEY_NUM9, Canvas.KEY_NUM7, Canvas.KEY_STAR, Canvas.KEY_POUND, Canvas.KEY_NUM0};
		for (int i = 0; i < turns.length; i++)
		{
			Play.key(game, turns[i]);
			boolean[] axes = {piece.rotatingX, piece.rotatingY, piece.rotatingZ};
			// Keys 1, 9 and 7 turn about x, y and z, and *, # and 0 about the same axes backwards;
			// the flag is set as soon as the key goes.
			assertTrue("key " + turns[i], axes[i % 3] && piece.reversed == i > 2);
			Play.paint(game, 6);
		}
		Play.fillUnderPiece(game);
		// FIRE drops it a cell a frame, where a step would otherwise take 68 frames
		Play.land(game);
		assertTrue(board.score > 100);
		// Only the bottom layer goes, 7 x 6 = 42 cubes; at speed 0 that layer alone scores 100, so
		// the score must hold more than it.
		assertEquals(42, board.cubesUsed);
	}

	@Test
	public void presetsBuildTheirOwnPit()
	{
		// Each row is a mode, then the pit it must build despite the menu's 7 x 7 x 15, then the
		// Piece.lastKind it must leave.
		int[][] presets = {{2, 5, 5, 12, 1}, {3, 3, 3, 10, 2}, {4, 5, 5, 10, 4}};
		for (int i = 0; i < presets.length; i++)
		{
			// The menu asks for a 7 x 7 x 15 pit and another blockset
			GameCanvas2 game = Play.start(new int[] {presets[i][0], 0, 4, 4, 6, (i + 1) % 3, 0, 0, 0, 0});
			assertEquals(presets[i][1], game.board.sizeX);
			assertEquals(presets[i][2], game.board.sizeY);
			assertEquals(presets[i][3], game.board.sizeZ);
			assertEquals(presets[i][4], Piece.lastKind);
		}
	}

	@Test
	public void roundGameGoesOnWhenItsMarkedLayersAreCleared()
	{
		GameCanvas2 game = Play.start(new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		Board board = game.board;
		// Round 0 in levels is 3, 3, 10, 0, 1, 1: a 10-deep pit with one marked layer at the
		// bottom, so floorLevel is 9.
		assertEquals(Board.levels[2], board.sizeZ);
		int marked = Board.levels[4];
		assertEquals(board.sizeZ - marked, board.floorLevel);
		for (int z = 0; z < marked; z++)
		{
			for (int y = 0; y < board.sizeY; y++)
			{
				for (int x = 0; x < board.sizeX; x++)
				{
					// levelCubes rows run along y and their entries along x, its first layer being
					// the pit's bottom; each cell is then made solid so the marked layer is full.
					assertEquals(Board.levelCubes[0][z][y][x], board.occupied[x][y][board.sizeZ - 1 - z]);
					board.occupied[x][y][board.sizeZ - 1 - z] = 1;
				}
			}
		}
		Play.land(game);
		assertEquals(1, game.roundState);
		int score = board.score;
		Play.paint(game, 2);
		Play.key(game, Canvas.KEY_NUM5);
		Play.paint(game, 1);
		// KEY_NUM5 builds round 1's board, whose depth is levels[6 + 2], carrying the cubes used
		// and the score with 500 added.
		assertEquals(1, game.roundIndex);
		assertEquals(Board.levels[8], game.board.sizeZ);
		assertEquals(score + 500, game.board.score);
		assertEquals(board.cubesUsed, game.board.cubesUsed);
	}

	@Test
	public void key3AndHidingPause()
	{
		GameCanvas2 game = Play.start(new int[] {0, 9, 2, 2, 3, 1, 0, 0, 0, 0});
		int width = Play.screen.getWidth() / 3;
		Play.paint(game, 30);
		assertEquals(0, Play.count(Play.screen, TEXT_COLOR, width, 30, width, 20));
		Play.key(game, Canvas.KEY_NUM3);
		Play.paint(game, 1);
		assertTrue(Play.count(Play.screen, TEXT_COLOR, width, 30, width, 20) > 0);
		Piece piece = game.piece;
		int z = piece.posZ;
		Play.paint(game, 20);
		assertEquals(z, piece.posZ);
		Play.key(game, Canvas.KEY_NUM3);
		Play.paint(game, 10);
		// At level option 9 the piece moves within these ten frames once the second KEY_NUM3 lifts
		// the pause.
		assertTrue(piece.posZ > z);
		// hideNotify also stops play: the piece read after one frame stays the same and does not
		// move over 20 frames.
		game.hideNotify();
		Play.paint(game, 1);
		piece = game.piece;
		z = piece.posZ;
		Play.paint(game, 20);
		assertSame(piece, game.piece);
		assertEquals(z, piece.posZ);
	}

	// Fills the pit but for one corner column, where no piece starts
	private static void fillPit(Board board)
	{
		for (int x = 0; x < board.sizeX; x++)
		{
			for (int y = 0; y < board.sizeY; y++)
			{
				Arrays.fill(board.occupied[x][y], (byte) (x + y == 0 ? 0 : 1));
			}
		}
	}

	@Test
	public void fullPitEndsTheGameAndAHigherScoreIsKept()
	{
		GameCanvas2 game = Play.start(new int[] {2, 0, 2, 2, 3, 1, 0, 0, 0, 0});
		game.flatScore = 1000;
		fillPit(game.board);
		game.board.score = 2000;
		Play.land(game);
		assertTrue(game.gameOver);
		Play.paint(game, 1);
		int score = game.board.score;
		// The score read after one more frame, 2000 or whatever landing added, beats the stored
		// 1000, so it becomes flatScore with a new code of 16 letters A to P.
		assertEquals(score, game.flatScore);
		String code = game.flatScoreText;
		assertTrue(code, code.matches("[A-P]{16}"));
		Play.key(game, Canvas.KEY_NUM5);
		assertFalse(game.isIdle());
		assertNull(game.board);
		Play.begin(game);
		fillPit(game.board);
		game.board.score = 1500;
		Play.land(game);
		Play.paint(game, 1);
		assertTrue(game.gameOver);
		// The lower 1500 leaves the record and its code as they were.
		assertEquals(score, game.flatScore);
		assertEquals(code, game.flatScoreText);
	}

	@Test
	public void recordsComeBackOnTheNextStart() throws Exception
	{
		// The MIDlet's first start, on an empty store, took the defaults
		GameCanvas2 menu = Play.midlet().menu;
		assertEquals(3, menu.getSelection(9));
		RecordStore.deleteRecordStore("BlockAway");
		Play.canvas();
		RecordStore rs = RecordStore.openRecordStore("BlockAway", false);
		// Play.canvas runs loadRecords, which on the deleted store writes six records; the first
		// holds one byte per menu row 1 to 10, so byte 2 is row 3's width option 2.
		assertEquals(6, rs.getNumRecords());
		assertArrayEquals(new byte[] {0, 0, 2, 2, 3, 1, 3, 1, 3, 0}, rs.getRecord(1));
		rs.closeRecordStore();
		menu.setSelection(10, 1);
		menu.roundScore = 1234;
		menu.roundScoreText = "PONMLKJIHGFEDCBA";
		// destroyApp saves the shared menu's selections and scores, and the next canvas loads them
		// back.
		Play.midlet().destroyApp(true);
		GameCanvas2 next = Play.canvas();
		assertEquals(1, next.getSelection(10));
		assertEquals(2, next.getSelection(3));
		assertEquals(1234, next.roundScore);
		assertEquals("PONMLKJIHGFEDCBA", next.roundScoreText);
		menu.setSelection(10, 0);
	}

	@Test
	public void displayOptionsChangeTheView()
	{
		int[] rows = {0, 0, 4, 4, 6, 2, 0, 0, 0, 0};
		int width = Play.start(rows).buffer.getWidth();
		rows[6] = 4;
		GameCanvas2 zoomed = Play.start(rows);
		// Zoom option 4 scales the buffer width by 410 / 256, about 1.6: a 176-wide buffer would
		// become 281.
		assertEquals(width * 410 >> 8, zoomed.buffer.getWidth());
		Play.action(zoomed, Canvas.LEFT);
		Play.paint(zoomed, 8);
		int left = zoomed.cameraX;
		Play.action(zoomed, Canvas.RIGHT);
		Play.action(zoomed, Canvas.RIGHT);
		Play.paint(zoomed, 8);
		assertTrue(zoomed.cameraX < left);

		rows[6] = 0;
		int[][] deep = new int[4][];
		for (int camera = 0; camera < 4; camera++)
		{
			rows[8] = camera;
			GameCanvas2 game = Play.start(rows);
			// Each camera option gives its own perspective, so the floor corner projects somewhere
			// different every time.
			deep[camera] = Board.project(new int[] {0, 0, game.board.sizeZ << 8});
			for (int other = 0; other < camera; other++)
			{
				assertFalse(Arrays.equals(deep[other], deep[camera]));
			}
		}

		for (int shadow = 0; shadow < 2; shadow++)
		{
			rows[7] = shadow;
			Play.paint(Play.start(rows), 1);
			assertEquals(shadow == 1, Play.count(Play.screen, 0xcfcfcf, 0, 0, Play.screen.getWidth(), Play.screen.getHeight()) > 0);
		}

		for (int shift = 0; shift < 2; shift++)
		{
			rows[9] = shift;
			GameCanvas2 game = Play.start(rows);
			Board board = game.board;
			Play.fillUnderPiece(game);
			board.occupied[0][0][board.sizeZ - 2] = 1;
			board.renderLayer(game.bufferGraphics, board.height - 1);
			// 128 units is half a cell, so this reads the middle of the top face of the cube at
			// (0, 0), one layer above the bottom.
			int before = pixel(game.buffer, new int[] {128, 128, (board.sizeZ - 2) << 8});
			Play.land(game);
			assertEquals(board.sizeX * board.sizeY, board.cubesUsed);
			int after = pixel(game.buffer, new int[] {128, 128, (board.sizeZ - 1) << 8});
			// Layer colours are LAYER_COLORS[(z + colorShift) % 8]. Without the shift, the cube
			// falling from layer 13 to 14 of the 15-deep pit goes from entry 5 to 6; with it,
			// colorShift becomes 7 and (14 + 7) % 8 is 5 again.
			assertEquals(shift == 1, before == after);
		}
	}
}
