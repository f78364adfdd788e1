import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MonkeyBros in MicroEmulator's headless mode on the 240x320 phone, as the emulator does,
 * once the one that the last test started and every other game loop have ended, and presses the
 * canvas's keys.
 */
final class Phone {

    private static MonkeyBros last;

    static MonkeyBros start() {
        if (last != null) {
            last.gameCanvas.exitRequested = true;
            waitFor("every game loop ends", () -> Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> Arrays.toString(stack).contains("GameCanvas.run")));
        }
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                "--device", "org/microemu/device/large/device.xml", "MonkeyBros"});
        last = (MonkeyBros) MIDletBridge.getCurrentMIDlet();
        showing(last, last.gameCanvas);
        return last;
    }

    // Title, main menu, Play menu, New game; it returns once the loop has built the game's world.
    static MonkeyBros play() {
        MonkeyBros midlet = start();
        press(midlet, Canvas.FIRE, Canvas.FIRE, Canvas.FIRE);
        waitFor("the loop builds the new game's world", () -> !midlet.gameCanvas.restart);
        return midlet;
    }

    // Presses each key: a game action (Canvas.UP, DOWN, FIRE) or a raw key code (the soft keys).
    static void press(MonkeyBros midlet, int... keys) {
        for (int key : keys) {
            midlet.gameCanvas.keyPressed(key < 0 ? key : midlet.gameCanvas.getKeyCode(key));
        }
    }

    static void showing(MonkeyBros midlet, Displayable screen) {
        waitFor(screen + " is shown", () -> midlet.display.getCurrent() == screen);
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting until " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Assert.fail("interrupted");
            }
        }
    }

    // True while every pixel of the page has the same colour.
    static boolean blank(Image page) {
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getRGB(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        for (int pixel : pixels) {
            if (pixel != pixels[0]) {
                return false;
            }
        }
        return true;
    }
}
