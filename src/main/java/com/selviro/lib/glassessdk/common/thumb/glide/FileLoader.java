/*
 * Supplies Glide with input streams read from local files. buildStreamFetcher picks an opener from
 * the thumbnail model, and FileFetcher uses it in three steps: loadData opens the stream, hands it
 * to the callback, and cleanup closes it. For video models the stream covers only the bytes from
 * the first FF D8 marker through the next FF D9 marker found near the start of the file. Other
 * models read the whole file. A third mode reads a fixed byte range given by an offset and a
 * length.
 */
package com.selviro.lib.glassessdk.common.thumb.glide;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileLoader {
    private static final String TAG = "FileLoader";

    public static FileFetcher<InputStream> buildStreamFetcher(GlassThumbUrl thumbUrl) {
        // Video models get the JPEG-segment opener, so Glide decodes the marker-delimited JPEG
        // bytes inside the file rather than the whole video file.
        return new FileFetcher<InputStream>(thumbUrl.getFile(), thumbUrl.isVideo() ? StreamFileOpener.JpegSegment() : StreamFileOpener.file());
    }

    /**
     * A DataFetcher that retrieves an {@link java.io.InputStream} for a File
     *
     * @param <Data> The data type that will be loaded for the File.
     */
    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        private final File file;
        private final FileOpener<Data> opener;
        /**
         * Holds the stream opened by loadData so cleanup can close it; it stays null if no open
         * has succeeded.
         */
        private Data data;

        FileFetcher(File file, FileOpener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            try {
                // Opening runs synchronously on the calling thread. Any IOException from the
                // opener is reported through onLoadFailed instead of propagating, including a
                // failed JPEG marker search.
                data = opener.open(file);
                callback.onDataReady(data);
            } catch (IOException e) {
                // Failures are logged only when the tag is loggable at DEBUG level.
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Failed to open file", e);
                }
                callback.onLoadFailed(e);
            }
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        /**
         * Nothing needs cancelling because loadData finishes all its work before returning.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public void cleanup() {
            // Only a stream that was actually opened is closed, and errors while closing are
            // dropped because the load has already been reported.
            if (data != null) {
                try {
                    opener.close(data);
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        @Override
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }
    }


    /**
     * Strategy for producing and releasing the data for a file; FileFetcher calls open once per
     * load and close during cleanup.
     */
    public interface FileOpener<Data> {
        Data open(File file) throws IOException;

        void close(Data data) throws IOException;

        Class<Data> getDataClass();
    }

    /**
     * Opens one of three InputStream kinds, chosen by a type tag fixed at construction; offset and
     * length are used only by the limited type.
     */
    public static class StreamFileOpener implements FileOpener<InputStream> {
        private static final int TYPE_LIMIT = 1;
        private static final int TYPE_JPEG_SEGMENT = 2;
        private static final int TYPE_FILE = 3;
        private final int type;
        private long offset; // 起始位置
        private long length; // 读取长度

        public static StreamFileOpener limited(long offset, long length) {
            return new StreamFileOpener(TYPE_LIMIT, offset, length);
        }

        public static StreamFileOpener JpegSegment() {
            return new StreamFileOpener(TYPE_JPEG_SEGMENT, 0, 0);
        }

        public static StreamFileOpener file() {
            return new StreamFileOpener(TYPE_FILE, 0, 0);
        }

        private StreamFileOpener(int type, long offset, long length) {
            this.type = type;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public InputStream open(File file) throws IOException {
            // TYPE_FILE, and any other tag value, falls through to a plain FileInputStream over
            // the whole file.
            switch (type) {
                case TYPE_LIMIT:
                    return new LimitedInputStream(file, offset, length);
                case TYPE_JPEG_SEGMENT:
                    return new JpegSegmentInputStream(file);
                default:
                    return new FileInputStream(file);
            }
        }

        @Override
        public void close(InputStream data) throws IOException {
            data.close();
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }

    /**
     * Reads at most length bytes starting at offset. For example, offset 100 and length 3 yield
     * bytes 100, 101 and 102, then -1. Only single-byte read is overridden, so bulk reads go
     * through InputStream's default loop over read().
     */
    public static class LimitedInputStream extends InputStream {
        private final RandomAccessFile raf;
        private long currentPosition;
        private final long endPosition;


        public LimitedInputStream(File file, long offset, long length) throws IOException {
            this.raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            this.currentPosition = offset;
            this.endPosition = offset + length;
        }

        @Override
        public int read() throws IOException {
            if (currentPosition >= endPosition) {
                return -1;
            }
            currentPosition++;
            // If the file ends before endPosition, raf.read returns -1 and the stream ends early.
            return raf.read();
        }

        @Override
        public void close() throws IOException {
            raf.close();
        }
    }


    /**
     * Exposes only the bytes from the first FF D8 pair through the next FF D9 pair. The search
     * covers roughly the first maxEnd bytes, which is 100 * 2048 = 204800. The constructor runs
     * the search, so a file lacking either marker in that window fails at open time with an
     * IOException.
     */
    public static class JpegSegmentInputStream extends InputStream {
        private final RandomAccessFile raf;
        private long currentPos;
        private long endPosition;
        private boolean checked = false;
        private int maxEnd = 100 * 2048;

        public JpegSegmentInputStream(File file) throws IOException {
            this.raf = new RandomAccessFile(file, "r");
            this.currentPos = 0;
            try {
                findJpegPos();
            } catch (IOException e) {
                // No stream is handed out, so the file is closed here.
                raf.close();
                throw e;
            }
        }

        /**
         * Scans byte by byte, treating each 0xFF as a marker prefix and consuming the next byte
         * with it. Example: FF D8 at offsets 1-2 and FF D9 at offsets 10-11 give currentPos = 3 -
         * 2 = 1 and endPosition = 12, so the exposed range is offsets 1 through 11 inclusive.
         */
        private void findJpegPos() throws IOException {
            long pos = 0;
            boolean foundStart = false;
            boolean foundEnd = false;
            while (pos < maxEnd) {
                int b = raf.read();
                if (b == -1) break;
                pos++;

                if (b == 0xFF) {
                    // Because the byte after FF is consumed as part of the pair, a run like FF FF
                    // D8 is read as the pair FF FF followed by D8, and no start marker is
                    // registered there.
                    int b2 = raf.read();
                    if (b2 == -1) break;
                    pos++;

                    if (!foundStart && b2 == 0xD8) {
                        foundStart = true;
                        currentPos = pos - 2;
                    }
                    // An FF D9 ends the scan even when no FF D8 has been seen yet, and in that
                    // case the check below throws.
                    if (b2 == 0xD9) {
                        foundEnd = true;
                        endPosition = pos;
                        break;
                    }
                }
            }

            if (!foundStart || !foundEnd) {
                throw new IOException("未找到 JPEG 起始-结束标记 (FF D8,FF D9) ");
            }
            // The scan left the file pointer just past FF D9, so it must move back before reading.
            raf.seek(currentPos); // 定位到起始位置
            checked = true;
        }

        @Override
        public int read() throws IOException {
            if (!checked) {
                findJpegPos(); // 定位到起始位置
            }
            if (currentPos >= endPosition) return -1;
            int b = raf.read();
            // currentPos advances only for bytes actually read, so a truncated file ends the
            // stream with the file's own -1.
            if (b != -1) currentPos++;
            return b;
        }

        @Override
        public void close() throws IOException {
            raf.close();
        }
    }
}
