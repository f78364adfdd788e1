/*
 * Checks that each Info page is written onto its page image, blank until then, only when its row
 * is chosen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TextRendererTest {

    @Test
    public void infoRowsShowTheirWrittenPages() {
        MonkeyBros midlet = Phone.start();
        Phone.press(midlet, Canvas.FIRE, Canvas.UP, Canvas.UP, Canvas.UP, Canvas.FIRE);
        assertEquals(12, MonkeyBros.screenState);
        // Screen and page for each Info row: About 10 and 8, Instructions 8 and 6, Credits 13 and
        // 7.
        int[][] screenAndPage = {{10, 8}, {8, 6}, {13, 7}};
        for (int[] row : screenAndPage) {
            assertTrue(Phone.blank(midlet.gameCanvas.images[row[1]]));
            Phone.press(midlet, Canvas.FIRE);
            assertEquals(row[0], MonkeyBros.screenState);
            assertFalse(Phone.blank(midlet.gameCanvas.images[row[1]]));
            // Any key returns to the Info menu with its row kept, so DOWN reaches the next row.
            Phone.press(midlet, Canvas.FIRE);
            assertEquals(12, MonkeyBros.screenState);
            Phone.press(midlet, Canvas.DOWN);
        }
    }
}
