// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser): reads an SVGA file from a stream
// on a background thread and reports the result on the main thread. It reads the two SVGA
// containers: a zip (1.x: movie.spec JSON or movie.binary, plus PNG images) and a zlib-deflated
// protobuf MovieEntity (2.x). From either it takes the view box, frame rate, frame count and the
// first image; the sprites' frames are not read. A stream that is neither reports onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /**
     * cacheKey is ignored, as is the Context given to the constructor, so each call reads and
     * parses the whole stream again, whereas the library uses them to cache what it unpacks.
     */
    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity;
                try {
                    entity = parse(readAll(inputStream));
                } catch (IOException | JSONException | DataFormatException e) {
                    entity = null;
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    private static SVGAVideoEntity parse(byte[] data) throws IOException, JSONException, DataFormatException {
        if (data.length > 2 && data[0] == 'P' && data[1] == 'K') {
            return parseZip(data);
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        if (!readMovie(inflate(data), entity)) {
            throw new IOException("not an SVGA movie");
        }
        return entity;
    }

    private static SVGAVideoEntity parseZip(byte[] data) throws IOException, JSONException {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        boolean hasMovie = false;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.equals("movie.spec")) {
                    JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                    JSONObject viewBox = movie.optJSONObject("viewBox");
                    if (viewBox != null) {
                        entity.width = viewBox.optInt("width");
                        entity.height = viewBox.optInt("height");
                    }
                    entity.fps = movie.optInt("fps", 20);
                    entity.frames = movie.optInt("frames");
                    hasMovie = true;
                } else if (name.equals("movie.binary")) {
                    hasMovie = readMovie(readAll(zip), entity) || hasMovie;
                } else if (name.endsWith(".png") && entity.image == null) {
                    byte[] png = readAll(zip);
                    entity.image = BitmapFactory.decodeByteArray(png, 0, png.length);
                }
            }
        } finally {
            zip.close();
        }
        if (!hasMovie) {
            throw new IOException("zip holds no SVGA movie");
        }
        return entity;
    }

    /**
     * Reads a protobuf MovieEntity: field 2 is MovieParams (1 viewBoxWidth float, 2 viewBoxHeight
     * float, 3 fps int, 4 frames int), field 3 the image map (entries of 1 key, 2 PNG bytes).
     * Returns whether the params were found.
     */
    private static boolean readMovie(byte[] data, SVGAVideoEntity entity) throws IOException {
        boolean hasParams = false;
        ProtoReader movie = new ProtoReader(data, 0, data.length);
        while (movie.hasMore()) {
            int tag = movie.readTag();
            if (tag == (2 << 3 | 2)) {
                ProtoReader params = movie.readMessage();
                while (params.hasMore()) {
                    int paramTag = params.readTag();
                    if (paramTag == (1 << 3 | 5)) {
                        entity.width = (int) Float.intBitsToFloat(params.readFixed32());
                    } else if (paramTag == (2 << 3 | 5)) {
                        entity.height = (int) Float.intBitsToFloat(params.readFixed32());
                    } else if (paramTag == (3 << 3)) {
                        entity.fps = (int) params.readVarint();
                    } else if (paramTag == (4 << 3)) {
                        entity.frames = (int) params.readVarint();
                    } else {
                        params.skip(paramTag);
                    }
                }
                hasParams = true;
            } else if (tag == (3 << 3 | 2) && entity.image == null) {
                ProtoReader image = movie.readMessage();
                while (image.hasMore()) {
                    int imageTag = image.readTag();
                    if (imageTag == (2 << 3 | 2)) {
                        int length = (int) image.readVarint();
                        entity.image = BitmapFactory.decodeByteArray(data, image.position, length);
                        image.position += length;
                    } else {
                        image.skip(imageTag);
                    }
                }
            } else {
                movie.skip(tag);
            }
        }
        return hasParams;
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated SVGA data");
                }
                out.write(buffer, 0, count);
            }
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Reads protobuf wire format from a slice of a byte array. */
    private static final class ProtoReader {

        private final byte[] data;
        private final int end;
        int position;

        ProtoReader(byte[] data, int start, int end) {
            this.data = data;
            this.position = start;
            this.end = end;
        }

        boolean hasMore() {
            return position < end;
        }

        int readTag() throws IOException {
            return (int) readVarint();
        }

        long readVarint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (position >= end) {
                    throw new IOException("truncated varint");
                }
                byte b = data[position++];
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("malformed varint");
        }

        int readFixed32() throws IOException {
            if (position + 4 > end) {
                throw new IOException("truncated fixed32");
            }
            int value = (data[position] & 0xff) | (data[position + 1] & 0xff) << 8
                    | (data[position + 2] & 0xff) << 16 | (data[position + 3] & 0xff) << 24;
            position += 4;
            return value;
        }

        ProtoReader readMessage() throws IOException {
            int length = (int) readVarint();
            if (length < 0 || position + length > end) {
                throw new IOException("truncated message");
            }
            ProtoReader reader = new ProtoReader(data, position, position + length);
            position += length;
            return reader;
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0:
                    readVarint();
                    break;
                case 1:
                    position += 8;
                    break;
                case 2:
                    readMessage();
                    break;
                case 5:
                    position += 4;
                    break;
                default:
                    throw new IOException("unknown wire type " + (tag & 7));
            }
            if (position > end) {
                throw new IOException("truncated field");
            }
        }
    }
}
