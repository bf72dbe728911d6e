// Stand-in for the host's PdfRenderer.Page (see ShadowPdfRenderer): page size in points and
// rendering into the Bitmap come from PDFBox.
package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer document;
    private int index;
    private PDRectangle box;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
        this.box = document.document.getPage(index).getMediaBox();
    }

    @Implementation
    protected int getWidth() {
        return (int) box.getWidth();
    }

    @Implementation
    protected int getHeight() {
        return (int) box.getHeight();
    }

    /** With no transform the page fills the whole bitmap, as on a device; the clip is not used. */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // renderMode is ignored and the bitmap config is not checked, while Android's render
        // rejects a bitmap that is not ARGB_8888.
        BufferedImage image;
        try {
            image = document.renderer.renderImage(index, destination.getWidth() / box.getWidth(), ImageType.ARGB);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int width = Math.min(image.getWidth(), destination.getWidth());
        int height = Math.min(image.getHeight(), destination.getHeight());
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Does nothing, so nothing stops a closed page from being used again.
     */
    @Implementation
    protected void close() {
    }
}
