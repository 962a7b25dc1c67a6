/*
 * Finds an image's orientation or type by asking a list of header parsers in order and taking the
 * first answer that is not the unknown value (-1 or ImageType.UNKNOWN). Each public method wraps
 * one source, an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder, in a small reader
 * callback, and the two private loops share the walk over the parsers. Streams are marked once and
 * reset after every parser, and file descriptors are rewound and reopened for each parser, so
 * every parser starts reading from the same position.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParsers {

    /**
     * Runs one parser against the captured source; -1 means that parser could not tell the
     * orientation, and the loop moves on.
     */
    private interface OrientationReader {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Plays the same role as OrientationReader for image types; ImageType.UNKNOWN sends the loop
     * to the next parser.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * A null stream yields -1 without consulting any parser.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // Mark and reset are needed to replay the header for every parser, so a stream without
        // them is wrapped in a buffered stream whose buffer comes from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Lets each parser read up to 5 MB before the stream is reset.
        is.mark(5242880);
        // The anonymous reader can only capture an effectively final variable, and is may have
        // been reassigned by the wrap above.
        final InputStream finalIs = is;
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Runs even when the parser throws, returning the stream to the mark so that
                    // the next parser, or the caller, sees the header again.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Returns the first result that is not -1, so with results -1, 6, 3 it returns 6 and never
     * calls the third parser. An empty list or all -1 gives -1, and any IOException from a parser
     * ends the search.
     */
    private static int getOrientationInternal(@NonNull List<ImageHeaderParser> parsers, OrientationReader orientationParser) throws IOException {
        int parsersSize = parsers.size();
        int i = 0;
        while (i < parsersSize) {
            int orientation = orientationParser.a(parsers.get(i));
            if (orientation == -1) {
                i++;
            } else {
                return orientation;
            }
        }
        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Same wrapping and marking as in getOrientation, so each parser can be reset.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Lets each parser read up to 5 MB before the stream is reset.
        is.mark(5242880);
        final InputStream finalIs = is;
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    ImageHeaderParser.ImageType type = parser.getType(finalIs);
                    return type;
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * The same buffer object is passed to every parser, and nothing here moves its position back
     * between parsers.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.getType(buffer);
            }
        });
    }

    /**
     * Returns the first type that is not UNKNOWN, in list order. An empty list gives UNKNOWN, and
     * a thrown IOException stops the loop.
     */
    @NonNull
    private static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> parsers, TypeReader typeParser) throws IOException {
        int parsersSize = parsers.size();
        int i = 0;
        while (i < parsersSize) {
            ImageHeaderParser.ImageType type = typeParser.a(parsers.get(i));
            if (type == ImageHeaderParser.ImageType.UNKNOWN) {
                i++;
            } else {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Each parser gets its own buffered stream over a freshly rewound descriptor, and that stream
     * is closed once the parser finishes.
     */
    @RequiresApi(21)
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // Starts as null so the finally block skips close when the descriptor or the
                // stream could not be opened.
                RecyclableBufferedInputStream is = null;
                int i;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    i = parser.getOrientation(is, byteArrayPool);
                    return i;
                } finally {
                    if (is != null) {
                        try {
                            // A failure to close is ignored, so it cannot replace the parser's
                            // result or its exception.
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    // rewindAndGet() is called again after every parser, whether or not the parser
                    // threw.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Opening, closing and rewinding for each parser work as in the descriptor overload of
     * getOrientation.
     */
    @RequiresApi(21)
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                ImageHeaderParser.ImageType imageType;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    imageType = parser.getType(is);
                    return imageType;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }
}
