/*
 * Drives the game as a state machine keyed on mGameState: cnvsUpdate advances the logic each frame
 * and render draws the same state, taking control from setup through the audio prompt, splash
 * screens and an intro scroll to the menu UI and level play. Game.gFrameCounter is shared between
 * them as a splash index, a countdown or a level frame count, depending on the state. mPausedState
 * carries pause requests from pause() to the next update. Settings, high scores and saved progress
 * are read from record store "J" at setup and written back by saveToRecordstore.
 */
package unnamed;

import GoldenAxe.GoldenAxe_2;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends EngineCanvas
{
	public static final int MBOOSTER_MAX_INSTANCES = 1;

	private static final int _SPLASH_FRAMES = 35;
	private static final int _INTRO_CAMERA_SPEED = 3;

	private static final long[] _PACK_CACHE =
	{
		0xFFFFFFFF00000000L
	};

	private static final long[] _PACK_UI =
	{
		0xFFFFFFFF00000001L,
		19630095432L,
		14700991138669L,
		82543430760917L,
		111716892387801L,
		111838551932464L
	};

	private static final long[] _SPLASH_SCREENS =
	{
		42621938423865L,
		51832537870232L,
		62068722064276L
	};

	private static final int[] _SPLASH_COLOR =
	{
		0xFFFFFF,
		0xFFFFFF,
		0xFFFFFF
	};

	private static final int _FADE_SPEED = 16;

	private GoldenAxe_2 _mMidlet;

	public GameCanvas(GoldenAxe_2 aMIDlet)
	{
		_mMidlet = aMIDlet;
		Game.gCanvas = this;
		Game.gLevel = new Level();

		// -1 makes the splash state wait for the fade to finish before it shows the first screen.
		Game.gFrameCounter = -1;

		mFramePeriod = 0x2F;

		open(_mMidlet);

		mPausedState = 0;
	}

	public final void resume()
	{
	}

	public final void pause()
	{
		cancelFade();

		// Only a running game (0) records a pause request, so repeated calls pause the audio once;
		// the update loop then moves 1 to 2 when it opens a pause menu.
		if (mPausedState == 0)
		{
			mPausedState = 1;
			if (Game.gAudioManager != null)
			{
				Game.gAudioManager.pauseAudio();
			}
		}
	}

	//--------------------------------------------------------------------------
	// Main game methods
	//--------------------------------------------------------------------------
	public final void render(Graphics g)
	{
		Image img;
		byte sound;

		switch (mGameState)
		{
			case 3: // audio prompt
				if ((sound = (byte)UI.stdAudioEnable(g, mPad)) >= 0)
				{
					// settings hold levels rather than a plain on/off
					Game.gSettings[0] = (sound == 1) ? Game.gSettings[0] : 0;
					// With sound enabled and both levels at 0, the second becomes 3, so [0, 0]
					// gives [0, 3]; with sound disabled both become 0. The second level later
					// indexes AudioManager.VOLUME_LEVEL.
					Game.gSettings[1] = (sound == 1) ? ((Game.gSettings[1] == 0 && Game.gSettings[0] == 0) ? 3 : Game.gSettings[1]) : 0;

					startFadeOut(_FADE_SPEED, 0xFFFFFF);
					// The cache pack is loaded and the splash and UI packs are inserted while the
					// fade runs; state 6 waits for the fade before it shows the first splash.
					gResourceManager.loadPack(_PACK_CACHE);
					gResourceManager.insertPack(_SPLASH_SCREENS);
					gResourceManager.insertPack(_PACK_UI);

					mGameState = 6;
				}
				break;

			case 4: // language prompt
				switch (UI.stdLanguage(g, 31, mPad))
				{
					case 0:
						mGameState = 1;
						break;

					case 1:
						gResourceManager.initStrings(99, 83, 0, 0);
						mGameState = 3;
						break;
				}
				break;

			case 6: // splash screens
				if (Game.gFrameCounter != -1)
				{
					// A null image means the image is not loaded yet, so the same screen is tried
					// again next frame.
					if ((img = gResourceManager.getImageByID(_SPLASH_SCREENS[Game.gFrameCounter])) != null)
					{
						// The first screen passes _SPLASH_FRAMES to stdSplash and the others pass
						// 50; a true result moves on to the next screen.
						if (UI.stdSplash(g, img, _SPLASH_COLOR[Game.gFrameCounter], (Game.gFrameCounter == 0) ? _SPLASH_FRAMES : 50, mPad, false))
						{
							if (++Game.gFrameCounter == _SPLASH_SCREENS.length)
							{
								// After the last screen the splash images are released and the
								// counter is reused as the 35-frame wait before the intro scroll.
								gResourceManager.destroyPack(_SPLASH_SCREENS);
								_mTriggerPaintUI = true;
								mGameState = 15;
								Game.gFrameCounter = _SPLASH_FRAMES;
							}
						}
					}
				}
				break;

			case 8:
			case 10:
			case 11:
			case 13:
			case 16:
				Game.gUI.render(g);
				break;

			case 9:
				// During play the level is drawn only on even frame counts, and cnvsUpdate
				// advances the count once per level update.
				if ((Game.gFrameCounter % 2) == 0)
				{
					Game.gLevel.paint(g);
				}
				break;

			case 15: // intro camera scroll
				// The image's top sits at the camera Y, so lowering Y in cnvsUpdate scrolls the
				// image up.
				if ((img = gResourceManager.getImageByID(_PACK_UI[3])) != null)
				{
					UI.clearScreen(g);
					g.drawImage(img, Game.gWidthCent, Game.gCamera.mY, Graphics.HCENTER | Graphics.TOP);
				}
				break;
		}
	}

	public final void cnvsUpdate()
	{
		if (Game.gAudioManager != null)
		{
			// Paused state 3 resumes the audio before the state logic runs.
			if (mPausedState == 3)
			{
				Game.gAudioManager.resumeAudio();
			}

			Game.gAudioManager.update();
		}

		// State 3 is cleared even without an audio manager, and the level camera is refreshed.
		if (mPausedState == 3)
		{
			mPausedState = 0;
			Game.gLevel.cameraUpdated();
		}

		switch (mGameState)
		{
			case 0:
				mGameState = 2;
				break;

			case 1:
				quitApp();
				break;

			case 6:
				if (Game.gFrameCounter == -1)
				{
					if (!isFading())
					{
						cancelFade();
						Game.gFrameCounter = 0;
					}
				}
				break;

			case 2:
				// Settings and saved data are loaded in initCanvas before the camera and strings
				// are set; the locale is fixed at 6, and the audio prompt (3) follows.
				initCanvas();

				Util.garbageWait();
				// Camera Y starts at a third of the screen height and serves as the intro image's
				// top during state 15.
				Game.gCamera = new Point(0, mScreenHeight / 3);
				mPad = 0;
				mPadDB = mPad;
				gResourceManager.locale = 6;
				UI.gLocale = 6;
				gResourceManager.initStrings(99, 83, 0, 0);
				mGameState = 3;
				break;

			case 15:
				// The counter first counts down from 35, then the camera climbs 3 per frame and is
				// clamped at 4. For example, a 320-high screen starts at 106 and reaches 4 after
				// 34 steps; the frame after that runs postLoadSetup and opens the menu.
				if (Game.gFrameCounter == 0)
				{
					if (Game.gCamera.mY == 4)
					{
						Game.gUI.postLoadSetup();
						mGameState = 8;
					}
					else
					{
						Game.gCamera.mY -= _INTRO_CAMERA_SPEED;
						if (Game.gCamera.mY < 4)
						{
							Game.gCamera.mY = 4;
						}
					}
					break;
				}
				--Game.gFrameCounter;
				break;

			// Once resources are ready the level setup runs, and this case then falls through into
			// the menu handling below.
			case 13:
				if (gResourceManager.getStatus() == ResourceManager.STATUS_READY)
				{
					Game.gUI.preLevelSetup();
					_mTriggerPaintUI = true;
				}
			case 8:
				// A pending pause opens the pause menu (state 11); otherwise the UI's music is
				// kept playing, and a value of -1 stops the audio.
				if (mPausedState == 1)
				{
					mPausedState = 2;
					Game.gUI.pauseMenu();
					mGameState = 11;
				}
				else
				{
					// Music is handled only while the second setting, the volume level, is
					// non-zero.
					if(Game.gSettings[1] != 0)
					{
						if(Game.gUI.getMusic() == -1)
						{
							Game.gAudioManager.stopAudio(0);
						}
						else
						{
							if (!Game.gAudioManager.isStarted(Game.gUI.getMusic()))
							{
								Game.gAudioManager.playAudio(Game.gUI.getMusic(), AudioManager.VOLUME_LEVEL[Game.gSettings[1]], 255);
							}
						}
					}
				}
			// All menu states end in the UI update with the current pad state.
			case 10:
			case 11:
				Game.gUI.update(mPad);
				break;

			case 9:
				// A pending pause holds the level in state 10 and refreshes the camera; the level
				// does not update this frame.
				if (mPausedState == 1)
				{
					mGameState = 10;
					mPausedState = 2;
					Game.gUI.pauseLevel();
					Game.gLevel.cameraUpdated();
					break;
				}
				else
				{
					// The right soft key pauses only when the level allows it. pause() sets 1, and
					// the next update enters state 10.
					if ((mPad & KEY_SOFT_RIGHT) == KEY_SOFT_RIGHT && Game.gLevel.isPauseable())
					{
						pause();
						break;
					}
				}
				// A true result ends the level: with no lives left, postLevelSetup gets -1;
				// otherwise it gets the next level number.
				if (Game.gLevel.update())
				{
					if (Player.gLives <= 0)			Game.gUI.postLevelSetup(-1, false);
					else						Game.gUI.postLevelSetup(Game.gLevel.nextLevel(), false);
				}
				else
				{
					++Game.gFrameCounter;
				}
				break;

			// Audio is stopped and input is cleared before play starts in state 9 with the frame
			// count at 0.
			case 16:
				Game.gAudioManager.killAllAudio();
				// Camera Y centres the level vertically; for example, a 320 screen (centre 160)
				// and a 200-high level give -60, placing the level from 60 to 260.
				Game.gCamera = new Point(0, -(Game.gHeightCent - Game.gLevel.getHeight() / 2));
				mPad = 0;
				Game.gFrameCounter = 0;
				mGameState = 9;
				break;
		}
	}

	/**
	 * A failed platform request is ignored, and the app quits either way.
	 */
	public final void exitToURL(String aURL)
	{
		try
		{
			_mMidlet.platformRequest(aURL);
		}
		catch (Throwable e)
		{

		}

		quitApp();
	}

	public final void quitApp()
	{
		_mMidlet.quitApp();
	}

	public final void reset()
	{

	}

	//--------------------------------------------------------------------------
	// Game-specific methods
	//--------------------------------------------------------------------------
	private final void initCanvas()
	{
		gResourceManager.open(255311, 512, 262144);

		Game.gUI = new UI();
		Game.gUI.open();

		// Initialise GAME objects
		Game.gSettings = new byte[3];
		Game.gDuelUnlocked = new byte[3];
		HighScore.gDuelHighscores = new HighScore[HighScore.HIGHSCORES];
		Game.gName = new byte[9];
		HighScore.gStoryHighscores = new HighScore[HighScore.HIGHSCORES];
		Game.gSavedGameData = new byte[6];

		// Loading fills these arrays in place, so it must follow their allocation; it also runs
		// before the vibration check, which can clear the saved third setting.
		loadFromRecordstore();
		Game.gPlayer = new Player();

		// Initialise AUDIO
		Game.gAudioManager = new AudioManager();
		Game.gAudioManager.open(gResourceManager, Level.AUDIO_BANK.length / 2, Display.getDisplay(_mMidlet));
		Game.gAudioManager._mVibrationUnit = 1;
		if (!Game.gAudioManager.isVibrationSupported())
		{
			Game.gSettings[2] = 0;
		}
		Game.gAudioManager.forceStop = false;

		Game.gWidth = mScreenWidth;
		Game.gHeight = mScreenHeight;

		// The shift rounds odd sizes down, so 175 gives 87.
		Game.gWidthCent = Game.gWidth >> 1;
		Game.gHeightCent = Game.gHeight >> 1;

		GameObject.open();
	}

	/**
	 * Reads record 1 of store "J"; a missing store or record leaves data null and resets the game
	 * data instead. Index k walks through 3 settings bytes, the left-handed flag, each story entry
	 * (name bytes ended by a zero byte, then a 4-byte score, avatar and difficulty), each duel
	 * entry the same way but without difficulty, the 9-byte name, 3 duel unlock bytes, 6
	 * saved-game bytes and a 4-byte saved score.
	 */
	private final void loadFromRecordstore()
	{
		byte[] data = null;
		RecordStore recordStore = null;
		int k;

		try
		{
			recordStore = RecordStore.openRecordStore("J", false);
			data = recordStore.getRecord(1);
			recordStore.closeRecordStore();
		}
		catch (Exception e)
		{
			// A store without record 1 is closed all the same.
			if (recordStore != null)
			{
				try
				{
					recordStore.closeRecordStore();
				}
				catch (Exception f)
				{
				}
			}
		}

		if (data != null)
		{
			k = 0;
			for (; k < 3; ++k)
			{
				Game.gSettings[k] = data[k];
			}
			// The flag byte is 1 for left-handed, and k then points at the first name.
			Game.gKeyConfigLeftHanded = data[k++] == 1;
			for (int i = 0, j; i < HighScore.HIGHSCORES; ++i)
			{
				j = k;
				while (data[k] != 0)
				{
					++k;
				}
				// ++k steps over the zero byte to the score, k += 4 lands on the avatar and ++k on
				// the difficulty; the trailing ++k moves past it to the next name.
				HighScore.gStoryHighscores[i] = new HighScore(new ByteString(data, j, k - j), Util.toInt(data, ++k), data[k += 4], data[++k]);
				++k;
			}

			for (int i = 0, j; i < HighScore.HIGHSCORES; ++i)
			{
				j = k;
				while (data[k] != 0)
				{
					++k;
				}
				// Duel entries carry no difficulty byte and get 0.
				HighScore.gDuelHighscores[i] = new HighScore(new ByteString(data, j, k - j), Util.toInt(data, ++k), data[k += 4], (byte)0);
				++k;
			}

			System.arraycopy(data, k, Game.gName, 0, Game.gName.length);
			k += Game.gName.length;

			int i;
			for (i = 0; i < 3; ++i)
			{
				Game.gDuelUnlocked[i] = data[k + i];
			}
			k += i;

			for (i = 0; i < 6; ++i)
			{
				Game.gSavedGameData[i] = data[k + i];
			}
			Game.gSavedGameScore = Util.toInt(data, k + i);
		}
		else
		{
			Game.resetGameData();
		}
	}

	public final void close()
	{
		// With the settings cleared first, any later saveToRecordstore writes nothing and returns
		// false.
		Game.gSettings = null;
		if (Game.gAudioManager != null)
		{
			Game.gAudioManager.close();
			Game.gAudioManager = null;
		}
		if (Game.gUI != null)
		{
			Game.gUI.close();
			Game.gUI = null;
		}
		super.close();
	}

	/**
	 * Writes the fields in the order loadFromRecordstore reads them, with scores as four bytes,
	 * most significant first. It returns true only once the record is stored and the store closed.
	 */
	public final boolean saveToRecordstore()
	{
		boolean successful = false;
		ByteArrayOutputStream stream;
		byte[] data;
		RecordStore recordStore = null;

		if (Game.gSettings != null)
		{
			stream = new ByteArrayOutputStream();
			try
			{
				stream.write(Game.gSettings);
				stream.write(Game.gKeyConfigLeftHanded ? 1 : 0);

				for (int i = 0; i < HighScore.HIGHSCORES; ++i)
				{
					stream.write(HighScore.gStoryHighscores[i].mName._mString, 0, (HighScore.gStoryHighscores[i].mName.length()));
					stream.write((HighScore.gStoryHighscores[i].mScore >> 24));
					stream.write((HighScore.gStoryHighscores[i].mScore >> 16) & 0xFF);
					stream.write((HighScore.gStoryHighscores[i].mScore >> 8) & 0xFF);
					stream.write((HighScore.gStoryHighscores[i].mScore) & 0xFF);
					stream.write(HighScore.gStoryHighscores[i].mAvatar);
					stream.write(HighScore.gStoryHighscores[i].mDifficulty);
				}
				for (int i = 0; i < HighScore.HIGHSCORES; ++i)
				{
					stream.write(HighScore.gDuelHighscores[i].mName._mString, 0, (HighScore.gDuelHighscores[i].mName.length()));
					stream.write((HighScore.gDuelHighscores[i].mScore >> 24));
					stream.write((HighScore.gDuelHighscores[i].mScore >> 16) & 0xFF);
					stream.write((HighScore.gDuelHighscores[i].mScore >> 8) & 0xFF);
					stream.write((HighScore.gDuelHighscores[i].mScore) & 0xFF);
					stream.write((HighScore.gDuelHighscores[i].mAvatar));
				}

				stream.write(Game.gName, 0, Game.gName.length);

				stream.write(Game.gDuelUnlocked, 0, 3);

				stream.write(Game.gSavedGameData, 0, 6);

				stream.write(Game.gSavedGameScore >> 24);
				stream.write(Game.gSavedGameScore >> 16 & 0xFF);
				stream.write(Game.gSavedGameScore >> 8 & 0xFF);
				stream.write(Game.gSavedGameScore & 0xFF);

				data = stream.toByteArray();
				recordStore = RecordStore.openRecordStore("J", true);
				try
				{
					// Overwriting record 1 fails while the store has no record; addRecord then
					// creates it, and MIDP numbers a store's first record 1.
					recordStore.setRecord(1, data, 0, data.length);
				}
				catch (Exception e)
				{
					recordStore.addRecord(data, 0, data.length);
				}
				recordStore.closeRecordStore();
				successful = true;
			}
			catch (Exception e)
			{
				// A failed write still closes the store it opened.
				if (recordStore != null)
				{
					try
					{
						recordStore.closeRecordStore();
					}
					catch (Exception f)
					{
					}
				}
			}
			try
			{
				stream.close();
			}
			catch (Exception e)
			{

			}
		}

		return successful;
	}
}
