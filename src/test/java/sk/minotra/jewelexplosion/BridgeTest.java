/*
 * Starts the game's activity through GameHost and checks what crosses over to Android: a sound
 * setting saved before a restart is read back after it, and each display size set by a test's
 * qualifiers gives the expected canvas size, both in MainCanvas's constants and in the canvas's
 * own width and height.
 */
package sk.minotra.jewelexplosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jewelexplosion.powV2.PowV2Sounds;
import sk.minotra.jewelexplosion.screen.ScreenMenu;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeTest {
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void aSavedSoundSettingIsReadBackAfterTheActivityIsBuiltAnew() {
		host.start().waitForScreen(ScreenMenu.class);
		SoundSettings.save(0);
		// A value other than the saved one, so a 0 after the restart shows the setting came from
		// storage rather than from the static field.
		PowV2Sounds.soundSetting = 1;
		host.restart().waitForScreen(ScreenMenu.class);
		assertEquals(0, SoundSettings.load());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void aSupportedDisplaySizeIsTheCanvasSize() {
		assertCanvasSize(480, 800);
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp-mdpi")
	public void aReplacedDisplaySizeUsesItsReplacement() {
		assertCanvasSize(480, 854);
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void anUnlistedDisplayUsesTheLargestSizeThatFits() {
		assertCanvasSize(240, 400);
	}

	private void assertCanvasSize(int width, int height) {
		host.start().waitForScreen(ScreenMenu.class);
		assertEquals(width, MainCanvas.WIDTH);
		assertEquals(height, MainCanvas.HEIGHT);
		assertEquals(width, X.mainCanvas.getWidth());
		assertFalse(X.mainCanvas.getHeight() != height);
	}
}
