/*
 * Walks the title, the main menu, its submenus and the in-game menu by calling the canvas's key
 * handler, then checks screenState, the highlighted row, the canvas flags and the two tracks. Each
 * test starts from Phone.start, so it begins with a fresh MIDlet on the title. Anything the game
 * loop does on its own thread, such as building a new World, is waited for with Phone.waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameCanvasTest {

    /**
     * Phone.press maps the positive game actions to key codes and passes the negative soft-key
     * codes through unchanged, which keyPressed compares with keyCode itself.
     */
    private static final int UP = Canvas.UP, DOWN = Canvas.DOWN, FIRE = Canvas.FIRE;
    private static final int MENU = GameCanvas.LEFT_SOFT_KEY, BACK = GameCanvas.RIGHT_SOFT_KEY;

    @Test
    public void startsOnTheTitleAndAnyKeyOpensTheMainMenu() {
        MonkeyBros midlet = Phone.start();
        assertEquals(1, MonkeyBros.screenState);
        assertFalse(Phone.blank(midlet.gameCanvas.images[0]));
        midlet.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(5, MonkeyBros.screenState);
        assertEquals(0, midlet.gameCanvas.selectedRow);
    }

    @Test
    public void mainMenuRowsOpenTheirMenusAndBackHighlightsTheOpeningRow() {
        MonkeyBros midlet = Phone.start();
        Phone.press(midlet, FIRE);
        int[] screens = {11, 14, 15, 12};
        for (int row = 0; row < screens.length; row++) {
            Phone.press(midlet, FIRE);
            assertEquals(screens[row], MonkeyBros.screenState);
            assertEquals(0, midlet.gameCanvas.selectedRow);
            // DOWN first moves the submenu's highlight to row 1, so the check below shows that
            // Back highlights the main-menu row that opened the submenu.
            Phone.press(midlet, DOWN, BACK);
            assertEquals(5, MonkeyBros.screenState);
            assertEquals(row, midlet.gameCanvas.selectedRow);
            Phone.press(midlet, DOWN);
        }
        // From row 4, two DOWNs reach 5 and then wrap to 0 on the six-row menu; UP wraps back,
        // since (0 + 6 - 1) % 6 = 5.
        Phone.press(midlet, DOWN, DOWN);
        assertEquals(0, midlet.gameCanvas.selectedRow);
        Phone.press(midlet, UP);
        assertEquals(5, midlet.gameCanvas.selectedRow);
    }

    @Test
    public void soundRowTurnsTheTitleTrackOnAndOff() {
        MonkeyBros midlet = Phone.start();
        // UP wraps from row 0 to Sound, row 5; sound starts off, so this FIRE turns it on.
        Phone.press(midlet, FIRE, UP, FIRE);
        assertTrue(midlet.soundOn);
        assertEquals(Player.STARTED, SoundPlayer.titleTrack.getState());
        Phone.press(midlet, FIRE);
        assertFalse(midlet.soundOn);
        assertNotEquals(Player.STARTED, SoundPlayer.titleTrack.getState());
    }

    @Test
    public void exitRowEndsTheMidlet() {
        MonkeyBros midlet = Phone.start();
        Phone.press(midlet, FIRE, UP, UP, FIRE);
        Phone.waitFor("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void newGameFromThePlayMenuPlaysTheInGameTrack() {
        MonkeyBros midlet = Phone.start();
        // Main menu, Sound on, DOWN wraps from 5 to Play, Play menu, New game.
        Phone.press(midlet, FIRE, UP, FIRE, DOWN, FIRE, FIRE);
        assertEquals(6, MonkeyBros.screenState);
        assertFalse(midlet.gameCanvas.paused);
        assertEquals(Player.STARTED, SoundPlayer.gameTrack.getState());
        assertNotEquals(Player.STARTED, SoundPlayer.titleTrack.getState());
    }

    @Test
    public void levelsMenuLeadsThroughTheReadyScreenToTheGame() {
        MonkeyBros midlet = Phone.start();
        GameCanvas canvas = midlet.gameCanvas;
        midlet.prefs.save("Ann", 3, 40);
        Phone.press(midlet, FIRE, DOWN, FIRE);
        // Row 1 of the Levels menu is built from the saved level, name and score.
        assertEquals("Level 3: Ann 40", canvas.rows()[1]);
        Phone.press(midlet, FIRE);
        assertEquals(9, MonkeyBros.screenState);
        assertEquals(1, canvas.world.level);
        // Back leaves the ready screen for the main menu, with row 0 highlighted.
        Phone.press(midlet, BACK);
        assertEquals(5, MonkeyBros.screenState);
        Phone.press(midlet, DOWN, FIRE, DOWN, FIRE);
        assertEquals(9, MonkeyBros.screenState);
        assertEquals(3, canvas.world.level);
        assertTrue(canvas.paused);
        Phone.press(midlet, FIRE);
        assertEquals(6, MonkeyBros.screenState);
        assertFalse(canvas.paused);
    }

    @Test
    public void optionsRowsToggleSoundAndHardModeAndShowThem() {
        MonkeyBros midlet = Phone.start();
        GameCanvas canvas = midlet.gameCanvas;
        Phone.press(midlet, FIRE, DOWN, DOWN, FIRE, FIRE);
        assertTrue(midlet.soundOn);
        assertEquals("Sound: On", canvas.rows()[0]);
        Phone.press(midlet, DOWN, FIRE);
        assertTrue(canvas.hardMode);
        assertEquals("Hard mode: On", canvas.rows()[1]);
        Phone.press(midlet, FIRE);
        assertFalse(canvas.hardMode);
        assertEquals("Hard mode: Off", canvas.rows()[1]);
    }

    @Test
    public void inGameMenuSetsSoundAndSpeedsShowsHelpAndContinues() {
        MonkeyBros midlet = Phone.play();
        GameCanvas canvas = midlet.gameCanvas;
        // The left soft key opens the in-game menu on Continue, tab 0.
        Phone.press(midlet, MENU);
        assertTrue(canvas.menuShown);
        Phone.press(midlet, DOWN, FIRE);
        assertTrue(midlet.soundOn);
        assertEquals(Player.STARTED, SoundPlayer.gameTrack.getState());
        Phone.press(midlet, DOWN, FIRE);
        assertTrue(canvas.hardMode);
        // Hard mode makes the four lane speeds and the fall speed 2, while the scroll speed stays
        // 4.
        int[] speeds = {canvas.bufferSpeed, canvas.aboveSpeed, canvas.belowSpeed, canvas.downSpeed, canvas.scrollSpeed, canvas.fallSpeed};
        assertEquals("[2, 2, 2, 2, 4, 2]", java.util.Arrays.toString(speeds));
        // Help closes the menu and writes the help text onto page 1.
        Phone.press(midlet, DOWN, FIRE);
        assertTrue(canvas.helpShown);
        assertFalse(canvas.menuShown);
        assertFalse(Phone.blank(canvas.images[1]));
        // While help is shown, a key only closes it, so this FIRE makes no jump.
        Phone.press(midlet, FIRE);
        assertFalse(canvas.helpShown);
        assertFalse(canvas.world.falling);
        World played = canvas.world;
        // MENU reopens the menu on Continue, and FIRE closes it; the new World is built on the
        // loop's thread, so the test polls for it.
        Phone.press(midlet, MENU, FIRE);
        assertFalse(canvas.menuShown);
        Phone.waitFor("a fresh world", () -> canvas.world != played);
    }
}
