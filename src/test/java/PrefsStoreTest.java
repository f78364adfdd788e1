/*
 * Checks the name form's Send and the saved record. A valid name stores the level and score
 * reached and readies a new game, while an invalid one changes nothing. The sound setting outlives
 * destroyApp, and a name is still taken when the record fails to load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PrefsStoreTest {

    @Test
    public void submitKeepsTheNameLevelAndScoreAndReadiesANewGame() throws Exception {
        MonkeyBros midlet = Phone.start();
        // The level and score a finished game reached. Send stores these before it readies the new
        // game at level 1 with a score of 0.
        midlet.gameCanvas.world.level = 3;
        midlet.gameCanvas.score = 120;
        midlet.nameField.setString("Bob");
        midlet.commandAction(midlet.sendCommand, midlet.nameForm);
        assertEquals(9, MonkeyBros.screenState);
        assertEquals(1, midlet.gameCanvas.world.level);
        assertEquals(0, midlet.gameCanvas.score);
        PrefsStore saved = PrefsStore.load(midlet);
        assertEquals("Bob 3 120", saved.name + " " + saved.level + " " + saved.score);
    }

    @Test
    public void blankOrDigitNamesRaiseAnAlertAndKeepNothing() throws Exception {
        MonkeyBros midlet = Phone.start();
        midlet.prefs.save("Ann", 2, 30);
        for (String name : new String[]{"   ", "Al1"}) {
            // The form is shown again for each name, and the test waits until it is current before
            // sending.
            midlet.display.setCurrent(midlet.nameForm);
            Phone.showing(midlet, midlet.nameForm);
            midlet.nameField.setString(name);
            midlet.commandAction(midlet.sendCommand, midlet.nameForm);
            Phone.waitFor("an alert", () -> midlet.display.getCurrent() instanceof Alert);
            PrefsStore saved = PrefsStore.load(midlet);
            assertEquals("Ann 2 30", saved.name + " " + saved.level + " " + saved.score);
        }
    }

    @Test
    public void soundSettingOutlivesDestroyApp() throws Exception {
        MonkeyBros midlet = Phone.start();
        Phone.press(midlet, Canvas.FIRE, Canvas.UP, Canvas.FIRE);
        // destroyApp writes the sound setting; soundOn is then cleared, so only the reload can set
        // it back.
        midlet.destroyApp(true);
        midlet.soundOn = false;
        midlet.prefs = PrefsStore.load(midlet);
        assertTrue(midlet.soundOn);
    }

    // A record that can't be read makes PrefsStore.load throw when the MIDlet is built.
    @Test
    public void aNameIsStillTakenWhenTheStoreFailsToLoad() throws Exception {
        Phone.start();
        RecordStore.openRecordStore("MonkeyBros", true).addRecord(new byte[]{1}, 0, 1);
        MonkeyBros midlet = new MonkeyBros();
        try {
            midlet.nameField.setString("Bob");
            midlet.commandAction(midlet.sendCommand, midlet.nameForm);
            assertEquals(9, MonkeyBros.screenState);
            assertEquals("Bob", midlet.prefs.name);
        } finally {
            // Phone.start stops only the MIDlet it started, so this second MIDlet's loop is ended
            // here.
            midlet.gameCanvas.exitRequested = true;
        }
    }
}
