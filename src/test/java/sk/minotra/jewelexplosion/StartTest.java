/*
 * Checks the start of the game: the logo and splash that lead to the menu and its music, and that
 * texts follow the device's language. Each test starts the game and waits for the menu through
 * GameHost, then reads the menu music state or Resources texts.
 */
package sk.minotra.jewelexplosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jewelexplosion.screen.ScreenMenu;
import sk.minotra.jewelexplosion.screen.ScreenSplash;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void showsTheLogoThenTheSplashThenTheMenuWithItsMusic() {
		// A pause before the first paint has put up a screen leaves the start as it was.
		host.startHidden().controller.pause().resume().visible().topActivityResumed(true);
		// The splash first shows in mode 1, then moves to mode 2, the splash picture, before the
		// menu.
		ScreenSplash splash = host.waitForScreen(ScreenSplash.class);
		assertEquals(1, GameHost.field(splash, "mode"));
		host.waitFor("the splash picture", () -> Integer.valueOf(2).equals(GameHost.field(splash, "mode")));
		host.waitForScreen(ScreenMenu.class);
		// Music state 4 is what the menu music reports once it is playing.
		assertEquals(4, GameHost.music(Sounds.MUSIC_MENU).getState());
	}

	@Test
	@Config(qualifiers = "de-w480dp-h800dp-mdpi")
	public void textsFollowTheDevicesLanguage() {
		host.start();
		host.waitForScreen(ScreenMenu.class);
		assertEquals("SPIELEN", Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_NEW_GAME));
		// An id with no text gives null, not an empty string or an error.
		assertNull(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(9999));
	}

	@Test
	@Config(qualifiers = "ja-w480dp-h800dp-mdpi")
	public void anUnsupportedLanguageGivesEnglish() {
		host.start();
		host.waitForScreen(ScreenMenu.class);
		// Japanese has no texts of its own, so both the menu text and the instructions come out in
		// English.
		assertEquals("PLAY", Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_NEW_GAME));
		assertTrue(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS).startsWith("SWAP"));
	}
}
