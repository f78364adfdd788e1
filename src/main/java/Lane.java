/**
 * A lane whose vertical position is fixed by its name. The lookup tables have 15 entries each,
 * matching cycleLength.
 */
public class Lane {

    public static int ROW_HEIGHT = 20;
    public static int ROW_TOP = 24;
    public static int TILE_SIZE = 149;
    public static int BASE_Y = 30;
    public static int SPACING = 177;
    private int width;
    public boolean useTable = true; // Flag to use table instead of fixed offsets.
    public int fixedX = 0;
    public int offsetO = 0;
    public int current;
    public int anchorY;
    public int cycleLength = 15;
    // Lookup tables (each with 15 values).
    public static int[] endXTable = new int[]{193, 193, 189, 183, 174, 162, 144, 120, 96, 78, 66, 57, 51, 47, 47};
    
    public static int[] bounceTable = new int[]{-23,-23, -21, -19, -13, -9, -4, 0, -4, -9, -13, -19, -21,-23,-23};
 
    public int tableIndex = 0;
    public int column;
    public String name;
    private int baseY;
    public String side; //for left and right side row
    public byte mode = 0;

    public Lane() {
    }

    public Lane(String name, int width, int seed, boolean unused) {

        this.width = width;
        this.name = name;
        // Starts at the horizontal middle; for example, a width of 240 gives 120.
        current = this.width / 2;
        // Names match exactly and case-sensitively. Any other name leaves side null and baseY 0.
        if (this.name.equals("Above")) {
            side = "LEFT";
            column = 25;
            baseY = BASE_Y;
            fixedX = 47;
            offsetO = 23;
            // For Above, anchorY = 30 - 149 = -119.
            anchorY = BASE_Y - TILE_SIZE;
            tableIndex = 8;
        }
        if (this.name.equals("Below")) {
            side = "RIGHT";
            column = 24;
            // Below sits one SPACING under Above: baseY = 30 + 177 = 207, so anchorY = 207 - 149 =
            // 58.
            baseY = BASE_Y + SPACING;
            anchorY = baseY - TILE_SIZE;
            fixedX = 193;
            offsetO = baseY;
            tableIndex = 0;
        }
        if (this.name.equals("Buffer")) {
            side = "RIGHT";
            column = 24;
            // Buffer sits one SPACING above Above: baseY = -147, anchorY = -296.
            baseY = BASE_Y - SPACING;
            anchorY = baseY - TILE_SIZE;
            tableIndex = 0;
        }
        if (this.name.equals("Down")) {
            side = "RIGHT";
            column = 24;
            // Down sits two SPACINGs below Above: baseY = 384, anchorY = 235.
            baseY = BASE_Y + 2 * SPACING;
            anchorY = baseY - TILE_SIZE;
            offsetO = baseY;
            tableIndex = 0;
        }
    }

    public Lane(String name, int fixedX, int offsetO) {
        this.name = name;
        this.fixedX = fixedX;
        this.offsetO = offsetO;
    }

    /**
     * tableIndex must stay within 0 to 14. For example, Above (index 8) gives -4 + 30 = 26, and
     * Below (index 0) gives -23 + 207 = 184.
     */
    public final int computeY() {
        return bounceTable[tableIndex] + baseY;
    }

    /**
     * With useTable on, this always yields endXTable[7], which is 120; otherwise it yields
     * fixedX.
     */
    public final int getAnchorX() {
        if (!useTable) {
            current = fixedX;
            return current;
        } else {
            current = endXTable[7];
            return current;
        }

    }

    /**
     * Sets the same value as getAnchorX but does not return it.
     */
    public final void update() {
        if (!useTable) {
            current = fixedX;
            return;
        } else {
            current = endXTable[7];
        }
    }
}
