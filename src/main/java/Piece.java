/*
 * Models one falling polycube piece on a three-dimensional board, with a logical state in whole
 * cells and a separate displayed state that glides toward it. loadResources fills the static shape
 * tables once. The constructor picks a random shape index, copies that shape's cells, vertices and
 * radii, and spawns it at z 0, centred in x and y. The step and turn methods change the logical
 * position or cell layout and test it with collides against board.occupied; each change is then
 * undone, kicked or kept, and flags are set that animate plays out frame by frame. Positions use
 * fixed point with 256 units per cell, and draw renders the displayed wireframe with optional
 * shadows.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

final public class Piece
{
	/**
	 * Reads four resources in the same layout: one count byte, then for each entry a length byte
	 * followed by that many value bytes. Every value is a signed byte, so a count or length above
	 * 127 comes out negative and the array allocation throws. Vertex and pivot values are scaled
	 * to 1/256-cell units, while line and cube values are kept raw. This must run before any Piece
	 * is constructed, because the constructor indexes all four tables.
	 */
	static public final void loadResources(MIDlet midlet)
	{
		InputStream dis = null;
		byte[] tmp = new byte[1];
		try
		{
			// getResourceAsStream returns null for a missing resource, so the following read
			// throws and lands in the catch, leaving this table and every later one null.
			dis = midlet.getClass().getResourceAsStream("vertexes.dat");
			dis.read(tmp);
			vertexData = new int[tmp[0]][];
			for(int i = 0; i < vertexData.length; i++)
			{
				dis.read(tmp);
				vertexData[i] = new int[tmp[0]];
				for(int j = 0; j < vertexData[i].length; j++)
				{
					dis.read(tmp);
					// Shifting by 8 turns a whole-cell coordinate into fixed point; for example,
					// byte 2 becomes 512, and a negative byte stays negative.
					vertexData[i][j] = tmp[0] << 8;
				}
			}
			dis.close();
			dis = midlet.getClass().getResourceAsStream("gravctr.dat");
			dis.read(tmp);
			pivotTable = new int[tmp[0]][];
			for(int i = 0; i < pivotTable.length; i++)
			{
				dis.read(tmp);
				pivotTable[i] = new int[tmp[0]];
				for(int j = 0; j < pivotTable[i].length; j++)
				{
					dis.read(tmp);
					pivotTable[i][j] = tmp[0] << 8;
				}
			}
			dis.close();
			dis = midlet.getClass().getResourceAsStream("lines.dat");
			dis.read(tmp);
			lineData = new byte[tmp[0]][];
			for(int i = 0; i < lineData.length; i++)
			{
				dis.read(tmp);
				lineData[i] = new byte[tmp[0]];
				for(int j = 0; j < lineData[i].length; j++)
				{
					dis.read(tmp);
					// Line bytes are vertex indices taken in pairs and cube bytes are cell offsets
					// taken in triples, so neither is scaled.
					lineData[i][j] = tmp[0];
				}
			}
			dis.close();
			dis = midlet.getClass().getResourceAsStream("cubes.dat");
			dis.read(tmp);
			cubeData = new byte[tmp[0]][];
			for(int i = 0; i < cubeData.length; i++)
			{
				dis.read(tmp);
				cubeData[i] = new byte[tmp[0]];
				for(int j = 0; j < cubeData[i].length; j++)
				{
					dis.read(tmp);
					cubeData[i][j] = tmp[0];
				}
			}
			dis.close();
		}
		catch(Exception e)
		{
			// A failure is only printed; tables read before it stay filled and the stream that
			// failed is not closed.
			e.printStackTrace();
		}
	}
	/**
	 * Logical position in 1/256-cell units. Every change made here is a multiple of 256, so
	 * shifting right by 8 gives the exact cell.
	 */
	public int posX;
	public int posY;
	public int posZ;
	/**
	 * Board whose sizes, occupied grid, shadows flag and game counters this piece reads and
	 * writes.
	 */
	public Board board;
	/**
	 * Vertex triples relative to the piece origin, in the orientation reached after the latest
	 * accepted turn.
	 */
	public int[] vertexBase;
	/**
	 * Vertex triples that are actually drawn: equal to vertexBase at rest, and moved along an arc
	 * by animate while a turn plays.
	 */
	public int[] vertices;
	/**
	 * Vertex triples in the orientation held before the current turn, used by animate as each
	 * vertex's start point and for the axis that a turn leaves unchanged.
	 */
	public int[] restVertices;
	/**
	 * Cube positions as x, y, z triples of whole-cell offsets from the logical position, rotated
	 * in place by the rotate methods.
	 */
	public byte[] cells;
	/**
	 * Pairs of vertex indices, each pair forming one wireframe line; this array is the static
	 * lineData entry itself, not a copy.
	 */
	public byte[] edges;
	/**
	 * Rotation centre as an x, y, z triple in 1/256-cell units, shared with pivotTable.
	 * loadResources makes every entry a multiple of 256, so the shift by 8 in the rotate methods
	 * is exact.
	 */
	public int[] pivot;
	/**
	 * One triple of radii per vertex, for the x, y and z axis, used by animate as the length of
	 * each vertex's arc. The turn methods swap two radii because a quarter turn exchanges the
	 * other two axes.
	 */
	public int[] faces;
	/**
	 * Set when the logical position has jumped along that direction while the displayed position
	 * is still sliding after it; animate clears each flag on arrival. There is no negative-z flag.
	 */
	public boolean movingNegY;
	public boolean movingPosY;
	public boolean movingNegX;
	public boolean movingPosX;
	public boolean movingPosZ;
	/**
	 * Set by a turn, one axis at a time, and cleared by resetVertices once the animation reaches a
	 * quarter turn; reversed marks a turn in the negative sense.
	 */
	public boolean rotatingX;
	public boolean rotatingY;
	public boolean rotatingZ;
	public boolean reversed;
	/**
	 * Animation angle in sinTable steps, where 64 steps make a quarter turn.
	 */
	public int rotationStep;
	/**
	 * Displayed position in 1/256-cell units, added to the vertex offsets when drawing and moved
	 * toward posX, posY and posZ by animate.
	 */
	public int animX;
	public int animY;
	public int animZ;
	/**
	 * Set by lockIntoBoard and returned by animate, which tells the caller that this piece has
	 * been written into the board.
	 */
	public boolean placed;
	/**
	 * Shared by all pieces to look one piece ahead: lastIndex holds the shape already chosen for
	 * the next piece, and it is valid only while the next request uses the same kind as lastKind.
	 */
	public static int lastKind = -1;
	public static int lastIndex;
	/**
	 * Returns {minX, minY, maxX, maxY} of the displayed vertices in 1/256-cell units, animation
	 * offset included, so the box follows a piece that is mid-slide or mid-turn.
	 */
	public final int[] getBounds()
	{
		int[] bounds = new int[4];
		int ax = animX;
		int ay = animY;
		// The minimum is seeded 2048 units (8 cells) above the origin and the maximum 2048 below
		// it, so the first vertex in that range replaces both; an empty vertex array leaves min
		// above max. Example: animX 512 with vertex x values 0 and 256 gives minX 512 and maxX
		// 768.
		bounds[0] = ax + 2048;
		bounds[1] = ay + 2048;
		bounds[2] = ax - 2048;
		bounds[3] = ay - 2048;
		for(int i = 0; i < vertices.length; i+=3)
		{
			if(bounds[0] > ax + vertices[i]) bounds[0] = ax + vertices[i];
			if(bounds[1] > ay + vertices[i+1]) bounds[1] = ay + vertices[i+1];
			if(bounds[2] < ax + vertices[i]) bounds[2] = ax + vertices[i];
			if(bounds[3] < ay + vertices[i+1]) bounds[3] = ay + vertices[i+1];
		}
		return bounds;
	}
	/**
	 * Copies the chosen shape from the static tables, sets its spawn position and clears all
	 * motion state. When kind differs from lastKind there is no stored pick for it, so two picks
	 * are made: the first is used now and the second is kept for the next call.
	 */
	public Piece(int kind, Board board)
	{
		final int limit = 2;
		int passes, last = 0;
		if(lastKind == kind)
		{
			passes = 1;
			last = lastIndex;
		}
		else
		{
			lastKind = kind;
			passes = limit;
		}
		int index = 0;
		boolean kindCorrect;
		// the piece used now is the one picked on the previous call; a new one is picked for the next call
		for(int pass = 0; pass < passes; pass++)
		{
			// On the second pass, the first pick becomes the shape used now, before index is
			// overwritten by the pick kept for later.
			if(pass == 1)last = index;
			placed = false;
			kindCorrect = false;
			while(!kindCorrect)
			{
				// Keeps drawing indices until one passes every test below. The kind test is the
				// only one that accepts; the later tests can only reject.
				index = BlockAwayMidlet.random.nextBounded(typeFlags.length);
				if((kind & typeFlags[index]) != 0) kindCorrect = true;
				// Indices above 35 are refused on a board whose smaller side in x or y is under 4
				// cells.
				if(Math.min(board.sizeY, board.sizeX) < 4 && index > 35) kindCorrect = false;
				// Flag bit 2 rejects the pick when nextBounded(10) returns more than 6. Bit 4 is
				// checked only when bit 2 is clear, and rejects when the value is more than 1.
				if((typeFlags[index] & 2) != 0)
				{
					if(BlockAwayMidlet.random.nextBounded(10) > 6) kindCorrect = false;
				}
				else if((typeFlags[index] & 4) != 0)
					if(BlockAwayMidlet.random.nextBounded(10) > 1) kindCorrect = false;
			}
		}
		this.board = board;
		// Stores the latest pick for the next call, then switches index to the shape used now.
		lastIndex = index;
		index = last;
		// edges and pivot are never modified, so they stay shared with the static tables. faces,
		// vertices and cells are changed by turns, so they are copied to keep the tables intact
		// for later pieces.
		edges = lineData[index];
		pivot = pivotTable[index];
		faces = new int[faceData[index].length];
		for(int f = 0; f < faces.length; f++) faces[f] = faceData[index][f];
		// All three vertex arrays start equal, so the piece begins at rest with no turn in
		// progress.
		vertexBase = new int[vertexData[index].length];
		vertices = new int[vertexData[index].length];
		restVertices = new int[vertexData[index].length];
		for(int i = 0; i < vertexBase.length; i++)
		{
			vertexBase[i] = vertexData[index][i];
			vertices[i] = vertexData[index][i];
			restVertices[i] = vertexData[index][i];
		}
		byte maxCoord = 0;
		cells = new byte[cubeData[index].length];
		// Each cube takes three bytes, so this adds the number of cubes in the shape.
		board.game.cubesPlayed += cells.length/3;
		for(int i = 0; i < cells.length; i++)
		{
			cells[i] = cubeData[index][i];
			// maxCoord is the largest cell offset on any axis, z included.
			if(maxCoord < cells[i]) maxCoord = cells[i];
		}
		// Subtraction binds tighter than the shift, so this is half the free width, clamped at 0
		// and then converted to fixed point. Example: sizeX 5 and maxCoord 2 give (5 - 2) >> 1 =
		// 1, so posX is 256.
		posX = (Math.max(board.sizeX - maxCoord >> 1, 0)) << 8;
		posY = (Math.max(board.sizeY - maxCoord >> 1, 0)) << 8;
		posZ = 0;
		rotationStep = 0;
		movingNegY = false;
		movingPosY = false;
		movingNegX = false;
		movingPosX = false;
		movingPosZ = false;
		rotatingX = false;
		rotatingY = false;
		rotatingZ = false;
		reversed = false;
		// animZ already starts at 0 like posZ. Matching animX and animY makes the piece appear at
		// its spawn cell instead of sliding in from the origin.
		syncAnimXY();
	}
	/**
	 * True when any cube at the current logical position would lie outside the board or on a cell
	 * with a positive occupied value. Bounds are tested before the array access, so positions out
	 * of range return true instead of throwing.
	 */
	public final boolean collides()
	{
		int x = posX >> 8;
		int y = posY >> 8;
		int z = posZ >> 8;
		for(int i = 0; i < cells.length; i += 3)
		{
			if(x + cells[i] < 0) return true;
			if(y + cells[i+1] < 0) return true;
			if(z + cells[i+2] < 0) return true;
			if(x + cells[i] >= board.sizeX) return true;
			if(y + cells[i+1] >= board.sizeY) return true;
			if(z + cells[i+2] >= board.sizeZ) return true;
			if(board.occupied[x + cells[i]][y + cells[i+1]][z + cells[i+2]] > 0) return true;
		}
		return false;
	}
	/**
	 * Draws the displayed wireframe. Each edge's two vertices are offset by the animation
	 * position, projected by Board.project (whose first two entries serve as screen coordinates),
	 * and shifted by tx and ty. Shadows are drawn first so the lines paint over them.
	 */
	public final void draw(Graphics g, int tx, int ty)
	{
		if(board.shadows == true) drawShadow(g, tx, ty);
		g.setColor(0x00ffffff);
		for(int i = 0; i < edges.length; i+=2)
		{
			int[] firstVertex = new int[3];
			int[] secondVertex = new int[3];
			firstVertex[0] = vertices[edges[i] * 3] + animX;
			firstVertex[1] = vertices[1 + edges[i] * 3] + animY;
			firstVertex[2] = vertices[2 + edges[i] * 3] + animZ;
			secondVertex[0] = vertices[edges[i+1] * 3] + animX;
			secondVertex[1] = vertices[1 + edges[i+1] * 3] + animY;
			secondVertex[2] = vertices[2 + edges[i+1] * 3] + animZ;
			int[] projVertex1 = Board.project(firstVertex);
			int[] projVertex2 = Board.project(secondVertex);
			g.drawLine(projVertex1[0] + tx, projVertex1[1] + ty, projVertex2[0] + tx, projVertex2[1] + ty);
		}
	}
	/**
	 * Outlines, for each cube, one cell-sized square at level cz, found by scanning the cube's
	 * board column from z 0 upward. If nothing in the column is occupied, cz stays sizeZ. If the
	 * first occupied z is smaller than the cube's own z offset, cz becomes 0 and the cube gets no
	 * shadow.
	 */
	public final void drawShadow(Graphics g, int tx, int ty)
	{
		g.setColor(0x00cfcfcf);
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int cz = board.sizeZ;
			int z = 0;
			// find the first occupied level below this cube's column
			while(z < board.sizeZ)
			{
				// The column is indexed without a bounds check, so this relies on every accepted
				// position keeping the cubes inside the board, as collides requires.
				if(board.occupied[cells[cube] + (posX >> 8)][cells[cube+1] + (posY >> 8)][z] > 0)
				{
					if(cells[cube+2] <= z) cz = z;
					else cz = 0;
					break;
				}
				z++;
			}
			if(cz <= 0) continue;
			int[] leftShadowVertex = new int[3];
			int[] rightShadowVertex = new int[3];
			leftShadowVertex[0] = (cells[cube] << 8) + posX;
			leftShadowVertex[1] = (cells[cube+1] << 8) + posY;
			leftShadowVertex[2] = cz << 8;
			// The far corner is 255 units in, so the square spans one cell without reaching the
			// next.
			rightShadowVertex[0] = (cells[cube] << 8) + 255 + posX;
			rightShadowVertex[1] = (cells[cube+1] << 8) + 255 + posY;
			rightShadowVertex[2] = cz << 8;
			int[] leftShadowProj = Board.project(leftShadowVertex);
			int[] rightShadowProj = Board.project(rightShadowVertex);
			// The rectangle starts one pixel inside the projected near corner and is one pixel
			// narrower on each axis.
			g.drawRect(leftShadowProj[0] + 1 + tx, leftShadowProj[1] + 1 + ty, rightShadowProj[0] - leftShadowProj[0] - 1, rightShadowProj[1] - leftShadowProj[1] - 1);
		}
	}
	/**
	 * Turns every cube a quarter turn about the pivot's x line: the new z offset is -dy - 1 and
	 * the new y offset is dz, both relative to the pivot cell. The -1 is needed because a cell
	 * offset names the cube's low corner, so mirroring it must step one cell back. Example: a
	 * pivot cell at y 1, z 1 and a cube at y 1, z 0 give dy 0 and dz -1, so the cube moves to z 0,
	 * y 0.
	 */
	public final void rotateXPos()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int pz = pivot[2] >> 8;
			int py = pivot[1] >> 8;
			int dpz = cells[cube+2] - pz;
			int dpy = cells[cube+1] - py;
			cells[cube + 2] = (byte)(-dpy-1);
			cells[cube + 1] = (byte)dpz;
			cells[cube + 2] += pz;
			cells[cube + 1] += py;
		}
	}
	/**
	 * Exact inverse of rotateXPos: the new z is dy and the new y is -dz - 1, so calling both in
	 * either order restores every cube.
	 */
	public final void rotateXNeg()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int pz = pivot[2] >> 8;
			int py = pivot[1] >> 8;
			int dpz = cells[cube+2] - pz;
			int dpy = cells[cube+1] - py;
			cells[cube + 2] = (byte)dpy;
			cells[cube + 1] = (byte)(-dpz-1);
			cells[cube + 2] += pz;
			cells[cube + 1] += py;
		}
	}
	/**
	 * Same quarter turn about the y line: the new x is -dz - 1 and the new z is dx; rotateYNeg
	 * undoes it.
	 */
	public final void rotateYPos()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int px = pivot[0] >> 8;
			int pz = pivot[2] >> 8;
			int dpx = cells[cube] - px;
			int dpz = cells[cube+2] - pz;
			cells[cube] = (byte)(-dpz-1);
			cells[cube + 2] = (byte)dpx;
			cells[cube] += px;
			cells[cube + 2] += pz;
		}
	}
	public final void rotateYNeg()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int px = pivot[0] >> 8;
			int pz = pivot[2] >> 8;
			int dpx = cells[cube] - px;
			int dpz = cells[cube+2] - pz;
			cells[cube] = (byte)dpz;
			cells[cube + 2] = (byte)(-dpx-1);
			cells[cube] += px;
			cells[cube + 2] += pz;
		}
	}
	/**
	 * Same quarter turn about the z line: the new x is -dy - 1 and the new y is dx; rotateZNeg
	 * undoes it.
	 */
	public final void rotateZPos()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int px = pivot[0] >> 8;
			int py = pivot[1] >> 8;
			int dpx = cells[cube] - px;
			int dpy = cells[cube+1] - py;
			cells[cube] = (byte)(-dpy-1);
			cells[cube + 1] = (byte)dpx;
			cells[cube] += px;
			cells[cube + 1] += py;
		}
	}
	public final void rotateZNeg()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			int px = pivot[0] >> 8;
			int py = pivot[1] >> 8;
			int dpx = cells[cube] - px;
			int dpy = cells[cube+1] - py;
			cells[cube] = (byte)dpy;
			cells[cube + 1] = (byte)(-dpx-1);
			cells[cube] += px;
			cells[cube + 1] += py;
		}
	}
	// tries to shift the piece out of a collision after a rotation; true if no free position was found
	private boolean kickAfterRotX()
	{
		// Offsets are tried in this order: y +1, y +2, y -1, y -2, then y back at 0 with z +1 and
		// z +2. The first free offset is kept and its direction flag is set, so animate slides the
		// piece there. If all fail, posY and posZ end at their starting values.
		if(collides())
		{
			// Snapping the displayed position to the logical one first makes a kick slide start
			// from the pre-kick cell, not from a half-finished earlier slide.
			syncAnimXY();
			syncAnimZ();
			posY += 256;
			if(collides())
			{
				posY += 256;
				if(collides())
				{
					// From +2, this subtracts three cells and lands on -1.
					posY -= 768;
					if(collides())
					{
						posY -= 256;
						if(collides())
						{
							// Returns to y 0 before the z offsets are tried.
							posY += 512;
							posZ += 256;
							if(collides())
							{
								posZ += 256;
								if(collides())
								{
									posZ -= 512;
									return true;
								}
								else movingPosZ = true;
							}
							else movingPosZ = true;
						}
						else movingNegY = true;
					}
					else movingNegY = true;
				}
				else movingPosY = true;
			}
			else movingPosY = true;
		}
		return false;
	}
	private boolean kickAfterRotY()
	{
		// Same search as kickAfterRotX with x in place of y: x +1, +2, -1, -2, then z +1, +2, with
		// posX and posZ restored when none is free.
		if(collides())
		{
			syncAnimXY();
			syncAnimZ();
			posX += 256;
			if(collides())
			{
				posX += 256;
				if(collides())
				{
					posX -= 768;
					if(collides())
					{
						posX -= 256;
						if(collides())
						{
							posX += 512;
							posZ += 256;
							if(collides())
							{
								posZ += 256;
								if(collides())
								{
									posZ -= 512;
									return true;
								}
								else movingPosZ = true;
							}
							else movingPosZ = true;
						}
						else movingNegX = true;
					}
					else movingNegX = true;
				}
				else movingPosX = true;
			}
			else movingPosX = true;
		}
		return false;
	}
	private boolean kickAfterRotZ()
	{
		// Searches one-cell shifts in the order y +1, y -1, x +1, x -1, then two-cell shifts in
		// the same order, and never moves along z, which is why animZ is not synced here.
		if(collides())
		{
			syncAnimXY();
			posY += 256;
			if(collides())
			{
				posY -= 512;
				if(collides())
				{
					posY += 256;
					posX += 256;
					if(collides())
					{
						posX -= 512;
						if(collides())
						{
							posX += 256;
							if(collides())
							{
								// The piece is back at its starting x and y after the one-cell
								// tries, and the display is synced again before the two-cell
								// tries.
								syncAnimXY();
								posY += 512;
								if(collides())
								{
									posY -= 1024;
									if(collides())
									{
										posY += 512;
										posX += 512;
										if(collides())
										{
											posX -= 1024;
											if(collides())
											{
												posX += 512;
												return true;
											}
											else movingNegX = true;
										}
										else movingPosX = true;
									}
									else movingNegY = true;
								}
								else movingPosY = true;
							}
						}
						else movingNegX = true;
					}
					else movingPosX = true;
				}
				else movingNegY = true;
			}
			else movingPosY = true;
		}
		return false;
	}
	/**
	 * Turns the piece a quarter turn about x. The cells rotate first so that collision and kicks
	 * are judged on the new layout, and the cell turn is undone if no kick position is free. On
	 * success, any earlier animation is finished at once and only vertexBase is turned, which
	 * leaves restVertices at the old orientation as the animation start.
	 */
	final public void turnX()
	{
		rotateXPos();
		if(kickAfterRotX()) rotateXNeg();
		else
		{
			resetVertices();
			rotatingX = true;
			for(int i = 0; i < restVertices.length; i+=3)
			{
				// Vertices are points, not cells, so the mirrored axis needs no -1 here: the new z
				// is -dy and the new y is dz, matching the cell turn.
				int dx = vertexBase[i] - pivot[0];
				int dy = vertexBase[i+1] - pivot[1];
				int dz = vertexBase[i+2] - pivot[2];
				vertexBase[i+2] = -dy + pivot[2];
				vertexBase[i+1] = dz + pivot[1];
				vertexBase[i] = dx + pivot[0];
			}
			// A turn about x exchanges the y and z axes, so each vertex's y-radius and z-radius
			// trade places.
			for(int i = 0; i < faces.length; i+=3)
			{
				int tmp = faces[i+1];
				faces[i+1] = faces[i+2];
				faces[i+2] = tmp;
			}
		}
	}
	/**
	 * Same sequence as turnX but about y: the new x is -dz, the new z is dx, and the x and z radii
	 * trade places.
	 */
	final public void turnY()
	{
		rotateYPos();
		if(kickAfterRotY()) rotateYNeg();
		else
		{
			resetVertices();
			rotatingY = true;
			for(int i = 0; i < restVertices.length; i+=3)
			{
				int dx = vertexBase[i] - pivot[0];
				int dy = vertexBase[i+1] - pivot[1];
				int dz = vertexBase[i+2] - pivot[2];
				vertexBase[i+2] = dx + pivot[2];
				vertexBase[i] = -dz + pivot[0];
				vertexBase[i+1] = dy + pivot[1];
			}
			for(int i = 0; i < faces.length; i+=3)
			{
				int tmp = faces[i];
				faces[i] = faces[i+2];
				faces[i+2] = tmp;
			}
		}
	}
	/**
	 * Same sequence about z: the new x is -dy, the new y is dx, and the x and y radii trade
	 * places.
	 */
	final public void turnZ()
	{
		rotateZPos();
		if(kickAfterRotZ()) rotateZNeg();
		else
		{
			resetVertices();
			rotatingZ = true;
			for(int i = 0; i < restVertices.length; i+=3)
			{
				int dx = vertexBase[i] - pivot[0];
				int dy = vertexBase[i+1] - pivot[1];
				int dz = vertexBase[i+2] - pivot[2];
				vertexBase[i+2] = dz + pivot[2];
				vertexBase[i] = -dy + pivot[0];
				vertexBase[i+1] = dx + pivot[1];
			}
			for(int i = 0; i < faces.length; i+=3)
			{
				int tmp = faces[i];
				faces[i] = faces[i+1];
				faces[i+1] = tmp;
			}
		}
	}
	/**
	 * Negative quarter turn about x: the cells use rotateXNeg, vertexBase gets new z dy and new y
	 * -dz, and reversed makes animate run the angle backwards. reversed must be set after
	 * resetVertices, which clears it. The radius swap matches turnX because either direction
	 * exchanges the same two axes.
	 */
	final public void turnXBack()
	{
		rotateXNeg();
		if(kickAfterRotX()) rotateXPos();
		else
		{
			resetVertices();
			rotatingX = true;
			reversed = true;
			for(int i = 0; i < restVertices.length; i+=3)
			{
				int dx = vertexBase[i] - pivot[0];
				int dy = vertexBase[i+1] - pivot[1];
				int dz = vertexBase[i+2] - pivot[2];
				vertexBase[i+2] = dy + pivot[2];
				vertexBase[i+1] = -dz + pivot[1];
				vertexBase[i] = dx + pivot[0];
			}
			for(int i = 0; i < faces.length; i+=3)
			{
				int tmp = faces[i+1];
				faces[i+1] = faces[i+2];
				faces[i+2] = tmp;
			}
		}
	}
	/**
	 * Negative turn about y: the new z is -dx and the new x is dz, with reversed set after
	 * resetVertices clears it.
	 */
	final public void turnYBack()
	{
		rotateYNeg();
		if(kickAfterRotY()) rotateYPos();
		else
		{
			resetVertices();
			rotatingY = true;
			reversed = true;
			for(int i = 0; i < restVertices.length; i+=3)
			{
				int dx = vertexBase[i] - pivot[0];
				int dy = vertexBase[i+1] - pivot[1];
				int dz = vertexBase[i+2] - pivot[2];
				vertexBase[i+2] = -dx + pivot[2];
				vertexBase[i] = dz + pivot[0];
				vertexBase[i+1] = dy + pivot[1];
			}
			for(int i = 0; i < faces.length; i+=3)
			{
				int tmp = faces[i];
				faces[i] = faces[i+2];
				faces[i+2] = tmp;
			}
		}
	}
	/**
	 * Negative turn about z: the new x is dy and the new y is -dx, with reversed set after
	 * resetVertices clears it.
	 */
	final public void turnZBack()
	{
		rotateZNeg();
		if(kickAfterRotZ()) rotateZPos();
		else
		{
			resetVertices();
			rotatingZ = true;
			reversed = true;
			for(int i = 0; i < restVertices.length; i+=3)
			{
				int dx = vertexBase[i] - pivot[0];
				int dy = vertexBase[i+1] - pivot[1];
				int dz = vertexBase[i+2] - pivot[2];
				vertexBase[i+2] = dz + pivot[2];
				vertexBase[i] = dy + pivot[0];
				vertexBase[i+1] = -dx + pivot[1];
			}
			for(int i = 0; i < faces.length; i+=3)
			{
				int tmp = faces[i];
				faces[i] = faces[i+1];
				faces[i+1] = tmp;
			}
		}
	}
	/**
	 * Moves one cell toward negative y and undoes the move if it collides. The flag is set either
	 * way; after an undone move, animate finds the target already passed and clears the flag on
	 * its next call.
	 */
	final public void stepNegY()
	{
		syncAnimXY();
		movingNegY = true;
		posY -= 256;
		if(collides()) posY += 256;
	}
	final public void stepPosY()
	{
		syncAnimXY();
		movingPosY = true;
		posY += 256;
		if(collides()) posY -= 256;
	}
	final public void stepNegX()
	{
		syncAnimXY();
		movingNegX = true;
		posX -= 256;
		if(collides()) posX += 256;
	}
	final public void stepPosX()
	{
		syncAnimXY();
		movingPosX = true;
		posX += 256;
		if(collides()) posX -= 256;
	}
	/**
	 * Moves one cell along +z. When that collides, the piece goes back one cell and is locked;
	 * this is the only call to lockIntoBoard within this class.
	 */
	final public void stepPosZ()
	{
		syncAnimZ();
		movingPosZ = true;
		posZ += 256;
		if(collides())
		{
			posZ -= 256;
			lockIntoBoard();
		}
	}
	/**
	 * Writes 1 into the board cell of every cube at the current logical position. The indices are
	 * not checked, so this relies on that position having passed collides.
	 */
	final public void lockIntoBoard()
	{
		for(int cube = 0; cube < cells.length; cube += 3)
		{
			board.occupied[(posX >> 8) + cells[cube]][(posY >> 8) + cells[cube + 1]][(posZ >> 8) + cells[cube + 2]] = 1;
		}
		placed = true;
	}
	/**
	 * Snaps the displayed x and y to the logical position, ending any slide in progress on those
	 * axes.
	 */
	private void syncAnimXY()
	{
		animX = posX;
		animY = posY;
	}
	private void syncAnimZ()
	{
		animZ = posZ;
	}
	/**
	 * Ends any rotation at once: clears the turn flags and the step, and copies vertexBase into
	 * both vertices and restVertices so the drawn shape shows the latest orientation.
	 */
	private void resetVertices()
	{
		rotatingX = false;
		rotatingY = false;
		rotatingZ = false;
		reversed = false;
		rotationStep = 0;
		for(int i = 0; i < vertexBase.length; i++)
		{
			vertices[i] = vertexBase[i];
			restVertices[i] = vertexBase[i];
		}
	}
	/**
	 * Advances the display by one frame and returns placed. Each moving flag moves its coordinate
	 * 48 units toward the logical position and clears itself on reaching or passing it. So a
	 * one-cell slide takes 6 calls (5 × 48 = 240 falls short of 256, and the sixth call clamps),
	 * and a two-cell kick takes 11.
	 */
	final public boolean animate()
	{
		final int animSpeed = 48;
		if(movingNegY == true)
		{
			animY -= animSpeed;
			if(animY <= posY)
			{
				animY = posY;
				movingNegY = false;
			}
		}
		if(movingPosY == true)
		{
			animY += animSpeed;
			if(animY >= posY)
			{
				animY = posY;
				movingPosY = false;
			}
		}
		if(movingNegX == true)
		{
			animX -= animSpeed;
			if(animX <= posX)
			{
				animX = posX;
				movingNegX = false;
			}
		}
		if(movingPosX == true)
		{
			animX += animSpeed;
			if(animX >= posX)
			{
				animX = posX;
				movingPosX = false;
			}
		}
		if(movingPosZ == true)
		{
			animZ += animSpeed;
			if(animZ >= posZ)
			{
				animZ = posZ;
				movingPosZ = false;
			}
		}
		// A turn interpolates each vertex along a circle about the pivot. rotationStep grows by
		// 12, so frames are drawn at 12, 24, 36, 48 and 60, and the sixth call reaches 72, which
		// ends the turn and shows vertexBase.
		if(rotatingX | rotatingY | rotatingZ)
		{
			rotationStep += 12;
			if(rotationStep >= 64)
			{
				rotationStep = 0;
				resetVertices();
			}
			else for(int i = 0; i < restVertices.length; i+=3)
			{
				int dx, dy, dz;
				int cx, cy, cz;
				int ax, ay, az;
				int axy, axz, ayx, ayz, azx, azy;
				// Offsets are whole cells and must lie within -2 to 2, because angleTable has
				// three entries per axis, indexed by absolute value. cx, cy and cz record which
				// side of the pivot each offset lies on.
				dx = (restVertices[i] - pivot[0]) >> 8;
				dy = (restVertices[i + 1] - pivot[1]) >> 8;
				dz = (restVertices[i + 2] - pivot[2]) >> 8;
				cx = (dx >= 0) ? 1 : 0;
				cy = (dy >= 0) ? 1 : 0;
				cz = (dz >= 0) ? 1 : 0;
				ax = Math.abs(dx);
				ay = Math.abs(dy);
				az = Math.abs(dz);
				// angleTable gives the vertex's starting angle, in sinTable steps, in each plane
				// for the unsigned offset; the signs are applied afterwards.
				azx = angleTable[az][ay][ax][0];
				azy = angleTable[az][ay][ax][1];
				axy = angleTable[az][ay][ax][2];
				axz = angleTable[az][ay][ax][3];
				ayx = angleTable[az][ay][ax][4];
				ayz = angleTable[az][ay][ax][5];
				// A reversed turn runs the same formulas with a negated step. The sign is restored
				// at the end of each vertex, so rotationStep stays positive between calls.
				if(reversed == true) rotationStep = -rotationStep;
				if(rotatingX == true)
				{
					int alpha, beta;
					// When both offsets share a sign, one angle falls and the other rises with the
					// step; with opposite signs the directions swap. Each angle is then negated
					// for a negative offset, since sine of a negated angle is the negated sine.
					if(cz == cy)
					{
						alpha = ayz - rotationStep;
						beta = axz + rotationStep;
					}
					else
					{
						alpha = ayz + rotationStep;
						beta = axz - rotationStep;
					}
					if(cz == 0) alpha = -alpha;
					if(cy == 0) beta = -beta;
					while(alpha > 255) alpha -= 256;
					while(alpha < 0) alpha += 256;
					while(beta > 255) beta -= 256;
					while(beta < 0) beta += 256;
					// The wrap loops above keep each angle in 0 to 255 for sinTable. Each new
					// coordinate is the x-axis radius times the sine, shifted right by 10 to undo
					// the table's 1024 scale, plus the pivot. Example: a vertex one cell along +y
					// with radius 256 starts at alpha 0 and beta 64, giving a z offset of 0 and a
					// y offset of 256 × 1023 >> 10 = 255.
					vertices[i + 2] = ((faces[i] * sinTable[alpha]) >> 10) + pivot[2];
					vertices[i + 1] = ((faces[i] * sinTable[beta]) >> 10) + pivot[1];
					// x does not change in a turn about x, so it keeps its start value.
					vertices[i] = restVertices[i];
				}
				if(rotatingY == true)
				{
					int alpha, beta;
					if(cx == cz)
					{
						alpha = azy -  rotationStep;
						beta = ayx +  rotationStep;
					}
					else
					{
						alpha = azy +  rotationStep;
						beta = ayx -  rotationStep;
					}
					if(cx == 0) alpha = -alpha;
					if(cz == 0) beta = -beta;
					while(alpha > 255) alpha -= 256;
					while(alpha < 0) alpha += 256;
					while(beta > 255) beta -= 256;
					while(beta < 0) beta += 256;
					vertices[i] = ((faces[i + 1] * sinTable[alpha]) >> 10) + pivot[0];
					vertices[i + 2] = ((faces[i + 1] * sinTable[beta]) >> 10) + pivot[2];
					vertices[i + 1] = restVertices[i + 1];
				}
				if(rotatingZ == true)
				{
					int alpha, beta;
					if(cx == cy)
					{
						alpha = azx - rotationStep;
						beta = axy + rotationStep;
					}
					else
					{
						alpha = azx + rotationStep;
						beta = axy - rotationStep;
					}
					if(cx == 0) alpha = -alpha;
					if(cy == 0) beta = -beta;
					while(alpha > 255) alpha -= 256;
					while(alpha < 0) alpha += 256;
					while(beta > 255) beta -= 256;
					while(beta < 0) beta += 256;
					vertices[i] = ((faces[i + 2] * sinTable[alpha]) >> 10) + pivot[0];
					vertices[i + 1] = ((faces[i + 2] * sinTable[beta]) >> 10) + pivot[1];
					vertices[i + 2] = restVertices[i + 2];
				}
				if(reversed == true) rotationStep = -rotationStep;
			}
		}
		// placed is set only by lockIntoBoard, so it stays false until the piece is locked.
		return placed;
	}
	// sine over 256 steps per turn, scaled by 1024
	static public final int[] sinTable = {
		0, 25, 50, 75, 100, 125, 150, 175, 199, 224, 248, 273, 297, 321, 344, 368, 391,
		414, 437, 460, 482, 504, 526, 547, 568, 589, 609, 629, 649, 668, 687, 706, 724, 741, 758, 775, 791, 807,
		822, 837, 851, 865, 878, 890, 903, 914, 925, 936, 946, 955, 964, 972, 979, 986, 993, 999, 1004, 1008, 1012,
		1016, 1019, 1021, 1022, 1023, 1023, 1023, 1022, 1021, 1019, 1016, 1012, 1008, 1004, 999, 993, 986, 979, 972,
		964, 955, 946, 936, 925, 914, 903, 890, 878, 865, 851, 837, 822, 807, 791, 775, 758, 741, 724, 706, 687,
		668, 649, 629, 609, 589, 568, 547, 526, 504, 482, 460, 437, 414, 391, 368, 344, 321, 297, 273, 248, 224,
		199, 175, 150, 125, 100, 75, 50, 25, 0, -25, -50, -75, -100, -125, -150, -175, -199, -224, -248, -273, -297,
		-321, -344, -368, -391, -414, -437, -460, -482, -504, -526, -547, -568, -589, -609, -629, -649, -668, -687,
		-706, -724, -741, -758, -775, -791, -807, -822, -837, -851, -865, -878, -890, -903, -914, -925, -936, -946,
		-955, -964, -972, -979, -986, -993, -999, -1004, -1008, -1012, -1016, -1019, -1021, -1022, -1023, -1023,
		-1023, -1022, -1021, -1019, -1016, -1012, -1008, -1004, -999, -993, -986, -979, -972, -964, -955, -946,
		-936, -925, -914, -903, -890, -878, -865, -851, -837, -822, -807, -791, -775, -758, -741, -724, -706, -687,
		-668, -649, -629, -609, -589, -568, -547, -526, -504, -482, -460, -437, -414, -391, -368, -344, -321, -297,
		-273, -248, -224, -199, -175, -150, -125, -100, -75, -50, -25};
	/**
	 * Bit mask per shape index. The constructor accepts an index whose mask shares a bit with the
	 * requested kind, and bits 2 and 4 also trigger extra random rejections. The length sets how
	 * many indices are drawn from, so every other shape table needs at least that many entries.
	 */
	static public final byte[] typeFlags = {
		5, 7, 7, 5, 7, 5, 7, 5, 6, 6, 6, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
		4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	/**
	 * Filled by loadResources and indexed by the same shape index as typeFlags: cubeData holds
	 * cell triples, vertexData vertex triples, pivotTable pivot triples and lineData edge index
	 * pairs.
	 */
	static public byte[][] cubeData;
	static public int[][] vertexData;
	static public int[][] pivotTable;
	static public byte[][] lineData;
	/**
	 * Indexed [|dz|][|dy|][|dx|] by whole-cell offsets from the pivot. Each entry gives six
	 * starting angles in sinTable steps, read by animate in the order azx, azy, axy, axz, ayx,
	 * ayz.
	 */
	static public int[][][][] angleTable = 
	{
		{
			{
				{0, 0, 0, 0, 0, 0},
				{64, 64, 0, 0, 0, 0},
				{64, 64, 0, 0, 0, 0}
			},
			{
				{0, 0, 64, 64, 0, 0},
				{32, 64, 32, 64, 0, 0},
				{45, 64, 19, 64, 0, 0}
			},
			{
				{0, 0, 64, 64, 0, 0},
				{19, 64, 45, 64, 0, 0},
				{32, 64, 32, 64, 0, 0}
			}
		},
		{
			{
				{0, 0, 0, 0, 64, 64},
				{64, 32, 0, 0, 32, 64},
				{64, 45, 0, 0, 19, 64}
			},
			{
				{0, 0, 64, 32, 64, 32},
				{32, 32, 32, 32, 32, 32},
				{45, 45, 19, 32, 19, 32}
			},
			{
				{0, 0, 64, 45, 64, 19},
				{19, 32, 45, 45, 32, 19},
				{32, 45, 32, 45, 19, 19}
			}
		},
		{
			{
				{0, 0, 0, 0, 64, 64},
				{64, 19, 0, 0, 45, 64},
				{64, 32, 0, 0, 32, 64}
			},
			{
				{0, 0, 64, 19, 64, 45},
				{32, 19, 32, 19, 45, 45},
				{45, 32, 19, 19, 32, 45}
			},
			{
				{0, 0, 64, 32, 64, 32},
				{19, 19, 45, 32, 45, 32},
				{32, 32, 32, 32, 32, 32}
			}
		}
	};
	/**
	 * For each shape, one radius triple per vertex in 1/256-cell units, which animate reads as the
	 * arc radius about the x, y and z axis. The constructor copies the row because turns swap its
	 * entries.
	 */
	static public int[][] faceData = 
	{
		{256, 256, 362, 256, 256, 362, 0, 256, 256, 0, 256, 256, 362, 362, 362, 362, 362, 362,
		256, 362, 256, 256, 362, 256},
		{256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 512, 512, 256, 512, 572, 256, 256, 362, 0, 256, 256, 0, 0, 0,
		362, 256, 256, 362, 362, 362, 256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 362, 362, 256, 362, 256,
		256, 256, 0},
		{256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256, 256, 256, 256, 362, 256, 256, 362, 362, 362, 362, 362, 256,
		256, 256, 256, 0, 256, 362, 256, 362, 362, 362, 362, 362, 362},
		{256, 256, 362, 256, 256, 362, 256, 256, 362, 256, 256, 362, 362, 362, 362, 362, 362, 362, 362, 362, 362,
		362, 362, 362},
		{256, 256, 362, 256, 256, 362, 512, 256, 572, 512, 0, 512, 0, 0, 0, 0, 256, 256, 362, 362, 362, 362, 362,
		362, 572, 362, 572, 572, 256, 512, 256, 256, 0, 256, 362, 256},
		{256, 256, 362, 256, 0, 256, 512, 0, 512, 512, 256, 572, 362, 362, 362, 362, 256, 256, 572, 256, 512, 572,
		362, 572},
		{256, 256, 362, 256, 256, 362, 0, 256, 256, 0, 512, 512, 256, 512, 572, 256, 0, 256, 0, 0, 0, 0, 256, 256,
		362, 362, 362, 362, 362, 362, 256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 256, 256, 256, 256, 0, 256,
		362, 256},
		{256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256, 256, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256},
		{362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256, 362, 362, 362, 362, 362, 362, 256, 256, 362, 256,
		0, 256, 0, 0, 0, 0, 256, 256, 256, 256, 362, 256, 0, 256, 256, 256, 362, 0, 256, 256, 256, 362, 256, 256,
		256, 0, 362, 256, 256, 362, 362, 362},
		{362, 362, 362, 362, 362, 362, 256, 362, 256, 256, 256, 0, 362, 256, 256, 362, 362, 362, 256, 256, 362, 256,
		256, 362, 0, 256, 256, 0, 0, 0, 0, 256, 256, 256, 362, 256, 256, 256, 0, 362, 256, 256, 362, 362, 362},
		{362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256, 362, 362, 362, 362, 362, 362, 0, 256, 256, 0, 0,
		0, 0, 256, 256, 256, 256, 362, 256, 256, 362, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256},
		{362, 256, 256, 362, 572, 572, 256, 572, 512, 256, 362, 256, 362, 362, 362, 362, 256, 256, 256, 0, 256, 256,
		512, 572, 0, 512, 512, 0, 256, 256, 256, 256, 362, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 0, 0, 256,
		362, 256, 256, 362, 256, 362, 362, 362, 362, 362, 362},
		{362, 362, 362, 362, 362, 362, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256, 256, 256, 362, 256,
		256, 362, 0, 256, 256, 0, 512, 512, 256, 512, 572, 256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256, 256, 256,
		256, 0, 256, 572, 512, 362, 572, 572, 362, 256, 256},
		{362, 362, 362, 362, 362, 362, 256, 362, 256, 256, 362, 256, 256, 256, 362, 256, 0, 256, 256, 256, 362, 256,
		512, 572, 0, 511, 511, 256, 512, 572, 256, 256, 362, 0, 256, 256, 0, 0, 0, 0, 256, 256, 362, 256, 256, 362,
		572, 572, 362, 572, 572, 362, 362, 362, 256, 362, 256, 256, 256, 0},
		{256, 362, 256, 256, 362, 256, 362, 362, 362, 362, 362, 362, 256, 256, 362, 256, 512, 572, 0, 512, 512, 256,
		512, 572, 256, 256, 362, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 0, 0, 0, 256, 256, 362, 362, 362, 362,
		572, 572, 362, 572, 572, 362, 256, 256, 256, 256, 0, 256, 362, 256},
		{362, 362, 362, 362, 572, 572, 256, 572, 512, 256, 362, 256, 256, 256, 362, 256, 256, 362, 256, 512, 572, 0,
		512, 512, 0, 256, 256, 0, 0, 0, 256, 0, 256, 256, 256, 362, 362, 362, 362, 362, 572, 572, 256, 572, 512,
		256, 256, 0, 362, 256, 256, 362, 362, 362},
		{256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 362, 362, 256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256,
		256, 0, 512, 512, 256, 512, 572, 256, 256, 362, 256, 256, 362, 362, 362, 362, 362, 256, 256, 256, 256, 0,
		256, 572, 512, 362, 572, 572, 362, 362, 362},
		{362, 362, 362, 362, 572, 572, 362, 572, 572, 362, 362, 362, 256, 256, 362, 256, 256, 362, 256, 512, 572, 0,
		512, 512, 256, 512, 572, 256, 256, 362, 0, 256, 256, 0, 256, 256, 362, 362, 362, 362, 572, 572, 256, 572,
		512, 256, 362, 256},
		{362, 362, 362, 362, 572, 572, 362, 572, 572, 362, 362, 362, 0, 256, 256, 0, 256, 256, 256, 256, 362, 256,
		512, 572, 0, 512, 512, 256, 512, 572, 256, 256, 362, 256, 256, 362, 256, 362, 256, 256, 572, 512, 362, 572,
		572, 362, 362, 362},
		{362, 362, 362, 362, 572, 572, 256, 572, 512, 256, 362, 256, 256, 256, 362, 256, 256, 362, 256, 512, 572, 0,
		512, 512, 0, 256, 256, 256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256, 256, 362, 362, 362, 362, 572, 572, 256,
		572, 512, 256, 362, 256, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256},
		{256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 362, 362, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0,
		512, 512, 256, 512, 572, 256, 256, 362, 256, 256, 362, 0, 256, 256, 0, 0, 0, 362, 256, 256, 362, 362, 362,
		256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 362, 362, 256, 362, 256, 256, 256, 0},
		{362, 362, 362, 362, 256, 256, 362, 256, 256, 362, 362, 362, 256, 256, 362, 256, 0, 256, 256, 256, 362, 256,
		256, 362, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 0, 0, 362, 256, 256, 362, 362, 362, 362, 362, 362,
		362, 362, 362, 256, 362, 256, 256, 256, 0},
		{362, 362, 362, 362, 362, 362, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256, 256, 256, 362, 256,
		0, 256, 256, 256, 362, 256, 512, 572, 0, 512, 512, 0, 256, 256, 256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256,
		256, 362, 256, 256, 362, 572, 572, 256, 572, 512, 256, 256, 0},
		{362, 256, 256, 362, 362, 362, 256, 362, 256, 362, 362, 362, 362, 362, 362, 256, 362, 256, 256, 256, 0, 256,
		0, 256, 256, 256, 362, 0, 256, 256, 0, 512, 512, 256, 512, 572, 256, 256, 362, 256, 0, 256, 256, 256, 362,
		0, 256, 256, 0, 0, 0, 256, 256, 0, 256, 572, 512, 362, 572, 572, 362, 256, 256},
		{362, 256, 256, 362, 362, 362, 256, 362, 256, 256, 256, 0, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 512,
		512, 256, 512, 572, 256, 256, 362, 0, 256, 256, 0, 0, 0, 362, 256, 256, 362, 362, 362, 256, 362, 256, 256,
		572, 512, 362, 572, 572, 362, 362, 362, 256, 362, 256, 256, 256, 0},
		{256, 362, 256, 256, 256, 0, 362, 256, 256, 362, 362, 362, 256, 256, 362, 256, 256, 362, 256, 256, 362, 256,
		256, 362, 0, 256, 256, 0, 0, 0, 256, 0, 256, 362, 362, 362, 362, 362, 362, 362, 362, 362, 362, 362, 362},
		{362, 362, 362, 362, 256, 256, 572, 256, 512, 572, 362, 572, 256, 256, 362, 256, 0, 256, 256, 0, 256, 256,
		256, 362, 512, 256, 572, 512, 0, 512, 512, 256, 572, 256, 256, 362, 362, 362, 362, 362, 256, 256, 362, 256,
		256, 362, 362, 362, 572, 362, 572, 572, 362, 572},
		{256, 256, 0, 256, 362, 256, 362, 362, 362, 362, 256, 256, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 512,
		512, 256, 512, 572, 256, 256, 362, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 0, 0, 362, 256, 256, 362,
		362, 362, 256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 362, 362, 256, 362, 256, 256, 256, 0},
		{256, 256, 362, 256, 256, 362, 0, 256, 256, 0, 0, 0, 256, 0, 256, 256, 256, 362, 512, 256, 572, 512, 256,
		572, 362, 362, 362, 362, 362, 362, 256, 362, 256, 256, 256, 0, 362, 256, 256, 362, 362, 362, 572, 362, 572,
		572, 362, 572},
		{256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 512, 512, 256, 512, 572, 256, 256, 362, 512, 256, 572, 512, 0,
		512, 256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 0, 0, 362, 256, 256, 362, 362, 362, 256, 362, 256, 256,
		572, 512, 362, 572, 572, 362, 362, 362, 572, 362, 572, 572, 256, 512, 362, 256, 256, 362, 362, 362, 256,
		362, 256, 256, 256, 0},
		{256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 256, 256, 256, 256, 362, 256, 512, 572, 512, 512, 724, 512, 0, 512,
		256, 0, 256, 256, 256, 362, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 362, 256, 362, 362, 362, 362,
		572, 572, 572, 572, 724, 572, 256, 512, 362, 256, 256, 362, 362, 362},
		{256, 256, 362, 256, 0, 256, 0, 0, 0, 0, 512, 512, 512, 512, 724, 512, 256, 572, 256, 256, 362, 256, 256,
		362, 362, 362, 362, 362, 256, 256, 256, 256, 0, 256, 572, 512, 572, 572, 724, 572, 362, 572, 362, 362, 362,
		362, 362, 362},
		{256, 256, 362, 256, 512, 572, 0, 512, 512, 0, 0, 0, 512, 0, 512, 512, 256, 572, 362, 362, 362, 362, 572,
		572, 256, 572, 512, 256, 256, 0, 572, 256, 512, 572, 362, 572},
		{256, 256, 362, 256, 512, 572, 256, 512, 572, 256, 0, 256, 0, 0, 0, 0, 256, 256, 362, 362, 362, 362, 572,
		572, 362, 572, 572, 362, 256, 256, 256, 256, 0, 256, 362, 256},
		{256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 512, 512, 512, 512, 724, 512, 256, 572, 256, 256, 362, 256,
		256, 362, 0, 256, 256, 0, 0, 0, 362, 256, 256, 362, 362, 362, 256, 362, 256, 256, 572, 512, 572, 572, 724,
		572, 362, 572, 362, 362, 362, 362, 362, 362, 256, 362, 256, 256, 256, 0},
		{256, 256, 362, 256, 512, 572, 512, 512, 724, 512, 256, 572, 256, 256, 362, 256, 256, 362, 0, 256, 256, 0,
		256, 256, 362, 362, 362, 362, 572, 572, 572, 572, 724, 572, 362, 572, 362, 362, 362, 362, 362, 362, 256,
		362, 256, 256, 362, 256},
		{256, 256, 362, 256, 512, 572, 0, 512, 512, 0, 0, 0, 256, 0, 256, 256, 512, 572, 0, 512, 512, 0, 256, 256,
		362, 362, 362, 362, 572, 572, 256, 572, 512, 256, 256, 0, 362, 256, 256, 362, 572, 572, 256, 572, 512, 256,
		362, 256},
		{256, 0, 256, 256, 256, 362, 0, 256, 256, 0, 512, 512, 256, 512, 572, 256, 512, 572, 0, 512, 512, 0, 0, 0,
		362, 256, 256, 362, 362, 362, 256, 362, 256, 256, 572, 512, 362, 572, 572, 362, 572, 572, 256, 572, 512,
		256, 256, 0},
		{256, 256, 362, 256, 512, 572, 256, 512, 572, 256, 512, 572, 0, 512, 512, 0, 256, 256, 362, 362, 362, 362,
		572, 572, 362, 572, 572, 362, 572, 572, 256, 572, 512, 256, 362, 256},
		{256, 512, 572, 256, 512, 572, 0, 512, 512, 0, 512, 512, 362, 572, 572, 362, 572, 572, 256, 572, 512, 256,
		572, 512}
	};
}
