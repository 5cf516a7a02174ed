/*
 * Runs the real compoProcessing sketch in a live window through a subclass that logs each drawing
 * call per frame and can pin millis() to a chosen value. start() launches it once for all tests
 * and captures System.out. Because drawing runs on the animation thread, tests poll the shared
 * frame list with waitFor under the sketch's lock. The message test sets now to jump the clock and
 * restores the live clock in finally; the camera test counts printed CAMERA lines.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.core.PMatrix3D;
import processing.opengl.PGraphicsOpenGL;

public class compoProcessingTest {

	/**
	 * Snapshot of one frame: the clock when draw began (-1 for setup), the calls it logged, and
	 * the sketch's x, y, z, wX and wY afterwards.
	 */
	record Frame(int millis, List<String> shown, int x, int y, float z, int wX, int wY) {}

	// The real sketch, watched: it records what each frame shows, and millis() may be set.
	static class Watched extends compoProcessing {
		/**
		 * Volatile because the test thread writes it and the animation thread reads it; any
		 * negative value falls back to the real clock.
		 */
		volatile int now = -1;
		float askedRate;
		List<String> shown = new ArrayList<>();
		final List<Frame> frames = new ArrayList<>();

		public int millis() { return now < 0 ? super.millis() : now; }
		public void frameRate(float fps) { askedRate = fps; super.frameRate(fps); }
		public void background(int grey) { shown.add("background " + grey); super.background(grey); }
		public void box(float side) { shown.add("box " + side); super.box(side); }
		public void resetGraph() { super.resetGraph(); shown.add("reset " + wX + " " + wY); }

		public void fill(float r, float gr, float b, float a) {
			shown.add("fill " + r + " " + gr + " " + b + " " + a);
			super.fill(r, gr, b, a);
		}

		public void text(String s, float tx, float ty) {
			// Text is logged bare only when drawn in fontA at size 60 in opaque white; otherwise
			// the "unstyled" prefix makes the word checks fail.
			shown.add(g.textFont == fontA && g.textSize == 60 && g.fillColor == 0xffffffff ? s : "unstyled " + s);
			super.text(s, tx, ty);
		}

		/**
		 * Synchronized on the sketch so that readers holding its lock never see a frame half
		 * appended.
		 */
		public synchronized void setup() { super.setup(); endFrame(-1); }
		/**
		 * The clock is read before super.draw() so the frame is stamped with the time draw used.
		 */
		public synchronized void draw() { int t = millis(); super.draw(); endFrame(t); }

		void endFrame(int t) {
			// The record keeps the current list and a new one starts, so frames never share a
			// list.
			frames.add(new Frame(t, shown, x, y, z, wX, wY));
			shown = new ArrayList<>();
		}
	}

	static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	static final Watched sketch = new Watched();

	@BeforeAll
	static void start() {
		System.setOut(new PrintStream(console, true));
		PApplet.runSketch(new String[] { "compoProcessing" }, sketch);
		// More than one frame means the setup frame plus at least one draw frame.
		waitFor(10, () -> sketch.frames.size() > 1);
	}

	static void waitFor(int seconds, BooleanSupplier done) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			synchronized (sketch) {
				if (done.getAsBoolean()) return;
			}
			assertTrue(System.currentTimeMillis() < end, "timed out");
			// Sleeps outside the lock so the animation thread can keep drawing between polls.
			sketch.delay(5);
		}
	}

	static boolean has(String prefix, List<String> shown) {
		return shown.stream().anyMatch(s -> s.startsWith(prefix));
	}

	@Test
	void startOpensTheWindowWithFontAndFirstReset() {
		Frame first = sketch.frames.get(0);
		assertEquals(640, sketch.width);
		assertEquals(480, sketch.height);
		assertEquals(PGraphicsOpenGL.class, sketch.g.getClass());
		assertEquals(32, sketch.fontA.getSize());
		assertEquals(1000, sketch.askedRate);
		assertFalse(sketch.g.stroke);
		assertEquals("background 45", first.shown().get(0));
		assertEquals("reset " + first.x() + " " + first.y(), first.shown().get(1));
	}

	@Test
	void animationDrawsARandomTranslucentBoxEachFrameAndMovesOrResetsTheSquare() {
		// A reset in draw() and a move of the square come about once in 300 frames each.
		List<Frame> frames = sketch.frames;
		// Waits until some draw frame reset and some frame without a reset moved the square,
		// detected as a change in wX + wY.
		waitFor(60, () -> frames.stream().skip(1).anyMatch(f -> has("reset", f.shown()))
				&& IntStream.range(1, frames.size()).anyMatch(i -> !has("reset", frames.get(i).shown())
						&& frames.get(i).wX() + frames.get(i).wY() != frames.get(i - 1).wX() + frames.get(i - 1).wY()));
		synchronized (sketch) {
			Frame before = frames.get(0);
			for (Frame f : frames.subList(1, frames.size())) {
				assertTrue(f.shown().contains("box 200.0"), f.toString());
				assertTrue(f.x() >= 0 && f.x() < 900 && f.y() >= 0 && f.y() < 3000 && f.z() >= 100 && f.z() < 200);
				// The first logged call marks the kind of frame: "reset" for a reset, "fill" for
				// an ordinary frame.
				String[] c = f.shown().get(0).split(" ");
				if (c[0].equals("reset")) {
					assertFalse(has("fill", f.shown()));
					int wX = Integer.parseInt(c[1]), wY = Integer.parseInt(c[2]);
					assertTrue(wX >= 0 && wX < 600 && wY >= 0 && wY < 430, f.toString());
				} else {
					assertEquals("fill", c[0]);
					assertTrue(Float.parseFloat(c[1]) < 200 && Float.parseFloat(c[2]) < 200);
					assertEquals(0, Float.parseFloat(c[3]));
					float alpha = Float.parseFloat(c[4]);
					assertTrue(alpha >= 0 && alpha < 100 && alpha == (int) alpha);
					int dx = f.wX() - before.wX(), dy = f.wY() - before.wY();
					// The square either stays or steps 50 right or 50 down. For example, wX 100,
					// wY 200 to 150, 200 passes, but 150, 250 fails.
					assertTrue(dx == 0 && (dy == 0 || dy == 50) || dx == 50 && dy == 0, f + " after " + before);
				}
				before = f;
			}
		}
	}

	static Frame at(int t) {
		sketch.now = t;
		// Waits for a frame stamped with t, so that draw ran with the pinned time.
		waitFor(10, () -> sketch.frames.get(sketch.frames.size() - 1).millis() == t);
		synchronized (sketch) {
			return sketch.frames.get(sketch.frames.size() - 1);
		}
	}

	static List<String> words(Frame f) {
		// Keeps only logged text calls.
		return f.shown().stream().filter(s -> !s.matches("(background|box|fill|reset) .*")).toList();
	}

	@Test
	void messageShowsOneWordEachFiveSecondsFromFiveToTwoHundredTen() {
		try {
			assertEquals(List.of(), words(at(4900)));
			assertEquals(List.of("MATENME!!"), words(at(7500)));
			assertEquals(List.of("=(", "=(", "=(", "=("), words(at(32500)));
			Frame grey = at(122500);
			assertEquals(List.of(), words(grey));
			// 122500 = 255 * 480 + 100, so the grey is 100.
			assertTrue(grey.shown().contains("background " + 122500 % 255));
			assertEquals(List.of("tenian razon..."), words(at(207500)));
			assertEquals(List.of(), words(at(210100)));
			String previous = "";
			for (int slot = 1; slot <= 41; slot++) {
				// Slot 6 is 32500 ms, which shows four words, and slot 24 is 122500 ms, which
				// shows none. Each other slot is sampled at its midpoint and must show one word
				// that differs from the previous one.
				if (slot == 6 || slot == 24) continue;
				List<String> shown = words(at(slot * 5000 + 2500));
				assertEquals(1, shown.size(), "slot " + slot + ": " + shown);
				assertNotEquals(previous, shown.get(0));
				previous = shown.get(0);
			}
		} finally {
			sketch.now = -1;
		}
	}

	@Test
	void cameraCutClearsToBlackMovesTheEyeAndPrintsCamera() {
		waitFor(60, () -> console.toString().contains("CAMERA"));
		synchronized (sketch) {
			// The limit of -1 keeps the trailing empty piece, so the piece count minus one equals
			// the number of CAMERA lines printed.
			assertEquals(console.toString().split("CAMERA", -1).length - 1, sketch.cameraCount);
			assertTrue(sketch.frames.stream().anyMatch(f -> f.shown().contains("background 0")));
			PGraphicsOpenGL g = (PGraphicsOpenGL) sketch.g;
			assertTrue(g.cameraX >= 0 && g.cameraX < 1600 && g.cameraY >= 0 && g.cameraY < 1200);
			assertTrue(g.cameraZ >= 0 && g.cameraZ < 1000);
			// The camera's z axis points from (300, 300, 300) to the eye.
			float dx = g.cameraX - 300, dy = g.cameraY - 300, dz = g.cameraZ - 300;
			float d = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			PMatrix3D m = g.camera;
			// The camera matrix's third row must match the unit vector from (300, 300, 300) toward
			// the eye, within 0.001.
			assertArrayEquals(new float[] { dx / d, dy / d, dz / d }, new float[] { m.m20, m.m21, m.m22 }, 1e-3f);
		}
	}
}
