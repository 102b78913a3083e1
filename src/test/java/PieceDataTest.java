/*
 * Checks every row of Piece's loaded data: the radii in faceData against the vertices and pivot,
 * each line in lineData against the axes, and each of the six turns, which must set a rotating
 * flag and are stepped with animate until none is left. Each step is checked for how far a vertex
 * moves, and the finished turn for where the vertices end.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PieceDataTest
{
	private static void assertRadius(int expected, int a, int b)
	{
		assertEquals(expected, Math.sqrt(a * a + b * b), 1.0);
	}

	@Test
	public void everyRowFitsFaceDataAndTurnsSmoothly()
	{
		GameCanvas2 game = Play.canvas();
		Piece.loadResources(Play.midlet());
		assertEquals(Piece.faceData.length, Piece.vertexData.length);
		assertEquals(Piece.faceData.length, Piece.lineData.length);
		assertEquals(Piece.faceData.length, Piece.pivotTable.length);
		assertEquals(Piece.faceData.length, Piece.cubeData.length);
		Board board = new Board(game, 7, 7, 15, 1088, 1088, new int[] {176, 176}, false, false);
		for (int row = 0; row < Piece.faceData.length; row++)
		{
			int[] v = Piece.vertexData[row];
			int[] p = Piece.pivotTable[row];
			int[] f = Piece.faceData[row];
			assertEquals("row " + row, f.length, v.length);
			for (int i = 0; i < v.length; i += 3)
			{
				// Per vertex, faceData holds its distance from the pivot about x, y and z in turn:
				// the x radius uses y and z, and so on, within one unit.
				assertRadius(f[i], v[i + 1] - p[1], v[i + 2] - p[2]);
				assertRadius(f[i + 1], v[i] - p[0], v[i + 2] - p[2]);
				assertRadius(f[i + 2], v[i] - p[0], v[i + 1] - p[1]);
			}
			byte[] lines = Piece.lineData[row];
			for (int i = 0; i < lines.length; i += 2)
			{
				int axes = 0;
				for (int k = 0; k < 3; k++)
				{
					if (v[lines[i] * 3 + k] != v[lines[i + 1] * 3 + k])
					{
						axes++;
					}
				}
				// A line's two vertices differ in exactly one coordinate, so each line runs along
				// an axis.
				assertEquals("row " + row + " line " + i / 2, 1, axes);
			}
			for (int turn = 0; turn < 6; turn++)
			{
				Piece.lastKind = 4;
				Piece.lastIndex = row;
				Piece piece = new Piece(4, board);
				piece.posZ = 5 << 8;
				int axis = turn % 3;
				switch (turn)
				{
					case 0: piece.turnX(); break;
					case 1: piece.turnY(); break;
					case 2: piece.turnZ(); break;
					case 3: piece.turnXBack(); break;
					case 4: piece.turnYBack(); break;
					case 5: piece.turnZBack(); break;
				}
				assertTrue(piece.rotatingX | piece.rotatingY | piece.rotatingZ);
				while (piece.rotatingX | piece.rotatingY | piece.rotatingZ)
				{
					int[] before = (int[]) piece.vertices.clone();
					piece.animate();
					for (int i = 0; i < before.length; i += 3)
					{
						double moved = Math.sqrt(Math.pow(piece.vertices[i] - before[i], 2)
							+ Math.pow(piece.vertices[i + 1] - before[i + 1], 2)
							+ Math.pow(piece.vertices[i + 2] - before[i + 2], 2));
						// A step may move a vertex at most 12/256 of the circle its radius about
						// the turning axis traces, plus 8 units; a radius of 256 allows about 83.
						double arc = 2 * Math.PI * piece.faces[i + axis] * 12 / 256 + 8;
						assertTrue("row " + row + " turn " + turn + " vertex " + i / 3 + " moved " + moved, moved <= arc);
					}
				}
				// A finished turn leaves the vertices equal to vertexBase.
				assertArrayEquals(piece.vertexBase, piece.vertices);
			}
		}
	}
}
