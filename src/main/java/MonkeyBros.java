/*
 * Runs the game's MIDlet shell. The constructor builds the preferences, the GameCanvas, three
 * TextRenderers, the SoundPlayer and a name-entry form, then shows the canvas with screenState 1.
 * Menu input goes to handleSelection, which branches on the static screenState and moves between
 * the main list (5) and its sub-screens (11, 12, 14, 15). handleMenuAction serves a separate menu
 * with selections 0 to 4, and commandAction serves the form's Submit and Cancel. Music goes
 * through the shared SoundPlayer and is gated by soundOn. Stopping either track stops both, so
 * every switch to the in-game track stops first and then plays.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MonkeyBros extends MIDlet implements CommandListener {

    public Display display;
    public GameCanvas gameCanvas;
    public TextRenderer menuRenderer, gameRenderer, textRenderer;
    public PrefsStore prefs;
    /**
     * soundOn starts false, so playSound and every soundOn-guarded track change do nothing until
     * one of the sound toggles sets it.
     */
    public boolean soundOn, gameStarted;
    public Form nameForm;
    public TextField nameField;
    public StringItem nameHint;
    public Command sendCommand, cancelCommand;
    // id of the screen that menu input is routed to
    public static byte screenState;

    /**
     * Assigned in the constructor only after loadSounds has run; loadSounds never touches it, so
     * that order is harmless.
     */
    public SoundPlayer music;

    public MonkeyBros() {
        loadSounds();

        // Get a Display object for this MIDlet, used to operate on the display.
        display = Display.getDisplay(this);


        // If loading fails, prefs keeps the defaults with no store behind it, so later saves fail
        // and are printed, and construction carries on.
        try {
            prefs = PrefsStore.load(this);
        } catch (Exception e) {
            prefs = new PrefsStore();
            System.out.println("Error in prefs" + e);
        }


        gameCanvas = new GameCanvas(this);
        gameCanvas.load();
        textRenderer = new TextRenderer(this);
        menuRenderer = new TextRenderer(this);
        gameRenderer = new TextRenderer(this);

        music = new SoundPlayer(this);

        sendCommand = new Command("Submit", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.BACK, 1);

        nameForm = new Form("");
        nameForm.addCommand(sendCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);

        nameForm.append("Enter Your Name");
        // Allows at most 10 characters of any kind; digits are rejected later in commandAction,
        // not by this field's constraint.
        nameField = new TextField("", "", 10, TextField.ANY);
        nameHint = new StringItem("", "");

        nameForm.append(nameField);
        nameForm.append(nameHint);

        gameCanvas.reset();
        screenState = 1;

        display.setCurrent(gameCanvas);
    }

    public final void startApp() throws MIDletStateChangeException {
    }

    public final void pauseApp() {
    }

    /**
     * Saving runs first. If the save throws, for example because prefs failed to load, the music
     * is still stopped.
     */
    public final void destroyApp(boolean unconditional) {
        try {
            prefs.save(true);
        } catch (Exception e) {
            System.out.println("Error in save");
        }
        stopSound();
    }

    /**
     * An empty name does nothing. When called from commandAction the name is already non-blank,
     * but leading and trailing spaces are kept because only the check trims. The name is stored
     * with the canvas's current level and score before startGame runs and state 9 is set.
     */
    public final void saveName(String name) {
        if (!name.equals("")) {
            prefs.save(name, gameCanvas.world.level, gameCanvas.score);
            screenState = 9;
            gameCanvas.startGame(gameCanvas, name);
            display.setCurrent(gameCanvas);
        }
    }//end of saveName

    /**
     * Returns true for any character from '0' to '9'. An empty string returns false.
     */
    public final boolean containsDigits(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ci = chars[i];
            if (ci >= '0' && ci <= '9') {
                return true;
            }
        }
        return false;
    }

    public final void commandAction(Command c, Displayable d) {
        // The blank check trims first, so "   " counts as blank, while the digit check runs on the
        // untrimmed text. Each alert has a FOREVER timeout and is shown with setCurrent(alert), so
        // after it is dismissed the display goes back to the screen that was current.
        if (c == sendCommand) {
            String name = nameField.getString();
            if (name.trim().equals("")) {
                Alert alert = new Alert("Alert", "Your Name is blank.", null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
                return;
            } else if (containsDigits(name)) {
                Alert alert = new Alert("Alert", "Numeric values are not Allowed.", null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
                return;
            } else {
                saveName(name);
                if (soundOn) {
                    playSound(SoundPlayer.TITLE);
                }
            }
        } else if (c == cancelCommand) {
            // Cancel returns to the main list (state 5), paused and scrolled to -80, with row and
            // tab reset to 0. If sound is on, the title music is restarted.
            gameCanvas.paused = true;
            gameCanvas.scrollY = -80;
            screenState = 5;
            gameCanvas.selectedRow = 0;
            gameCanvas.selectedTab = 0;
            display.setCurrent(gameCanvas);
            if (soundOn) {
                playSound(SoundPlayer.TITLE);
            }
        }
    }

    public final void loadSounds() {
        try {

            loadSound("menu.mid", SoundPlayer.TITLE);
            loadSound("explosion.mid", SoundPlayer.INGAME);

        } catch (Exception e) {
            System.out.println("Exception1111111:" + e);
        }
    }

    public final void loadSound(String filename, byte type) {
        try {
            // getResourceAsStream yields null for a missing file, so close then throws and the
            // exception is printed; a missing sound only produces a log line.
            this.getClass().getResourceAsStream(filename).close();
            getContentType(filename);
        } catch (Exception e) {
            System.out.println("Exception  in sound " + e.toString());
        }
    }

    /**
     * Picks a MIME type from the file's suffix; an unknown suffix prints a message and returns
     * null. Example: "menu.mid" ends with "mid" and gives "audio/midi".
     */
    private static final String getContentType(String url) {
        String contentType = null;
        if (url.endsWith("wav")) {
            contentType = "audio/x-wav";
        } else if (url.endsWith("jts")) {
            contentType = "audio/x-tone-seq";
        } else if (url.endsWith("mid")) {
            contentType = "audio/midi";
        } else {
            System.out.println("Cannot guess content type from URL: " + url);
        }
        return contentType;
    }

    /**
     * Only TITLE is acted on. Every other type, INGAME included, falls to default and plays
     * nothing, so the in-game track is started elsewhere by calling music.playTrack directly.
     */
    public final void playSound(byte type) {

        try {
            if (soundOn) {

                switch (type) {
                    case SoundPlayer.TITLE:
                        if (soundOn) {
                            music.playTrack(SoundPlayer.TITLE);
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            System.out.println("Error sound" + e.toString());
        }
    }

    public final void stopSound() {

        try {
            // Only the title player's state is checked; when it is STARTED, stopTrack stops and
            // deallocates both players. If the title player was never created, getState throws and
            // the exception is printed.
            if (SoundPlayer.titleTrack.getState() == Player.STARTED) {
                music.stopTrack(SoundPlayer.TITLE);
            }

        } catch (Exception e) {
            System.out.println("Error stop sound" + e.toString());
        }
    }

    /**
     * Each sub-screen branch first checks gameCanvas.transitioning. When it is set, the branch
     * returns to state 5 with selectedRow set to the row that opened that screen (11 from row 0,
     * 14 from 1, 15 from 2, 12 from 3), so the highlight lands back on that entry. Selections a
     * state does not handle change nothing.
     */
    public final void handleSelection(int selection) {

        if (screenState == 5) {

            if (selection == 0) {
                gameCanvas.scrollY = -40;
                screenState = 11;
                return;
            } else if (selection == 1) {
                gameCanvas.scrollY = -40;
                screenState = 14;
                gameCanvas.showLevelMenu();
                return;
            } else if (selection == 2) {
                gameCanvas.scrollY = -40;
                screenState = 15;
                gameCanvas.showOptionsMenu();
                return;
            } else if (selection == 3) {
                gameCanvas.scrollY = -50;
                screenState = 12;
                gameCanvas.showInfoMenu();
                return;
            }

            // Selection 4 raises exitRequested and hides the menu but keeps state 5. Selection 5
            // toggles sound: turning it on stops a started title track first, then starts it
            // again.
            if (selection == 4) {
                gameCanvas.exitRequested = true;
                gameCanvas.menuShown = false;
                screenState = 5;
                return;
            } else if (selection == 5) {
                if (soundOn) {
                    soundOn = false;
                    stopSound();
                } else {
                    soundOn = true;
                    stopSound();
                    playSound(SoundPlayer.TITLE);
                }
                return;
            }
        } else if (screenState == 11) {
            if (gameCanvas.transitioning) {
                screenState = 5;
                gameCanvas.selectedRow = 0;
                gameCanvas.scrollY = -80;
                return;
            }
            // The title track is stopped here before either choice, even with sound off. Because
            // stopTrack stops both players, the soundOn branches below stop before playing INGAME;
            // in the other order the new track would be stopped at once.
            if (SoundPlayer.titleTrack.getState() == Player.STARTED) {
                music.stopTrack(SoundPlayer.TITLE);
            }
            if (selection == 0) {
                screenState = 6;
                if (soundOn) {
                    music.stopTrack(SoundPlayer.TITLE);
                    music.playTrack(SoundPlayer.INGAME);
                }
                // Only selection 0 raises restart before selectItem; selection 1 goes to
                // selectItem without it.
                gameCanvas.restart = true;
                gameCanvas.selectItem(selection);
                return;
            } else if (selection == 1) {
                screenState = 6;
                if (soundOn) {
                    music.stopTrack(SoundPlayer.TITLE);
                    music.playTrack(SoundPlayer.INGAME);
                }
                gameCanvas.selectItem(selection);
                return;
            }
        } else if (screenState == 12) {

            if (gameCanvas.transitioning) {
                gameCanvas.scrollY = -80;
                screenState = 5;
                gameCanvas.selectedRow = 3;
                return;
            }
            if (selection == 0) {
                // Each info entry sets a small bold system font and passes one of
                // gameCanvas.images (8 for About, 6 for Instructions, 7 for Credits) to
                // textRenderer.drawText, at one pixel up and left of the centre, with its title.
                // It then moves to that entry's state (10, 8 or 13).
                gameCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                textRenderer.drawText(gameCanvas.images[8], gameCanvas.font, gameCanvas.centerX - 1, gameCanvas.centerY - 1, 5, "About", true);
                screenState = 10;
                return;
            } else if (selection == 1) {
                gameCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                textRenderer.drawText(gameCanvas.images[6], gameCanvas.font, gameCanvas.centerX - 1, gameCanvas.centerY - 1, 5, "Instructions", true);
                screenState = 8;
                return;
            } else if (selection == 2) {
                gameCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                textRenderer.drawText(gameCanvas.images[7], gameCanvas.font, gameCanvas.centerX - 1, gameCanvas.centerY - 1, 5, "Credits", true);
                screenState = 13;
                return;
            }

        } else if (screenState == 14) {
            if (gameCanvas.transitioning) {
                gameCanvas.scrollY = -80;
                screenState = 5;
                gameCanvas.selectedRow = 1;
                return;
            }
            if (selection == 0) {
                // Both level choices move to state 9 and pass their index to applyOption.
                screenState = 9;
                gameCanvas.applyOption(0);
                return;
            } else if (selection == 1) {
                screenState = 9;
                gameCanvas.applyOption(1);
                return;
            }
        } else if (screenState == 15) {
            if (gameCanvas.transitioning) {

                screenState = 5;
                gameCanvas.selectedRow = 2;
                gameCanvas.scrollY = -80;
                return;
            }
            if (selection == 0) //sound
            {

                // This is the same sound toggle as selection 5 on the main list.
                if (soundOn) {
                    soundOn = false;
                    stopSound();
                } else {
                    soundOn = true;
                    stopSound();
                    playSound(SoundPlayer.TITLE);
                }
            } else if (selection == 1) {

                // Unlike selection 2 of handleMenuAction, this flips hardMode without changing any
                // speed.
                if (gameCanvas.hardMode) {

                    gameCanvas.hardMode = false;
                } else {
                    gameCanvas.hardMode = true;
                }
            }
        }

    }

    /**
     * Handles selections 0 to 4; other values change nothing. Selection 0 hides the menu, enters
     * state 6 and sets gameStarted. Selection 1 toggles sound, 2 toggles hardMode along with the
     * speeds, 3 swaps the menu for help and 4 requests exit.
     */
    public final void handleMenuAction(int selection) {
        if (selection == 0) {
            try {
                gameCanvas.menuShown = false;
                // restart is skipped only when hardMode is on and at least one of the six speeds
                // equals 3.
                if ((gameCanvas.downSpeed != 3 && gameCanvas.bufferSpeed != 3 && gameCanvas.belowSpeed != 3 && gameCanvas.aboveSpeed != 3 && gameCanvas.scrollSpeed != 3 && gameCanvas.fallSpeed != 3) || !gameCanvas.hardMode) {
                    gameCanvas.restart = true;
                }
                screenState = 6;
                if (soundOn) {
                    // stopTrack stops both players, so it has to come before playTrack or the
                    // in-game track would be stopped straight away.
                    music.stopTrack(SoundPlayer.TITLE);
                    music.playTrack(SoundPlayer.INGAME);
                }

                gameStarted = true;

            } catch (Exception e) {
                System.out.println("Exception1111111 in catch    " + e);
            }
        } else if (selection == 1) {
            // Turning sound off stops both tracks through stopTrack. Turning it on calls
            // stopSound, which stops only when the title track is STARTED, and then starts the
            // in-game track rather than the title one.
            if (soundOn) {
                soundOn = false;
                music.stopTrack(SoundPlayer.TITLE);
            } else {
                soundOn = true;
                stopSound();
                music.playTrack(SoundPlayer.INGAME);
            }
        } else if (selection == 2) {
            // Turning hardMode off changes the buffer, down, below, above and fall speeds from 2 to
            // 1, and turning it on changes them from 1 to 2. Any other value, such as 3, is left
            // alone, and scrollSpeed becomes 4 either way.
            if (gameCanvas.hardMode) {

                gameCanvas.hardMode = false;

                if (gameCanvas.bufferSpeed == 2) {
                    gameCanvas.bufferSpeed = 1;
                }
                if (gameCanvas.downSpeed == 2) {
                    gameCanvas.downSpeed = 1;
                }
                if (gameCanvas.belowSpeed == 2) {
                    gameCanvas.belowSpeed = 1;
                }
                if (gameCanvas.aboveSpeed == 2) {
                    gameCanvas.aboveSpeed = 1;
                }
                if (gameCanvas.fallSpeed == 2) {
                    gameCanvas.fallSpeed = 1;
                }
                gameCanvas.scrollSpeed = 4;
            } else {
                gameCanvas.hardMode = true;

                if (gameCanvas.bufferSpeed == 1) {
                    gameCanvas.bufferSpeed = 2;
                }
                if (gameCanvas.downSpeed == 1) {
                    gameCanvas.downSpeed = 2;
                }
                if (gameCanvas.belowSpeed == 1) {
                    gameCanvas.belowSpeed = 2;
                }
                if (gameCanvas.aboveSpeed == 1) {
                    gameCanvas.aboveSpeed = 2;
                }
                if (gameCanvas.fallSpeed == 1) {
                    gameCanvas.fallSpeed = 2;
                }
                gameCanvas.scrollSpeed = 4;
            }

        } else if (selection == 3) {
            gameCanvas.menuShown = false;
            gameCanvas.helpShown = true;
        } else if (selection == 4) {
            gameCanvas.exitRequested = true;


            gameCanvas.menuShown = false;

        }
    }
}
