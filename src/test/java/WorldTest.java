/*
 * Plays jumps and ticks on the World that Phone.play builds, first moving the lanes to known
 * places and then pressing FIRE or calling tick directly. keyPressed is synchronized on the
 * canvas, and Java's lock is reentrant, so a test holding the canvas can still press keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The game as the canvas plays it. A test that sets up the lanes holds the canvas, so the loop
 * does not tick in between.
 */
public class WorldTest {

    @Test
    public void jumpInReachScoresAndMovesTheLanesDown() {
        MonkeyBros midlet = Phone.play();
        GameCanvas canvas = midlet.gameCanvas;
        synchronized (canvas) {
            World world = canvas.world;
            world.level = 2;
            // Ends at x 120 and 96: 24 px across.
            world.below.tableIndex = 7;
            // Ends exactly 24 px apart are still in reach, since only a gap of more than 24
            // misses.
            world.above.tableIndex = 8;
            world.above.side = "RIGHT";
            Lane buffer = world.buffer;
            Phone.press(midlet, Canvas.FIRE);
            // The points are 10 x level 2 = 20. The old Above lane, at index 8 and turning RIGHT,
            // is now Below.
            assertEquals(20, canvas.score);
            assertEquals("Below", world.below.name);
            assertEquals(8, world.below.tableIndex);
            assertEquals("RIGHT", world.below.side);
            assertEquals(buffer.tableIndex, world.above.tableIndex);
            assertEquals(-Lane.SPACING, world.scroll);
            assertFalse(world.falling);
        }
    }

    @Test
    public void everyFifthJumpRaisesTheLevel() {
        MonkeyBros midlet = Phone.play();
        GameCanvas canvas = midlet.gameCanvas;
        synchronized (canvas) {
            for (int jump = 1; jump <= 5; jump++) {
                // Both ends at the same index are 0 px apart, so each of these jumps is in reach.
                canvas.world.above.tableIndex = canvas.world.below.tableIndex;
                Phone.press(midlet, Canvas.FIRE);
                assertEquals(jump < 5 ? 1 : 2, canvas.world.level);
            }
            // Each of the five jumps scores 10 at level 1; the level rises only after the fifth
            // jump's points are counted.
            assertEquals(50, canvas.score);
        }
    }

    @Test
    public void missedJumpFallsAndEndsTheGameInTheNameForm() {
        MonkeyBros midlet = Phone.play();
        GameCanvas canvas = midlet.gameCanvas;
        synchronized (canvas) {
            // Level 2 lets the test show later that Continue keeps the level reached.
            canvas.world.level = 2;
            // Ends at x 144 and 96: 48 px across.
            canvas.world.below.tableIndex = 6;
            canvas.world.above.tableIndex = 8;
            Phone.press(midlet, Canvas.FIRE);
            assertTrue(canvas.world.falling);
            assertEquals(0, canvas.score);
        }
        // Outside the lock, the loop drops the monkey until it passes the canvas's height;
        // gameOver then pauses and shows the name form.
        Phone.showing(midlet, midlet.nameForm);
        assertTrue(canvas.paused);
        // Cancel, then Continue on the Play menu goes on at the level reached, the monkey back on a vine.
        midlet.commandAction(midlet.cancelCommand, midlet.nameForm);
        assertEquals(5, MonkeyBros.screenState);
        Phone.showing(midlet, canvas);
        // The loop's restart builds a fresh World at the same level, and the monkey in it is no
        // longer falling.
        Phone.waitFor("a fresh world", () -> !canvas.world.falling);
        // Play, then DOWN to Continue, row 1.
        Phone.press(midlet, Canvas.FIRE, Canvas.DOWN, Canvas.FIRE);
        assertEquals(6, MonkeyBros.screenState);
        assertFalse(canvas.paused);
        assertEquals(2, canvas.world.level);
    }

    @Test
    public void hardModeLanesStepTwoATickAndTurnAtBothEnds() {
        MonkeyBros midlet = Phone.start();
        GameCanvas canvas = midlet.gameCanvas;
        // Options, Hard mode on, Back, Play, New game.
        Phone.press(midlet, Canvas.FIRE, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE, Canvas.DOWN, Canvas.FIRE,
                GameCanvas.RIGHT_SOFT_KEY, Canvas.UP, Canvas.UP, Canvas.FIRE, Canvas.FIRE);
        assertEquals(6, MonkeyBros.screenState);
        synchronized (canvas) {
            World world = canvas.world;
            // Above starts at 1 going RIGHT: 1 - 2 = -1 is clamped to 0 and turns LEFT, then
            // climbs by 2 to 14 and turns. Below starts at 13 going LEFT: 13 + 2 = 15 is clamped
            // to 14 and turns RIGHT, then falls to 0 and turns again.
            world.above.tableIndex = 1;
            world.above.side = "RIGHT";
            world.below.tableIndex = 13;
            world.below.side = "LEFT";
            int[] above = new int[10], below = new int[10];
            for (int tick = 0; tick < 10; tick++) {
                world.tick(canvas);
                above[tick] = world.above.tableIndex;
                below[tick] = world.below.tableIndex;
            }
            assertArrayEquals(new int[]{0, 2, 4, 6, 8, 10, 12, 14, 12, 10}, above);
            assertArrayEquals(new int[]{14, 12, 10, 8, 6, 4, 2, 0, 2, 4}, below);
        }
    }
}
