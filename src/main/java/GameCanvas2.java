/*
 * Runs a 3D falling-block game behind a menu. From the menu selections it builds a Board and draws
 * it into an offscreen buffer. On each paintMain call it scrolls a view over that buffer, draws
 * the falling Piece and advances it. Key handling moves and turns the piece, drives the round-over
 * and game-over screens, and skips menu rows that a preset fixes. Settings and per-mode best
 * scores persist in a six-record store, and each new best is encoded as a sixteen-letter code
 * shown in the help text. loadRecords must run before saveRecords, since saving opens the store
 * without creating it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas2 extends ActionCanvas
{

	/**
	 * Replaced on each startGame and set to null when a game-over screen is dismissed.
	 */
	public Board board;
	public int fitWidth, fitHeight; //Canvas size fitting screen size
	public int viewWidth, viewHeight; //Visible window size
	/**
	 * Best score per preset or round mode; custom games keep none.
	 */
	public int roundScore, dmaniaScore, flatScore, outOfControlScore;
	/**
	 * Sixteen-letter code for each best score, or sixteen dashes before any exists.
	 */
	public String roundScoreText, dmaniaScoreText, flatScoreText, outOfControlScoreText;
	public String[] helpText;
	/**
	 * Menu selections kept by paintReveal so that later rounds start with the same options.
	 */
	public int[] settings;
	public int level;
	/**
	 * Counts frames since the last automatic step; negative values add a wait, such as -24 for a
	 * new game and -6 for a new piece.
	 */
	public int dropCounter;
	/**
	 * Count the frame counter must pass before one automatic step, indexed by board.speed, so the
	 * speed must stay within 0..15.
	 */
	public int[] dropDelays =
		{
		68, 57, 47, 38, 30, 23, 17, 12, 8, 4, 3, 3, 2, 2, 1, 1
	};
	/**
	 * Set by the fire key; moves the piece every frame and adds points until another key or a new
	 * piece clears it.
	 */
	public boolean fastDrop;
	public Image logo;
	/**
	 * 1, 2 or 4, mapped from the blockset row or forced by a preset or round.
	 */
	public int blockset;
	public int cubesPlayed;
	public boolean roundMode;
	/**
	 * Current round, 0..9, wrapping back to 0 after 9.
	 */
	public int roundIndex;
	// 0->playing 1->round over screen 2->start next round
	public int roundState;
	public boolean gameOver;
	/**
	 * Top-left of the view, which centres it on the screen.
	 */
	public int offsetX, offsetY;
	/**
	 * Negated scroll of the buffer inside the view, recomputed each frame.
	 */
	public int cameraX, cameraY;
	public boolean needsStart;
	public Piece piece;
	/**
	 * Offscreen image of the settled board at full fit size; the camera shows only part of it.
	 */
	public Image buffer;
	public Graphics bufferGraphics;
	

	//Returns the ascii codes of a string
	public final static byte[] stringToBytes(String code)
	{
		char[] charBuffer = code.toCharArray();
		byte[] byteBuffer = new byte[charBuffer.length];
		for (int i = 0; i < charBuffer.length; i++)
		{
			// Only the low 8 bits of each char are kept; the codes use letters A to P or dashes.
			byteBuffer[i] = (byte) charBuffer[i];
		}
		return byteBuffer;
	}
	
	//Returns the text from a byte array of ascii codes
	public final static String bytesToString(byte[] codes)
	{
		String tmp = "";
		for (int i = 0; i < codes.length; i++)
		{
			// Each byte is widened with its sign, so only values 0 to 127 come back as the same
			// char.
			tmp += new Character((char) codes[i]).toString();
		}
		return tmp;
	}

	/**
	 * Reads records 1 to 6: ten menu selections for rows 1 to 10, twelve bytes of packed scores,
	 * then the round, flat, 3Dmania and out-of-control codes. Any exception, such as missing
	 * records on first run, falls back to defaults and writes them as new records.
	 */
	public final void loadRecords()
	{
		// Scores start at zero, so the default path leaves them zeroed.
		roundScore = 0;
		dmaniaScore = 0;
		flatScore = 0;
		outOfControlScore = 0;
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore("BlockAway", true, RecordStore.AUTHMODE_ANY, true);
			byte[] data = rs.getRecord(1);
			unpackScores(rs.getRecord(2));
			roundScoreText = bytesToString(rs.getRecord(3));
			flatScoreText = bytesToString(rs.getRecord(4));
			dmaniaScoreText = bytesToString(rs.getRecord(5));
			outOfControlScoreText = bytesToString(rs.getRecord(6));
			rs.closeRecordStore();
			// Selections are applied only after every record has been read, so a failed read
			// applies none of them.
			for (int i = 1; i < 11; i++)
			{
				super.setSelection(i, data[i - 1]);
			}
		}
		catch (Exception e)
		{
			// By the menu table these defaults are Width 5, Height 5, Depth 12, Basic blockset,
			// Zoom 40 %, Shadow on and Adaptative perspective; the data array below mirrors them
			// at index row - 1.
			super.setSelection(3, 2);
			super.setSelection(4, 2);
			super.setSelection(5, 3);
			super.setSelection(6, 1);
			super.setSelection(7, 3);
			super.setSelection(8, 1);
			super.setSelection(9, 3);
			byte[] data = new byte[10];
			data[2] = 2;
			data[3] = 2;
			data[4] = 3;
			data[5] = 1;
			data[6] = 3;
			data[7] = 1;
			data[8] = 3;
			roundScoreText = "----------------";
			flatScoreText = "----------------";
			dmaniaScoreText = "----------------";
			outOfControlScoreText = "----------------";
			try
			{
				// Added in this order so that a new store numbers them 1 to 6, the ids read above
				// and rewritten by saveRecords.
				rs.addRecord(data, 0, 10);
				rs.addRecord(packScores(), 0, 12);
				rs.addRecord(stringToBytes(roundScoreText), 0, 16);
				rs.addRecord(stringToBytes(flatScoreText), 0, 16);
				rs.addRecord(stringToBytes(dmaniaScoreText), 0, 16);
				rs.addRecord(stringToBytes(outOfControlScoreText), 0, 16);
				rs.closeRecordStore();
			}
			catch (Exception e2)
			{
				// A failed write still closes the store.
				try
				{
					rs.closeRecordStore();
				}
				catch (Exception e3)
				{
				}
			}
		}
		updateHelpScores();
	}
	
	//Updates the text in the help section
	public final void updateHelpScores()
	{
		// Each value fills the blank line after its heading in helpText: 11, 13, 15 and 17 follow
		// the hi-score headings, and 61, 63, 65 and 67 follow the code headings. Inserting help
		// lines above them shifts these slots.
		helpText[11] = new Integer(roundScore).toString();
		helpText[13] = new Integer(flatScore).toString();
		helpText[15] = new Integer(dmaniaScore).toString();
		helpText[17] = new Integer(outOfControlScore).toString();
		helpText[61] = roundScoreText;
		helpText[63] = flatScoreText;
		helpText[65] = dmaniaScoreText;
		helpText[67] = outOfControlScoreText;
	}
	
	//Creates a code by introducing an id and score and returns it as a string
	public final static String makeCode(int score, int id)
	{
		// Only 21 clock bits are used, matching the 21 score bits encoded below; any score bits
		// above bit 20 are dropped.
		int key = (int) (System.currentTimeMillis() & 0x1fffff);
		String code = "";
		int dig1 = 0;
		int dig2 = 0;
		int dig3 = 0;
		// Interleaves score bit i at bit 2i and key bit i at bit 2i+1 of dig1, for i up to 14 (30
		// bits). For example, score 1 with key 0 sets only bit 0.
		for (int bi = 0; bi < 15; bi++)
		{
			dig1 |= ((score >> bi) & 1) << (bi << 1);
			dig1 |= ((key >> bi) & 1) << ((bi << 1) + 1);
		}
		// Bits 15..20 of score and key interleave the same way into bits 0..11 of dig2.
		for (int bi = 15; bi < 21; bi++)
		{
			dig2 |= ((score >> bi) & 1) << ((bi - 15) << 1);
			dig2 |= ((key >> bi) & 1) << (((bi - 15) << 1) + 1);
		}
		// id (0 round, 1 flat, 2 3Dmania, 3 out of control) goes in from bit 12, and the value
		// computed below goes in from bit 16.
		dig2 |= id << 12;
		// XOR of a fixed value with the low 15 bits of dig2 and both 15-bit halves of dig1.
		dig3 = (0x29a ^ (dig1 & 0x7fff)) ^ (dig2 & 0x7fff)  ^ ((dig1 >> 15) & 0x7fff);
		dig2 |= dig3 << 16;
		dig2 = dig2 ^ 0x1aca01d8;
		dig1 = dig1 ^ 0x46678421;
		// Emits 16 letters, alternating one nibble of dig2 and one of dig1 from the low end;
		// nibble n becomes 'A' + n, so only A to P appear.
		for (int bi = 0; bi < 8; bi++)
		{
			code += new Character((char) (65 + (dig2 & 0xf)));
			code += new Character((char) (65 + (dig1 & 0xf)));
			dig2 >>= 4;
			dig1 >>= 4;
		}
		return code;
	}
	
	//Packs the hi-scores, 7 bit at a time
	public final byte[] packScores()
	{
		byte[] data = new byte[12];
		// Seven bits per byte keep every byte non-negative, so unpackScores can add signed bytes
		// directly. Three bytes hold 21 bits, up to 2097151, and any higher bits are lost.
		data[0] = (byte) (roundScore & 127);
		data[1] = (byte) ((roundScore >> 7) & 127);
		data[2] = (byte) ((roundScore >> 14) & 127);
		data[3] = (byte) (flatScore & 127);
		data[4] = (byte) ((flatScore >> 7) & 127);
		data[5] = (byte) ((flatScore >> 14) & 127);
		data[6] = (byte) (dmaniaScore & 127);
		data[7] = (byte) ((dmaniaScore >> 7) & 127);
		data[8] = (byte) ((dmaniaScore >> 14) & 127);
		data[9] = (byte) (outOfControlScore & 127);
		data[10] = (byte) ((outOfControlScore >> 7) & 127);
		data[11] = (byte) ((outOfControlScore >> 14) & 127);
		return data;
	}

	public final void unpackScores(byte[] data)
	{
		// For example, bytes 3, 1, 0 give 3 + (1 << 7) = 131.
		roundScore = data[0] + (data[1] << 7) + (data[2] << 14);
		flatScore = data[3] + (data[4] << 7) + (data[5] << 14);
		dmaniaScore = data[6] + (data[7] << 7) + (data[8] << 14);
		outOfControlScore = data[9] + (data[10] << 7) + (data[11] << 14);
	}

	/**
	 * Rewrites the same six records by id. Because the store is opened without creation, nothing
	 * is written if loadRecords never made it.
	 */
	public final void saveRecords()
	{
		// Help lines are refreshed here so that a new best score shows in the help text at once.
		updateHelpScores();
		RecordStore rs = null;
		try
		{
			byte[] data = new byte[10];
			for (int i = 1; i < 11; i++)
			{
				// Row i's selected index goes to data[i - 1], the layout that loadRecords reads
				// back.
				data[i - 1] = (byte) super.getSelection(i);
			}
			rs = RecordStore.openRecordStore("BlockAway", false);
			rs.setRecord(1, data, 0, 10);
			rs.setRecord(2, packScores(), 0, 12);
			rs.setRecord(3, stringToBytes(roundScoreText), 0, 16);
			rs.setRecord(4, stringToBytes(flatScoreText), 0, 16);
			rs.setRecord(5, stringToBytes(dmaniaScoreText), 0, 16);
			rs.setRecord(6, stringToBytes(outOfControlScoreText), 0, 16);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			// A failed write still closes the store.
			try
			{
				rs.closeRecordStore();
			}
			catch (Exception e2)
			{
			}
		}
	}

	//Pauses the game when the canvas gets hidden
	public final void hideNotify()
	{
		// Key 3 is the pause key, so hiding the canvas pauses a running game.
		keyPressed(Canvas.KEY_NUM3);
	}

	/**
	 * Draws a random skyline of cubes into the menu background image. It uses a 7x7x8 board, gives
	 * each column 0..8 cubes stacked from layer 7, then renders layer 7.
	 */
	public final void createLogo(int width, int height)
	{
		Board logoBoard = new Board(this,
		7, 7, 8, 2048, 2048, new int[] {width, height},
		false, false);
		logo = Image.createImage(width, height);
		Graphics g = logo.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		for (int y = 0; y < 7; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				int z = BlockAwayMidlet.random.nextBounded(9);
				for (int p = 0; p < z; p++)
				{
					// p counts up while the index counts down, so a column of height z fills
					// layers 7 down to 8 - z.
					logoBoard.cells[x][y][7 - p] = 1;
				}
			}
		}
		logoBoard.renderLayer(g, 7);
	}

	public final void paintPause(Graphics g)
	{
		drawText(g, "PAUSE", g.getClipWidth() >> 1, 30, true, true, false);
	}

	/**
	 * Builds a new board from the menu settings. With nextRound true (round mode), score and cube
	 * count carry over and the round advances, wrapping 9 -> 0.
	 */
	public final void startGame(Graphics g, int[] settings, boolean nextRound)
	{
		roundState = 0;
		int startScore = 0;
		int startCubes = 0;
		// settings[1] is the game type row: 0 custom, 1 round, 2 flat fun, 3 3Dmania, 4 out of
		// control.
		if (settings[1] == 1)
		{
			roundMode = true;
			if (nextRound)
			{
				// Read from the old board before it is replaced below.
				startScore = board.score;
				startCubes = board.cubesUsed;
				if (roundIndex < 9)
				{
					roundIndex++;
				}
				else
				{
					roundIndex = 0;
				}
			}
		}
		else
		{
			roundMode = false;
		}
		g.setColor(0);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		gameOver = false;
		fastDrop = false;
		level = settings[2];
		dropCounter = -24;
		// Menu label values: width and height rows 0..4 give 3..7 (sizeX, sizeY), depth row 0..6
		// gives 9..15 (sizeZ).
		int sizeZ = settings[5] + 9;
		int sizeY = settings[4] + 3;
		int sizeX = settings[3] + 3;
		// Blockset rows 0, 1 and 2 map to 1, 2 and 4; presets and rounds below override both this
		// and the sizes.
		switch (settings[6])
		{
			case 0:
				blockset = 1;
				break;
			case 1:
				blockset = 2;
				break;
			case 2:
				blockset = 4;
				break;
		}
		if (settings[1] == 2)
		{
			sizeZ = 12;
			sizeY = 5;
			sizeX = 5;
			blockset = 1;
		}
		if (settings[1] == 3)
		{
			sizeZ = 10;
			sizeY = 3;
			sizeX = 3;
			blockset = 2;
		}
		if (settings[1] == 4)
		{
			sizeZ = 10;
			sizeY = 5;
			sizeX = 5;
			blockset = 4;
		}
		if (roundMode)
		{
			// Board.levels has 6 entries per round: sizeX, sizeY, sizeZ, first layer, end layer,
			// blockset.
			sizeX = Board.levels[roundIndex * 6];
			sizeY = Board.levels[roundIndex * 6 + 1];
			sizeZ = Board.levels[roundIndex * 6 + 2];
			blockset = Board.levels[roundIndex * 6 + 5];
		}
		// Aspects are fixed point with 10 fraction bits (1024 = square). For example, a 5x5 board
		// gives 1024 and a 176x208 screen gives 866, so the board is relatively wider, fitWidth =
		// 176 and fitHeight = 176.
		int boardAspect = (sizeX << 10) / sizeY;
		int[] size = new int[2];
		int width = getWidth();
		int height = getHeight();
		int screenAspect = (width << 10) / height;
		if (boardAspect > screenAspect)
		{
			fitWidth = width;
			fitHeight = (fitWidth << 10) / boardAspect;
		}
		else
		{
			fitHeight = height;
			fitWidth = (fitHeight * boardAspect) >> 10;
		}
		int factor = 256;
		// Zoom row 0 keeps the fit. Row 1 fits the other side, so the board fills the screen and
		// overflows in one direction. Rows 2..4 scale by 320, 359 or 410 over 256, about 1.25,
		// 1.40 and 1.60 times; for example, 176 * 320 >> 8 = 220.
		switch (settings[7])
		{
			case 1:
				if (boardAspect < screenAspect)
				{
					fitWidth = width;
					fitHeight = (fitWidth << 10) / boardAspect;
				}
				else
				{
					fitHeight = height;
					fitWidth = (fitHeight * boardAspect) >> 10;
				}
				break;
			case 2:
				factor = 320;
				break;
			case 3:
				factor = 359;
				break;
			case 4:
				factor = 410;
				break;
		}
		fitWidth = (fitWidth * factor) >> 8;
		fitHeight = (fitHeight * factor) >> 8;
		size[0] = fitWidth;
		size[1] = fitHeight;
		// The view never exceeds the screen; the camera in paintMain scrolls any larger fit.
		viewWidth = Math.min(size[0], width);
		viewHeight = Math.min(size[1], height);
		int distanceX = 1088;
		int distanceY = 1088;
		switch (settings[9])
		{
			case 1:
				distanceX = 896;
				break;
			case 2:
				distanceX = 1472;
				distanceY = 1472;
				break;
			case 3:
				distanceX = 2048;
				distanceY = 1152;
				break;
		}
		// Dropping the old board and collecting first lets its memory be reclaimed before the new
		// board and buffer are allocated.
		board = null;
		System.gc();
		System.gc();
		board = new Board(this,
			sizeX, sizeY, sizeZ, distanceX, distanceY,
			size, settings[8] != 0, settings[10] != 0);
		board.score = startScore;
		board.cubesUsed = startCubes;
		if (roundMode)
		{
			for (int z = Board.levels[roundIndex * 6 + 3]; z < Board.levels[roundIndex * 6 + 4]; z++)
			{
				for (int y = 0; y < Board.levels[roundIndex * 6 + 1]; y++)
				{
					for (int x = 0; x < Board.levels[roundIndex * 6]; x++)
					{
						// Layers are flipped so level layer z lands at sizeZ - z - 1,
						// counting up from the bottom.
						board.cells[x][y][sizeZ - z - 1] = Board.levelCubes[roundIndex][z - Board.levels[roundIndex * 6 + 3]][y][x];
					}
				}
			}
			board.floorLevel = board.height - Board.levels[roundIndex * 6 + 4];
		}
		board.init();
		// The buffer holds the whole fit-size board, so paintMain only blits and scrolls it each
		// frame.
		buffer = Image.createImage(size[0], size[1]);
		bufferGraphics = buffer.getGraphics();
		board.render(bufferGraphics);
		board.renderLayer(bufferGraphics, board.height - 1);
		dropCounter = -24;
		piece = new Piece(blockset, board);
		offsetX = (getWidth() - viewWidth) >> 1;
		offsetY = (getHeight() - viewHeight) >> 1;
		// The next paintMain starts a delay of 10 frames instead of drawing.
		needsStart = true;
	}

	/**
	 * Starts a fresh game: it saves the selections, resets the round and cube counters, and keeps
	 * the settings for later rounds.
	 */
	public final void paintReveal(Graphics g, int[] settings)
	{
		saveRecords();
		roundIndex = 0;
		cubesPlayed = 0;
		this.settings = settings;
		startGame(g, settings, false);
	}

	/**
	 * Runs one frame in this order: the start delay, the round screens, the game-over screen, then
	 * drawing and moving the piece.
	 */
	public final void paintMain(Graphics g)
	{
		if (needsStart)
		{
			startDelay(10);
			needsStart = false;
			return;
		}
		if (roundMode)
		{
			switch (roundState)
			{
				case 1:
					drawText(g, "ROUND OVER", g.getClipWidth() >> 1, 20 + offsetY, true, true, false);
					drawText(g, "Score:" + new Integer(board.score).toString(), g.getClipWidth() >> 1, 45 + offsetY, true, false, false);
					drawText(g, "Cubes used:" + new Integer(board.cubesUsed).toString(), g.getClipWidth() >> 1, 60 + offsetY, true, false, false);
					drawText(g, "Cubes played:" + new Integer(cubesPlayed).toString(), g.getClipWidth() >> 1, 75 + offsetY, true, false, false);
					// Shows the round that startGame will move to, wrapping the same way.
					int nextRound = roundIndex + 1;
					if (nextRound > 9)
					{
						nextRound = 0;
					}
					drawText(g, "Next round:" + new Integer(nextRound).toString(), g.getClipWidth() >> 1, 90 + offsetY, true, false, false);
					return;
				case 2:
					// Round bonus: at speed 3 it adds (5 + 3) * 100 = 800 before the score carries
					// into the next round.
					board.score += (5 + board.speed) * 100;
					startGame(g, settings, true);
					return;
			}
		}
		if (gameOver)
		{
			drawText(g, "GAME OVER", g.getClipWidth() >> 1, 20 + offsetY, true, true, false);
			drawText(g, "Score:" + new Integer(board.score).toString(), g.getClipWidth() >> 1, 45 + offsetY, true, false, false);
			drawText(g, "Cubes used:" + new Integer(board.cubesUsed).toString(), g.getClipWidth() >> 1, 60 + offsetY, true, false, false);
			drawText(g, "Cubes played:" + new Integer(cubesPlayed).toString(), g.getClipWidth() >> 1, 75 + offsetY, true, false, false);
			if (roundMode)
			{
				drawText(g, "Round:" + new Integer(roundIndex).toString(), g.getClipWidth() >> 1, 90 + offsetY, true, false, false);
			}
			// The game type row picks which best score to compare, and custom (0) keeps none. This
			// runs on every frame of the game-over screen, but it saves only once, because
			// afterwards the score is no longer greater.
			switch (super.getSelection(1))
			{
				case 1:
					if (board.score > roundScore)
					{
						roundScoreText = makeCode(board.score, 0);
						roundScore = board.score;
						saveRecords();
					}
					return;
				case 2:
					if (board.score > flatScore)
					{
						flatScoreText = makeCode(board.score, 1);
						flatScore = board.score;
						saveRecords();
					}
					return;
				case 3:
					if (board.score > dmaniaScore)
					{
						dmaniaScoreText = makeCode(board.score, 2);
						dmaniaScore = board.score;
						saveRecords();
					}
					return;
				case 4:
					if (board.score > outOfControlScore)
					{
						outOfControlScoreText = makeCode(board.score, 3);
						outOfControlScore = board.score;
						saveRecords();
					}
					return;
			}
			return;
		}
		g.setClip(offsetX, offsetY, viewWidth, viewHeight);
		int[] rect = piece.getBounds();
		int[] center = new int[3];
		// The scroll range of the buffer, which is zero when the fit already fits the view.
		int maxX = fitWidth - viewWidth;
		int maxY = fitHeight - viewHeight;
		//Look at the centre of the piece bounds
		center[0] = (rect[0] + rect[2]) >> 1;
		center[1] = (rect[1] + rect[3]) >> 1;
		center[2] = 0;
		int[] point = Board.project(center);
		// Centres the view on the projected piece centre, then clamps it to 0..max. For example,
		// with fitWidth 220, viewWidth 176 and projected x 150: 150 - 88 = 62, clamped to 44, so
		// the buffer is drawn 44 pixels left.
		cameraX = point[0] - (viewWidth >> 1);
		cameraY = point[1] - (viewHeight >> 1);
		if (cameraX < 0)
		{
			cameraX = 0;
		}
		if (cameraY < 0)
		{
			cameraY = 0;
		}
		if (cameraX > maxX)
		{
			cameraX = maxX;
		}
		if (cameraY > maxY)
		{
			cameraY = maxY;
		}
		cameraX = -cameraX;
		cameraY = -cameraY;
		g.drawImage(buffer, cameraX + offsetX, cameraY + offsetY, Graphics.TOP | Graphics.LEFT);
		piece.draw(g, cameraX + offsetX, cameraY + offsetY);
		board.renderAt(g, offsetX, offsetY);
		// A true result is handled as a landing: the buffer is redrawn, a new piece is made, and a
		// new piece that collides at once ends the game.
		if (piece.animate())
		{
			// Clearing layers changes the whole board, so the full buffer is redrawn; otherwise
			// rendering starts from limit.
			if (board.clearLayers())
			{
				board.render(bufferGraphics);
				board.renderLayer(bufferGraphics, board.height - 1);
			}
			else
			{
				// limit is the largest layer index any piece cell reaches, using posZ >> 8 as the
				// piece's whole layer, and never less than that layer minus 6.
				int limit = (piece.posZ >> 8) - 6;
				for (int bi = 0; bi < piece.cells.length; bi += 3)
				{
					if (limit < piece.cells[bi + 2] + (piece.posZ >> 8))
					{
						limit = piece.cells[bi + 2] + (piece.posZ >> 8);
					}
				}
				board.renderLayer(bufferGraphics, limit);
			}
			piece = new Piece(blockset, board);
			dropCounter = -6;
			fastDrop = false;
			if (piece.collides())
			{
				gameOver = true;
			}
		}
		// At speed 0 the counter must pass 68, so a step comes every 69 frames; starting from -6
		// after a new piece, the first step takes 75.
		dropCounter++;
		if (dropCounter > dropDelays[board.speed])
		{
			dropCounter = 0;
			piece.stepPosZ();
		}
		else
		{
			if (fastDrop)
			{
				piece.stepPosZ();
				// Fast drop pays (3 + speed) >> 1 per step: 1 at speed 0 and 4 at speed 5.
				board.score += (3 + board.speed) >> 1;
			}
		}
	}

	public final void onRowSelected(int row)
	{
		if (row == 0)
		{
			startReveal();
		}
	}

	/**
	 * Any key leaves the game-over screen or advances the round-over screen. When isIdle() holds,
	 * the key moves or turns the piece; otherwise it adjusts menu navigation.
	 */
	public final void onKeyAction(int keyCode)
	{
		if (gameOver)
		{
			showMenu();
			board = null;
			System.gc();
			System.gc();
			gameOver = false;
		}
		if (roundState == 1)
		{
			// The next paintMain sees state 2 and starts the next round.
			roundState = 2;
		}
		if (isIdle())
		{
			// Any key other than fire ends a fast drop.
			fastDrop = false;
			int action = getGameAction(keyCode);
			if (action == Canvas.UP)
			{
				piece.stepNegY();
			}
			if (action == Canvas.DOWN)
			{
				piece.stepPosY();
			}
			if (action == Canvas.LEFT)
			{
				piece.stepNegX();
			}
			if (action == Canvas.RIGHT)
			{
				piece.stepPosX();
			}
			if (action == Canvas.FIRE)
			{
				fastDrop = true;
			}
			// Keys 1, 7 and 9 turn the piece about x, z and y; *, 0 and # turn it back.
			if (keyCode == Canvas.KEY_NUM1)
			{
				piece.turnX();
			}
			if (keyCode == Canvas.KEY_NUM7)
			{
				piece.turnZ();
			}
			if (keyCode == Canvas.KEY_NUM9)
			{
				piece.turnY();
			}
			if (keyCode == Canvas.KEY_STAR)
			{
				piece.turnXBack();
			}
			if (keyCode == Canvas.KEY_NUM0)
			{
				piece.turnZBack();
			}
			if (keyCode == Canvas.KEY_POUND)
			{
				piece.turnYBack();
			}
		}
		else
		{
			// With a preset or round selected, startGame ignores rows 3 to 6 (width, height,
			// depth, blockset). Landing on 3 jumps to 7 and landing on 6 jumps to 2, so these rows
			// are skipped in either direction.
			if (getSelection(1) > 0)
			{
				if (super.selectedRow == 3)
				{
					super.selectedRow = 7;
				}
				if (super.selectedRow == 6)
				{
					super.selectedRow = 2;
				}
			}
		}
	}

	public GameCanvas2(String[][] menuItems)
	{
		super(menuItems, null, "Block Away", 0xcfff7f, 0, 50);
		helpText = new String[]
		{
			"",
			"Block Away",
			"by Cubewright",
			"2006",
			"",
			"",
			"Based on Block Out by",
			"California Dreams",
			"1989",
			"",
			"Round Hi-score",
			"",
			"Flat fun Hi-score",
			"",
			"3Dmania Hi-score",
			"",
			"Out of control Hi-score",
			"",
			"",
			"The concept is simple:",
			"This is a 3D tetris",
			"",
			"Move the block",
			"with 8,2,4 and 6",
			"use 5 to drop",
			"and rotate with",
			"7,1 and 9",
			"(or 0,# and * to",
			"rotate counterclockwise)",
			"Pause with 3",
			"",
			"In the normal mode",
			"you play until the",
			"blocks get to the top",
			"using the blockset",
			"and dimensions",
			"set in the menu",
			"",
			"In the round mode",
			"you have to remove",
			"the marked blocks",
			"to reach the next round",
			"",
			"You can customize the",
			"aspect of the game",
			"by changing the",
			"zoom level and",
			"camera view and",
			"you can activate",
			"shadows to help",
			"you know where",
			"will the block fall",
			"",
			"You can submit your",
			"your hi-scores at",
			"http://cubegames.",
			"example/blockaway",
			"/blockawayen.htm",
			"with the following",
			"codes",
			"Round game code",
			"",
			"Flat fun code",
			"",
			"3Dmania code",
			"",
			"Out of control code",
			"",
			"",
			"",
			"The rest you can",
			"figure it out by",
			"yourself",
			"",
			"Have fun!",
			"",
			"",
			"Contact:",
			"contact@cubegames.example",
			"Web:",
			"cubegames.example"
		};
		// Key 3 is also the key that hideNotify sends and that the help text names for pausing.
		super.pauseKey = Canvas.KEY_NUM3;
		// The logo must be drawn before it can be set as the background.
		createLogo(getWidth(), getHeight());
		super.background = logo;
		startTransition("/logo.png", 0xffffff);
	}
}
