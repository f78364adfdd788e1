/**
 * The game being played: four vine Lanes by name, the monkey hanging at the end of the Below vine,
 * and the level that every fifth good jump raises.
 */
public class World {

    public int level = 1;
    public Lane buffer, above, below, down;
    // Added to every y. After a jump it starts at -Lane.SPACING and rises to 0 by scrollSpeed a tick.
    public int scroll;
    // After a missed jump the monkey falls straight down from (fallX, fallY).
    public boolean falling;
    public int fallX, fallY;
    private int width, jumps;

    public World(int width) {
        this.width = width;
        buffer = new Lane("Buffer", width, 0, false);
        above = new Lane("Above", width, 0, false);
        below = new Lane("Below", width, 0, false);
        down = new Lane("Down", width, 0, false);
    }

    /**
     * One tick of the game at the canvas's speeds: the lanes swing, the scroll rises and a falling
     * monkey drops.
     */
    public final void tick(GameCanvas canvas) {
        swing(buffer, canvas.bufferSpeed);
        swing(above, canvas.aboveSpeed);
        swing(below, canvas.belowSpeed);
        swing(down, canvas.downSpeed);
        scroll = Math.min(0, scroll + canvas.scrollSpeed);
        if (falling) {
            fallY += 4 * canvas.fallSpeed;
        }
    }

    // tableIndex counts up while side is "LEFT" and down while it is "RIGHT", turning at each end.
    private void swing(Lane lane, int step) {
        if (lane.side.equals("LEFT")) {
            lane.tableIndex += step;
            if (lane.tableIndex >= lane.cycleLength - 1) {
                lane.tableIndex = lane.cycleLength - 1;
                lane.side = "RIGHT";
            }
        } else {
            lane.tableIndex -= step;
            if (lane.tableIndex <= 0) {
                lane.tableIndex = 0;
                lane.side = "LEFT";
            }
        }
    }

    /**
     * The monkey jumps from the Below vine to the Above vine. In reach (the two ends within 24 px
     * across) it returns the points, 10 x level, and the lanes move down one place; otherwise the
     * monkey falls and it returns 0.
     */
    public final int jump() {
        if (falling) {
            return 0;
        }
        if (Math.abs(Lane.endXTable[below.tableIndex] - Lane.endXTable[above.tableIndex]) > 24) {
            falling = true;
            fallX = Lane.endXTable[below.tableIndex];
            fallY = below.computeY() + scroll;
            return 0;
        }
        int points = 10 * level;
        jumps++;
        if (jumps % 5 == 0) {
            level++;
        }
        down = moved("Down", below);
        below = moved("Below", above);
        above = moved("Above", buffer);
        buffer = new Lane("Buffer", width, 0, false);
        scroll = -Lane.SPACING;
        return points;
    }

    // A new lane by name that swings on from where the lane above it was.
    private Lane moved(String name, Lane from) {
        Lane lane = new Lane(name, width, 0, false);
        lane.tableIndex = from.tableIndex;
        lane.side = from.side;
        return lane;
    }
}
