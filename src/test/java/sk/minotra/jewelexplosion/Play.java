/*
 * Runs the game under Robolectric for looking at it by hand rather than asserting anything. Each
 * step is parsed from -Dsteps, turned into host calls, then followed by 500 ms of game time and a
 * numbered screenshot, so the pictures trace the steps in order.
 */
package sk.minotra.jewelexplosion;

import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game and runs it in real time, then the steps of -Dsteps (separated by ';'):
 * wait:MS, tap:X,Y and drag:X1,Y1,X2,Y2 in screen pixels, key:NAME, pause, resume and restart.
 * After each step it writes target/play/NN.png. -Dqualifiers sets the device.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {

	@Test
	public void play() throws Exception {
		// A -Dqualifiers value overrides the device of the @Config, so other screen sizes and
		// languages can be tried.
		if (System.getProperty("qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		}
		GameHost host = new GameHost().start();
		// With no steps given, the game just runs for 8000 ms.
		String steps = System.getProperty("steps", "wait:8000");
		int n = 0;
		for (String step : steps.split(";")) {
			step = step.trim();
			// Splitting at the first colon only keeps the argument text whole; a step with no
			// colon, such as pause, gets no arguments.
			String[] parts = step.split(":", 2);
			String[] args = parts.length > 1 ? parts[1].split(",") : new String[0];
			switch (parts[0]) {
			case "wait":
				host.run(Long.parseLong(args[0]));
				break;
			case "tap":
				host.touch(android.view.MotionEvent.ACTION_DOWN, f(args[0]), f(args[1]));
				// Down and up are sent 60 ms of game time apart, as a finger would send them.
				host.run(60);
				host.touch(android.view.MotionEvent.ACTION_UP, f(args[0]), f(args[1]));
				break;
			case "drag":
				host.touch(android.view.MotionEvent.ACTION_DOWN, f(args[0]), f(args[1]));
				host.run(60);
				host.touch(android.view.MotionEvent.ACTION_MOVE, f(args[2]), f(args[3]));
				host.run(60);
				host.touch(android.view.MotionEvent.ACTION_UP, f(args[2]), f(args[3]));
				break;
			case "key":
				// "key:BACK" becomes KEYCODE_BACK.
				host.key(KeyEvent.keyCodeFromString("KEYCODE_" + args[0]));
				break;
			case "pause":
				host.controller.pause();
				break;
			case "resume":
				host.controller.resume();
				break;
			case "restart":
				host.restart();
				break;
			default:
				throw new IllegalArgumentException("Unknown step " + step);
			}
			host.run(500);
			// Two digits keep the files in order by name: 00.png, 01.png and onward.
			host.screenshot(new File(String.format("target/play/%02d.png", n++)));
		}
		host.stop();
	}

	private static float f(String value) {
		// Trimming lets coordinates have spaces around the commas; any other bad text throws
		// NumberFormatException and ends the run.
		return Float.parseFloat(value.trim());
	}
}
