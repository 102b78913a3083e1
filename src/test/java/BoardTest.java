/*
 * Checks Board's layer removal, round end, projection and init by writing occupied and cells
 * directly and reading Board's public fields back. fill sets one layer solid, leaving empty the
 * cells whose x + y is below holes, so holes = 1 empties only (0, 0). The projection test builds a
 * Board only for its side effect on the static sizes that project reads.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest
{
	private static void fill(Board board, int z, int holes)
	{
		for (int x = 0; x < board.sizeX; x++)
		{
			for (int y = 0; y < board.sizeY; y++)
			{
				board.occupied[x][y][z] = (byte) (x + y < holes ? 0 : 1);
			}
		}
	}

	@Test
	public void fullLayersGoLayersAboveDropAndScoreCounts()
	{
		GameCanvas2 game = Play.canvas();
		game.level = 0;
		Board board = new Board(game, 3, 3, 13, 1088, 1088, new int[] {96, 96}, false, false);
		board.init();
		for (int z = 3; z < 13; z++)
		{
			fill(board, z, 0);
		}
		board.occupied[1][1][2] = 1;
		fill(board, 1, 1);
		// The full layers 3 to 12 go one after another, and each removal pulls the cube at (1, 1,
		// 2) and the one-hole layer 1 down a cell, so they end in layers 12 and 11.
		assertTrue(board.clearLayers());
		// Ten layers at speed 0, then the speed rises
		assertEquals(1000, board.score);
		assertEquals(90, board.cubesUsed);
		assertEquals(1, board.speed);
		assertEquals(1, board.occupied[1][1][12]);
		assertEquals(0, board.occupied[0][0][11]);
		assertEquals(1, board.occupied[1][0][11]);
		// A layer with one hole stays
		assertFalse(board.clearLayers());
		assertEquals(1000, board.score);

		board.speed = 15;
		for (int z = 3; z < 13; z++)
		{
			fill(board, z, 0);
		}
		assertTrue(board.clearLayers());
		// At speed 15 each layer scores 100 x 16, so ten add 16000; the twentieth removal would
		// raise the speed, but 15 is the cap.
		assertEquals(17000, board.score);
		assertEquals(15, board.speed);
	}

	@Test
	public void roundEndsWhenTheLastMarkedLayerGoes()
	{
		GameCanvas2 game = Play.canvas();
		game.roundMode = true;
		game.roundState = 0;
		Board board = new Board(game, 3, 3, 10, 1088, 1088, new int[] {96, 96}, false, false);
		board.floorLevel = 8;
		fill(board, 7, 0);
		fill(board, 8, 1);
		fill(board, 9, 0);
		// Layer 7 is above floorLevel and leaves it alone; layer 9 is marked, so floorLevel goes
		// to 9, and the holed layer 8 drops into layer 9.
		assertTrue(board.clearLayers());
		assertEquals(9, board.floorLevel);
		assertEquals(0, game.roundState);
		board.occupied[0][0][9] = 1;
		assertTrue(board.clearLayers());
		assertEquals(10, board.floorLevel);
		assertEquals(1, game.roundState);
	}

	@Test
	public void openingFillsTheBufferAndDeeperPointsLieNearerTheCentre()
	{
		new Board(Play.canvas(), 5, 4, 12, 1088, 1088, new int[] {150, 120}, false, false);
		assertArrayEquals(new int[] {0, 0}, Board.project(new int[] {0, 0, 0}));
		assertArrayEquals(new int[] {150, 120}, Board.project(new int[] {5 << 8, 4 << 8, 0}));
		// With a 150 x 120 buffer and 1088 for both distances, depth 12 cells gives 75 + 75 x 1088
		// / 4160 = 94 across and 60 + 60 x 1088 / 4160 = 75 down.
		int[] deep = Board.project(new int[] {5 << 8, 4 << 8, 12 << 8});
		assertTrue(deep[0] > 75 && deep[0] < 150 && deep[1] > 60 && deep[1] < 120);
	}

	@Test
	public void initMakesTheStartCubesSolid()
	{
		GameCanvas2 game = Play.canvas();
		game.level = 3;
		Board board = new Board(game, 3, 3, 10, 1088, 1088, new int[] {96, 96}, false, false);
		for (int x = 0; x < 3; x++)
		{
			for (int y = 0; y < 3; y++)
			{
				board.cells[x][y][1] = 1;
			}
		}
		Piece.lastKind = 1;
		Piece.lastIndex = 7;
		Piece piece = new Piece(1, board);
		piece.posZ = 256;
		assertFalse(piece.collides());
		board.init();
		assertTrue(piece.collides());
		assertEquals(3, board.speed);
	}
}
