package com.ralrefen.game.fonts;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Turns a TrueType file into a BitmapFont of the asked size, so screens can show text larger
 * than the skin's font.
 */
public class SmartFontGenerator {

    public BitmapFont createFont(FileHandle fontFile, String fontName, int fontSize) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        BitmapFont font = generator.generateFont(parameter);
        // The font keeps its own glyph textures, so the generator is no longer needed.
        generator.dispose();
        return font;
    }
}
