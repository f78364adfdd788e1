import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every screen, reads the keys and runs the game loop. What a key does depends on
 * MonkeyBros.screenState; menu choices are handed to the MIDlet.
 */
public class GameCanvas extends Canvas implements Runnable {

    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;

    private MonkeyBros midlet;
    public World world;
    public int score;
    // Pages of the canvas's size: 0 title, 1 help, 6 Instructions, 7 Credits, 8 About.
    public Image[] images = new Image[9];
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public int centerX, centerY;
    // The menu's slide-in offset; the loop brings it up to 0.
    public int scrollY;
    public int selectedRow, selectedTab;
    public boolean paused, menuShown, transitioning, restart, exitRequested, hardMode, helpShown;
    // Swing speeds of the Buffer, Above, Below and Down lanes, the scroll speed and the fall speed.
    public int bufferSpeed, aboveSpeed, belowSpeed, downSpeed, scrollSpeed, fallSpeed;
    private String playerName = "";

    public GameCanvas(MonkeyBros midlet) {
        this.midlet = midlet;
    }

    /**
     * Full-screen mode, the blank pages and the loop thread. Nothing is drawn until screenState is
     * set; it is static, so a MIDlet started again from the emulator's launcher clears it here.
     */
    public final void load() {
        MonkeyBros.screenState = 0;
        setFullScreenMode(true);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        for (int i = 0; i < images.length; i++) {
            images[i] = Image.createImage(getWidth(), getHeight());
        }
        new Thread(this).start();
    }

    /**
     * A paused game at level 1 and the title page; the title track plays when sound is on.
     */
    public final void reset() {
        newGame(1);
        paused = true;
        midlet.menuRenderer.drawText(images[0], font, centerX, centerY, 5, "MONKEY BROS\n\nPress any key", true);
        midlet.playSound(SoundPlayer.TITLE);
    }

    // Score 0, a fresh World at the level, and the speeds that hardMode gives.
    private void newGame(int level) {
        score = 0;
        world = new World(getWidth());
        world.level = level;
        int speed = hardMode ? 2 : 1;
        bufferSpeed = aboveSpeed = belowSpeed = downSpeed = fallSpeed = speed;
        scrollSpeed = 4;
    }

    public final void showLevelMenu() {
        selectedRow = 0;
    }

    public final void showOptionsMenu() {
        selectedRow = 0;
    }

    public final void showInfoMenu() {
        selectedRow = 0;
    }

    /**
     * Play menu: 0 starts a new game, 1 goes on with the game in progress.
     */
    public final void selectItem(int item) {
        if (item == 0) {
            newGame(1);
        }
        paused = false;
    }

    /**
     * Levels menu: a new game at level 1 (0) or at the saved level (1), waiting on the ready screen.
     */
    public final void applyOption(int option) {
        playerName = midlet.prefs.name;
        newGame(option == 0 ? 1 : midlet.prefs.level);
        paused = true;
    }

    /**
     * A new game at level 1 for the named player, waiting on the ready screen.
     */
    public static void startGame(GameCanvas canvas, String name) {
        canvas.playerName = name;
        canvas.newGame(1);
        canvas.paused = true;
    }

    public void run() {
        while (!exitRequested) {
            synchronized (this) {
                if (restart) {
                    int level = world.level;
                    world = new World(getWidth());
                    world.level = level;
                    restart = false;
                }
                scrollY = Math.min(0, scrollY + 8);
                if (MonkeyBros.screenState == 6 && !paused && !menuShown && !helpShown) {
                    world.tick(this);
                    if (world.falling && world.fallY > getHeight()) {
                        gameOver();
                    }
                }
            }
            repaint();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }
        }
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    // The name form opens. restart gives Continue a fresh World at the level reached.
    private void gameOver() {
        midlet.music.stopTrack(SoundPlayer.INGAME);
        paused = true;
        restart = true;
        midlet.display.setCurrent(midlet.nameForm);
    }

    // The rows of the menu on the current screen; on the game screen, the in-game menu.
    final String[] rows() {
        String sound = midlet.soundOn ? "Sound: On" : "Sound: Off";
        String hard = hardMode ? "Hard mode: On" : "Hard mode: Off";
        switch (MonkeyBros.screenState) {
            case 5:
                return new String[]{"Play", "Levels", "Options", "Info", "Exit", sound};
            case 11:
                return new String[]{"New game", "Continue"};
            case 14:
                return new String[]{"Level 1", "Level " + midlet.prefs.level + ": " + midlet.prefs.name + " " + midlet.prefs.score};
            case 15:
                return new String[]{sound, hard};
            case 12:
                return new String[]{"About", "Instructions", "Credits"};
            default:
                return new String[]{"Continue", sound, hard, "Help", "Exit"};
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        byte screen = MonkeyBros.screenState;
        if (helpShown) {
            helpShown = false;
        } else if (screen == 1) {
            MonkeyBros.screenState = 5;
            selectedRow = 0;
            scrollY = -80;
        } else if (screen == 10 || screen == 8 || screen == 13) {
            MonkeyBros.screenState = 12;
        } else if (screen == 9) {
            if (action == FIRE) {
                MonkeyBros.screenState = 6;
                paused = false;
                if (midlet.soundOn) {
                    midlet.music.stopTrack(SoundPlayer.TITLE);
                    midlet.music.playTrack(SoundPlayer.INGAME);
                }
            } else if (keyCode == RIGHT_SOFT_KEY) {
                MonkeyBros.screenState = 5;
                selectedRow = 0;
                scrollY = -80;
            }
        } else if (screen == 6 && !menuShown) {
            if (keyCode == LEFT_SOFT_KEY) {
                menuShown = true;
                selectedTab = 0;
            } else if (action == FIRE) {
                score += world.jump();
            }
        } else if (screen == 6) {
            selectedTab = move(selectedTab, action);
            if (action == FIRE) {
                midlet.handleMenuAction(selectedTab);
                if (helpShown) {
                    midlet.gameRenderer.drawText(images[1], font, centerX, centerY, 5,
                            "HOW TO PLAY\n\nFIRE: jump to the next vine\nwhen the two are close\n\nLeft soft key: menu\n\nPress any key", true);
                }
            }
        } else if (keyCode == RIGHT_SOFT_KEY) {
            if (screen != 5) {
                transitioning = true;
                midlet.handleSelection(selectedRow);
                transitioning = false;
            }
        } else {
            selectedRow = move(selectedRow, action);
            if (action == FIRE) {
                midlet.handleSelection(selectedRow);
            }
        }
        repaint();
    }

    // UP and DOWN move the highlight through the rows, wrapping at either end.
    private int move(int row, int action) {
        int rows = rows().length;
        if (action == UP) {
            return (row + rows - 1) % rows;
        } else if (action == DOWN) {
            return (row + 1) % rows;
        }
        return row;
    }

    protected void paint(Graphics g) {
        byte screen = MonkeyBros.screenState;
        if (screen == 0) {
            return;
        }
        g.setColor(midlet.display.getColor(Display.COLOR_BACKGROUND));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        if (screen == 1 || screen == 10 || screen == 8 || screen == 13) {
            int page = screen == 1 ? 0 : screen == 10 ? 8 : screen == 8 ? 6 : 7;
            g.drawImage(images[page], 0, 0, Graphics.TOP | Graphics.LEFT);
        } else if (screen == 9) {
            g.setColor(midlet.display.getColor(Display.COLOR_FOREGROUND));
            g.drawString(playerName, centerX, centerY - 30, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Level " + world.level, centerX, centerY, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Press FIRE", centerX, centerY + 30, Graphics.TOP | Graphics.HCENTER);
        } else if (screen == 6) {
            drawWorld(g);
            if (menuShown) {
                drawMenu(g, selectedTab);
            } else if (helpShown) {
                g.drawImage(images[1], 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            drawMenu(g, selectedRow);
        }
    }

    private void drawMenu(Graphics g, int selected) {
        String[] rows = rows();
        g.setColor(midlet.display.getColor(Display.COLOR_BACKGROUND));
        g.fillRect(0, Lane.ROW_TOP + scrollY, getWidth(), rows.length * Lane.ROW_HEIGHT);
        for (int row = 0; row < rows.length; row++) {
            int y = Lane.ROW_TOP + row * Lane.ROW_HEIGHT + scrollY;
            if (row == selected) {
                g.setColor(midlet.display.getColor(Display.COLOR_HIGHLIGHTED_BACKGROUND));
                g.fillRect(0, y, getWidth(), Lane.ROW_HEIGHT);
                g.setColor(midlet.display.getColor(Display.COLOR_HIGHLIGHTED_FOREGROUND));
            } else {
                g.setColor(midlet.display.getColor(Display.COLOR_FOREGROUND));
            }
            g.drawString(rows[row], centerX, y + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // The vines as lines, the monkey at the end of the Below vine (or falling), the score and level.
    private void drawWorld(Graphics g) {
        g.setColor(0x008000);
        drawVine(g, world.buffer);
        drawVine(g, world.above);
        drawVine(g, world.below);
        drawVine(g, world.down);
        Lane below = world.below;
        int x = world.falling ? world.fallX : Lane.endXTable[below.tableIndex];
        int y = world.falling ? world.fallY : below.computeY() + world.scroll;
        g.setColor(0x8B4513);
        g.fillArc(x - 8, y, 16, 16, 0, 360);
        g.setColor(midlet.display.getColor(Display.COLOR_FOREGROUND));
        g.drawString("Score: " + score, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Level: " + world.level, getWidth() - 2, 2, Graphics.TOP | Graphics.RIGHT);
    }

    private void drawVine(Graphics g, Lane lane) {
        g.drawLine(lane.getAnchorX(), lane.anchorY + world.scroll, Lane.endXTable[lane.tableIndex], lane.computeY() + world.scroll);
    }
}
