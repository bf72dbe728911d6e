/*
 * Helpers shared by the Robolectric tests. One drives the paused main looper forward until a
 * condition holds; others start a local HTTP server, build PDF bytes, write Remote Config values
 * to a file and store values through TinyDB. waitFor is what lets tests observe work done on
 * background threads, since results posted back to the main looper run only when the looper is
 * advanced.
 */
package com.d2w.aajlottery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

/** Shared pieces of the tests: looper waits, a local HTTP server, a PDF, stored data. */
final class TestSupport {
    private TestSupport() {
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and so AsyncTask results) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds of real time and then fails through the final assertion, so a
        // stuck condition cannot hang the run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 100 ms, running the tasks that fall due, then
            // sleeps 20 ms of real time so background threads can post their results.
            idleFor(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Serves the given paths on 127.0.0.1; any other path answers 404. */
    static HttpServer serve(Map<String, byte[]> files) throws IOException {
        // Port 0 asks the system for a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, so a missing path gets a bare 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A one-page PDF of the given size in points; noise pixels make the file larger. */
    static byte[] pdf(int width, int height, int noise) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(new PDRectangle(width, height));
            document.addPage(page);
            BufferedImage image = new BufferedImage(Math.max(noise, 1), Math.max(noise, 1), BufferedImage.TYPE_INT_RGB);
            // The fixed seed makes the noise, and so the PDF bytes, the same on every run.
            // Lossless encoding keeps the noise from compressing away, so a larger noise side
            // gives a larger file.
            Random random = new Random(1);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, random.nextInt(0xFFFFFF));
                }
            }
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // The image is drawn at half the page size, with its corner at 10, 10.
                content.drawImage(LosslessFactory.createFromImage(document, image), 10, 10, width / 2f, height / 2f);
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /** Writes the parameters as the Remote Config file that the stand-in fetches. */
    static void remoteConfig(Map<String, String> parameters) throws IOException {
        StringBuilder text = new StringBuilder();
        // Writes one key=value line per parameter, in the map's iteration order.
        parameters.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), text);
        System.setProperty("remoteconfig.file", file.getPath());
    }

    static TinyDB db() {
        return new TinyDB(RuntimeEnvironment.getApplication());
    }

    /** The date the given number of days from today, in the given format. */
    static String day(int offset, String format) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends, so -1 on the first of a month
        // gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** count segments joined by "###", each made by the function of its index. */
    static String draws(int count, IntFunction<String> segment) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A count of 0 gives an empty string, and no segment ever gets a leading separator.
            text.append(i == 0 ? "" : "###").append(segment.apply(i));
        }
        return text.toString();
    }
}
