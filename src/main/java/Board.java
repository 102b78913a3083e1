import javax.microedition.lcdui.Graphics;

/**
 * The pit. x runs across the screen, y down the screen and z into the pit: z = 0 is the opening
 * and z grows downwards. Points are fixed point, 256 units a cell. cells holds the cubes a game
 * starts with (the logo's, a round's marked layers) and occupied the solid cells that pieces
 * collide with and land in.
 */
public final class Board
{
	public GameCanvas2 game;
	public int sizeX, sizeY, sizeZ;
	public int height;
	public boolean shadows;
	public byte[][][] cells;
	public byte[][][] occupied;
	// Layers from floorLevel down are marked; a round ends when they are all removed
	public int floorLevel;
	public int score;
	public int cubesUsed;
	public int speed;

	private boolean shiftColors;
	private int layersRemoved;
	// Moves the colour table by one for every removed layer when shiftColors is on
	private int colorShift;

	// Projection of the board built last: buffer size, board span and perspective distances
	private static int projWidth, projHeight, projSpanX, projSpanY, projDistanceX, projDistanceY;

	private static final int[] LAYER_COLORS =
	{
		0x0000ff, 0x00ff00, 0x00ffff, 0xff0000, 0xff00ff, 0xffff00, 0xff7f00, 0x7f7fff
	};
	private static final int MARKED_COLOR = 0x9f9f9f;
	private static final int GRID_COLOR = 0x007f00;

	public Board(GameCanvas2 game, int sizeX, int sizeY, int sizeZ, int distanceX, int distanceY,
		int[] size, boolean shadows, boolean shiftColors)
	{
		this.game = game;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		height = sizeZ;
		this.shadows = shadows;
		this.shiftColors = shiftColors;
		cells = new byte[sizeX][sizeY][sizeZ];
		occupied = new byte[sizeX][sizeY][sizeZ];
		floorLevel = sizeZ;
		projWidth = size[0];
		projHeight = size[1];
		projSpanX = sizeX << 8;
		projSpanY = sizeY << 8;
		projDistanceX = distanceX;
		projDistanceY = distanceY;
	}

	/**
	 * Projects {x, y, z} to {px, py} in the buffer. The opening fills the buffer; deeper points
	 * draw toward its centre, across by distanceX / (distanceX + z) and down by
	 * distanceY / (distanceY + z).
	 */
	public static final int[] project(int[] p)
	{
		int halfX = projWidth >> 1;
		int halfY = projHeight >> 1;
		int[] point = new int[2];
		point[0] = halfX + (p[0] * projWidth / projSpanX - halfX) * projDistanceX / (projDistanceX + p[2]);
		point[1] = halfY + (p[1] * projHeight / projSpanY - halfY) * projDistanceY / (projDistanceY + p[2]);
		return point;
	}

	// Projects a grid point given in whole cells
	private static int[] corner(int x, int y, int z)
	{
		return project(new int[] {x << 8, y << 8, z << 8});
	}

	private static void line(Graphics g, int[] a, int[] b)
	{
		g.drawLine(a[0], a[1], b[0], b[1]);
	}

	// Draws the empty pit: the grid of its four walls and its floor
	public final void render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, projWidth, projHeight);
		g.setColor(GRID_COLOR);
		for (int z = 0; z <= sizeZ; z++)
		{
			int[] a = corner(0, 0, z);
			int[] b = corner(sizeX, sizeY, z);
			g.drawRect(a[0], a[1], b[0] - a[0], b[1] - a[1]);
		}
		for (int x = 0; x <= sizeX; x++)
		{
			line(g, corner(x, 0, 0), corner(x, 0, sizeZ));
			line(g, corner(x, sizeY, 0), corner(x, sizeY, sizeZ));
			line(g, corner(x, 0, sizeZ), corner(x, sizeY, sizeZ));
		}
		for (int y = 0; y <= sizeY; y++)
		{
			line(g, corner(0, y, 0), corner(0, y, sizeZ));
			line(g, corner(sizeX, y, 0), corner(sizeX, y, sizeZ));
			line(g, corner(0, y, sizeZ), corner(sizeX, y, sizeZ));
		}
	}

	private boolean filled(int x, int y, int z)
	{
		return cells[x][y][z] > 0 || occupied[x][y][z] > 0;
	}

	private int layerColor(int z)
	{
		if (z >= floorLevel)
		{
			return MARKED_COLOR;
		}
		return LAYER_COLORS[(z + colorShift) % LAYER_COLORS.length];
	}

	// Fills a face given by its four projected corners and outlines it
	private static void drawFace(Graphics g, int color, int[] a, int[] b, int[] c, int[] d)
	{
		g.setColor(color);
		g.fillTriangle(a[0], a[1], b[0], b[1], c[0], c[1]);
		g.fillTriangle(a[0], a[1], c[0], c[1], d[0], d[1]);
		g.setColor(0);
		line(g, a, b);
		line(g, b, c);
		line(g, c, d);
		line(g, d, a);
	}

	// Side face of the cube at depth z, from grid point (x1, y1) to (x2, y2)
	private static void drawSide(Graphics g, int color, int x1, int y1, int x2, int y2, int z)
	{
		drawFace(g, color, corner(x1, y1, z), corner(x2, y2, z), corner(x2, y2, z + 1), corner(x1, y1, z + 1));
	}

	/**
	 * Draws the cubes of layers z up to 0, deepest first. Within a layer the cubes go from the
	 * walls in toward the centre, so that the tops of cubes nearer the centre cover the side faces
	 * of the cubes beside them.
	 */
	public final void renderLayer(Graphics g, int layer)
	{
		for (int z = layer; z >= 0; z--)
		{
			for (int i = 0; i < sizeX; i++)
			{
				int x = (i & 1) == 0 ? i >> 1 : sizeX - 1 - (i >> 1);
				for (int j = 0; j < sizeY; j++)
				{
					int y = (j & 1) == 0 ? j >> 1 : sizeY - 1 - (j >> 1);
					if (filled(x, y, z))
					{
						int color = layerColor(z);
						// A side face shows when it looks toward the centre and no cube covers it
						if (2 * x + 2 < sizeX && !filled(x + 1, y, z))
						{
							drawSide(g, color, x + 1, y, x + 1, y + 1, z);
						}
						if (2 * x > sizeX && !filled(x - 1, y, z))
						{
							drawSide(g, color, x, y, x, y + 1, z);
						}
						if (2 * y + 2 < sizeY && !filled(x, y + 1, z))
						{
							drawSide(g, color, x, y + 1, x + 1, y + 1, z);
						}
						if (2 * y > sizeY && !filled(x, y - 1, z))
						{
							drawSide(g, color, x, y, x + 1, y, z);
						}
						drawFace(g, color, corner(x, y, z), corner(x + 1, y, z), corner(x + 1, y + 1, z), corner(x, y + 1, z));
					}
				}
			}
		}
	}

	// Makes the cubes startGame put in cells solid
	public final void init()
	{
		for (int x = 0; x < sizeX; x++)
		{
			for (int y = 0; y < sizeY; y++)
			{
				for (int z = 0; z < sizeZ; z++)
				{
					occupied[x][y][z] = cells[x][y][z];
				}
			}
		}
		speed = game.level;
	}

	private int countLayer(int z)
	{
		int count = 0;
		for (int x = 0; x < sizeX; x++)
		{
			for (int y = 0; y < sizeY; y++)
			{
				if (occupied[x][y][z] > 0)
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Removes every full layer: the layers above drop by one and the top one empties. Scores
	 * 100 x (speed + 1) a layer, and every 10 layers raise the speed, at most to 15. Returns
	 * whether a layer went.
	 */
	public final boolean clearLayers()
	{
		boolean cleared = false;
		for (int z = 0; z < sizeZ; z++)
		{
			if (countLayer(z) == sizeX * sizeY)
			{
				for (int x = 0; x < sizeX; x++)
				{
					for (int y = 0; y < sizeY; y++)
					{
						for (int k = z; k > 0; k--)
						{
							cells[x][y][k] = cells[x][y][k - 1];
							occupied[x][y][k] = occupied[x][y][k - 1];
						}
						cells[x][y][0] = 0;
						occupied[x][y][0] = 0;
					}
				}
				cleared = true;
				score += 100 * (speed + 1);
				cubesUsed += sizeX * sizeY;
				layersRemoved++;
				if (layersRemoved % 10 == 0 && speed < 15)
				{
					speed++;
				}
				if (shiftColors)
				{
					colorShift = (colorShift + LAYER_COLORS.length - 1) % LAYER_COLORS.length;
				}
				// A removed marked layer shrinks the marked ones from the top
				if (z >= floorLevel)
				{
					floorLevel++;
					if (floorLevel == sizeZ && game.roundMode)
					{
						game.roundState = 1;
					}
				}
			}
		}
		return cleared;
	}

	// Draws the score, the speed and a depth gauge with one square a layer at the view's corner
	public final void renderAt(Graphics g, int x, int y)
	{
		game.drawText(g, "Score:" + new Integer(score).toString(), x + 2, y, false, false, false);
		game.drawText(g, "Speed:" + new Integer(speed).toString(), x + 2, y + 12, false, false, false);
		for (int z = 0; z < sizeZ; z++)
		{
			int top = y + 28 + z * 6;
			if (countLayer(z) > 0)
			{
				g.setColor(layerColor(z));
				g.fillRect(x + 2, top, 5, 5);
			}
			g.setColor(GRID_COLOR);
			g.drawRect(x + 2, top, 5, 5);
		}
	}

	// Per round: sizeX, sizeY, sizeZ, first marked layer, end layer, blockset
	public static int[] levels =
	{
		3, 3, 10, 0, 1, 1,
		3, 3, 10, 0, 2, 1,
		4, 4, 11, 0, 2, 1,
		4, 4, 11, 0, 3, 2,
		5, 5, 12, 0, 3, 2,
		5, 5, 12, 0, 4, 2,
		5, 5, 13, 0, 4, 4,
		6, 6, 13, 0, 5, 4,
		6, 6, 14, 0, 5, 4,
		7, 7, 15, 0, 6, 4,
	};
	// Per round and marked layer, from the bottom one up: rows of cubes (1) and holes (0)
	public static byte[][][][] levelCubes =
	{
		{
			{{1, 1, 0}, {1, 1, 1}, {0, 1, 1}},
		},
		{
			{{1, 0, 1}, {1, 1, 1}, {1, 1, 1}},
			{{1, 0, 1}, {1, 1, 0}, {1, 1, 1}},
		},
		{
			{{1, 1, 1, 1}, {1, 1, 0, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}},
			{{1, 1, 0, 1}, {1, 1, 0, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}},
		},
		{
			{{1, 0, 1, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}, {1, 0, 1, 1}},
			{{1, 0, 0, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}, {1, 0, 1, 1}},
			{{1, 0, 0, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}, {1, 0, 1, 1}},
		},
		{
			{{1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}},
			{{1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 0, 1}, {1, 1, 1, 1, 1}},
			{{1, 0, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 0, 1}, {1, 1, 1, 1, 1}},
		},
		{
			{{1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 1, 1, 1, 1}},
			{{1, 1, 1, 1, 1}, {1, 1, 1, 1, 0}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 1, 1, 1, 1}},
			{{1, 1, 1, 1, 0}, {1, 1, 1, 1, 0}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 1, 1, 1, 1}},
			{{1, 1, 1, 1, 0}, {1, 1, 1, 1, 0}, {1, 1, 1, 1, 1}, {1, 1, 0, 0, 1}, {1, 1, 1, 1, 1}},
		},
		{
			{{1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 0, 1, 1, 1}},
			{{1, 1, 1, 0, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 0, 1, 1, 1}},
			{{1, 1, 1, 0, 1}, {1, 1, 1, 1, 1}, {1, 0, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 0, 1, 1, 1}},
			{{1, 1, 1, 0, 1}, {1, 1, 1, 1, 1}, {1, 0, 1, 1, 1}, {1, 1, 0, 1, 1}, {1, 0, 1, 1, 1}},
		},
		{
			{{1, 1, 1, 0, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}},
			{{1, 1, 1, 0, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 0, 1, 1, 1, 1}},
			{{1, 1, 1, 0, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 0}, {1, 0, 1, 1, 1, 1}},
			{{1, 1, 1, 0, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 0, 0, 1, 1, 0}, {1, 1, 1, 1, 1, 0}, {1, 0, 1, 1, 1, 1}},
			{{1, 1, 1, 0, 1, 1}, {1, 1, 1, 1, 1, 0}, {1, 1, 1, 1, 1, 1}, {1, 0, 0, 1, 1, 0}, {1, 1, 1, 1, 1, 0}, {1, 0, 1, 1, 1, 1}},
		},
		{
			{{1, 1, 1, 1, 1, 0}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}},
			{{1, 1, 1, 1, 1, 0}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 0, 1, 0, 1, 1}},
			{{1, 1, 1, 1, 1, 0}, {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 0, 1}, {1, 0, 1, 0, 1, 1}},
			{{1, 1, 1, 1, 1, 0}, {1, 0, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 0, 1}, {1, 0, 1, 0, 1, 1}},
			{{1, 1, 1, 1, 1, 0}, {1, 0, 1, 1, 0, 1}, {1, 1, 1, 1, 1, 1}, {0, 1, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1}, {1, 0, 1, 0, 1, 1}},
		},
		{
			{{1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}},
			{{1, 1, 0, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1, 1}},
			{{1, 1, 0, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1, 0}},
			{{1, 1, 0, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {0, 1, 0, 1, 1, 1, 0}},
			{{1, 1, 0, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {0, 1, 0, 1, 1, 1, 0}},
			{{1, 1, 0, 1, 0, 0, 1}, {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {0, 1, 0, 1, 1, 1, 0}},
		},
	};
}
