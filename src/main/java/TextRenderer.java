import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Writes text onto a mutable page image in the display's own background and foreground colours.
 */
public class TextRenderer {

    private MonkeyBros midlet;

    public TextRenderer(MonkeyBros midlet) {
        this.midlet = midlet;
    }

    /**
     * The lines of text ('\n' between them) are drawn centred on x, the whole block centred on y,
     * with gap pixels between lines. With clear the page is first filled with the background colour.
     */
    public final void drawText(Image page, Font font, int x, int y, int gap, String text, boolean clear) {
        Graphics g = page.getGraphics();
        if (clear) {
            g.setColor(midlet.display.getColor(Display.COLOR_BACKGROUND));
            g.fillRect(0, 0, page.getWidth(), page.getHeight());
        }
        g.setColor(midlet.display.getColor(Display.COLOR_FOREGROUND));
        g.setFont(font);
        int lines = 1;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
            lines++;
        }
        int top = y - (lines * font.getHeight() + (lines - 1) * gap) / 2;
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            g.drawString(text.substring(start, end), x, top, Graphics.TOP | Graphics.HCENTER);
            top += font.getHeight() + gap;
            start = end + 1;
        }
    }
}
