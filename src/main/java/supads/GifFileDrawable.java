package supads;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A GIF drawable read from a file path.
 */
public class GifFileDrawable extends GifDrawable {

    public GifFileDrawable(String filePath) throws IOException {
        super(filePath);
    }
}
