/*
 * Exercises the avformat bindings end to end on generated data: probing and finding input formats,
 * demuxing a WAV file, headerless raw input opened with explicit parameters, input through a Java
 * read callback, and muxing an MPEG-TS file that is then read back. Every demuxing test compares
 * the concatenated packet payloads with SAMPLES, so the sample bytes must pass through unchanged.
 * The static block registers the formats once, before any test runs.
 */
package avformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import avcodec.AVCodecLibrary;
import avcodec.AVPacket;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.tormetix.jna.Structure;
import de.tormetix.jna.ffmpeg.ProxyBuilder;

public class AVFormatLibraryTest {

    private static final AVFormatLibrary LIB = (AVFormatLibrary) ProxyBuilder.buildLoggingProxy(
            AVFormatLibrary.class, Native.load("avformat", AVFormatLibrary.class));
    private static final byte[] SAMPLES = new byte[3000];

    static {
        // Fills the samples with the pattern i * 7 truncated to a byte, so the payload comparisons
        // catch any reordering.
        for (int i = 0; i < SAMPLES.length; i++) {
            SAMPLES[i] = (byte) (i * 7);
        }
        LIB.av_register_all();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A mono 16-bit 8000 Hz WAV file holding SAMPLES. */
    private static byte[] wav() {
        // The header takes 44 bytes. RIFF fields are little-endian, and the RIFF size is the file
        // length minus 8: 36 + 3000 = 3036.
        ByteBuffer wav = ByteBuffer.allocate(44 + SAMPLES.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + SAMPLES.length).put("WAVEfmt ".getBytes());
        // fmt chunk of 16 bytes: format 1, one channel, 8000 Hz, and a byte rate of 8000 * 2 =
        // 16000.
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000);
        // Block align 2 and 16 bits per sample, then the data chunk length, which is the sample
        // count in bytes.
        wav.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(SAMPLES.length);
        return wav.put(SAMPLES).array();
    }

    private File file(String name, byte[] content) throws Exception {
        // The file is created under the rule's folder, which JUnit deletes after each test.
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    private static AVInputFormat inputFormat(Pointer pointer) {
        AVInputFormat format = Structure.newInstance(AVInputFormat.class, pointer);
        format.read();
        return format;
    }

    /** Reads every packet of the context, all of stream 0, and returns their payloads. */
    private static byte[] payload(Pointer context, int packetSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A single mirror is reused for every packet. av_read_frame fills its native memory, and
        // read() then copies the values into the Java fields.
        AVPacket packet = new AVPacket();
        while (LIB.av_read_frame(context, packet.getPointer()) >= 0) {
            packet.read();
            assertEquals(0, packet.stream_index);
            // A packetSize of 0 skips the size check. Any other value requires every packet to
            // have exactly that size.
            assertTrue(packetSize == 0 || packet.size == packetSize);
            out.write(packet.data.getByteArray(0, packet.size), 0, packet.size);
        }
        return out.toByteArray();
    }

    @Test
    public void probesAndFindsInputFormats() {
        byte[] wav = wav();
        AVProbeData probe = new AVProbeData();
        probe.filename = "";
        probe.buf = new Memory(wav.length);
        probe.buf.write(0, wav, 0, wav.length);
        probe.buf_size = wav.length;
        // The buffer and size are written to native memory before the probe reads them through the
        // pointer.
        probe.write();
        Pointer probed = LIB.av_probe_input_format(probe.getPointer(), true);
        assertEquals("wav", inputFormat(probed).name);
        // Probing and lookup by name must return the very same registered native object.
        assertEquals(probed, LIB.av_find_input_format("wav"));

        AVInputFormat mpegts = inputFormat(LIB.av_find_input_format("mpegts"));
        assertEquals("mpegts", mpegts.name);
        assertTrue(mpegts.long_name.contains("MPEG-TS"));
        // The next link of a registered format leads to another format that has a name.
        assertNotNull(inputFormat(mpegts.next).name);
        assertNull(LIB.av_find_input_format("no such format"));
    }

    @Test
    public void demuxesAFile() throws Exception {
        String path = file("a.wav", wav()).getPath();
        PointerByReference context = new PointerByReference();
        // On success the library stores the new context's address in the reference, and getValue()
        // reads it back.
        assertEquals(0, LIB.av_open_input_file(context, path, null, 0, null));
        assertTrue(LIB.av_find_stream_info(context.getValue()) >= 0);
        LIB.dump_format(context.getValue(), 0, path, false);
        // With packetSize 0 every packet size is accepted, but together they must give exactly the
        // data chunk.
        assertArrayEquals(SAMPLES, payload(context.getValue(), 0));

        assertTrue(LIB.av_open_input_file(context, path + ".missing", null, 0, null) < 0);
    }

    @Test
    public void opensHeaderlessInputWithParameters() throws Exception {
        // The raw file has no header, so the demuxer needs the frame geometry, pixel format and
        // time base from the parameters.
        String path = file("a.gray", SAMPLES).getPath();
        Pointer rawvideo = LIB.av_find_input_format("rawvideo");
        AVFormatParameters parameters = new AVFormatParameters();
        parameters.width = 20;
        parameters.height = 15;
        parameters.pix_fmt = 8; // gray
        parameters.time_base.num = 1;
        parameters.time_base.den = 25;
        parameters.write();
        PointerByReference context = new PointerByReference();
        assertEquals(0, LIB.av_open_input_file(context, path, rawvideo, 0, parameters.getPointer()));
        // Each packet is one 20 * 15 = 300-byte frame, so the 3000 sample bytes arrive as ten
        // packets.
        assertArrayEquals(SAMPLES, payload(context.getValue(), 20 * 15));

        // Without parameters, opening the same headerless input fails.
        assertTrue(LIB.av_open_input_file(context, path, rawvideo, 0, null) < 0);
    }

    @Test
    public void demuxesThroughJavaCallbacks() {
        final ByteBuffer wav = ByteBuffer.wrap(wav());
        ByteIOContext.ReadPacketCallback read = new ByteIOContext.ReadPacketCallback() {
            public int invoke(Pointer opaque, Pointer buf, int bufferSize) {
                // Copies at most bufferSize bytes from the remaining WAV data and returns the
                // count. Once the buffer is drained, this is 0.
                int size = Math.min(bufferSize, wav.remaining());
                byte[] bytes = new byte[size];
                wav.get(bytes);
                buf.write(0, bytes, 0, size);
                return size;
            }
        };
        ByteIOContext io = new ByteIOContext();
        Memory buffer = new Memory(512);
        // Sets up the I/O context over a 512-byte buffer. The write flag is 0 and only a read
        // callback is given, so all input comes from the Java buffer.
        assertEquals(0, LIB.init_put_byte(io.getPointer(), buffer, 512, 0, null, read, null, null));
        PointerByReference context = new PointerByReference();
        // The wav format is passed explicitly, because opening a stream this way does no probing.
        assertEquals(0, LIB.av_open_input_stream(context, io.getPointer(), "", LIB.av_find_input_format("wav"), null));
        assertArrayEquals(SAMPLES, payload(context.getValue(), 0));
    }

    @Test
    public void muxesAndReadsBack() throws Exception {
        String path = new File(folder.getRoot(), "out.ts").getPath();
        // The format is guessed from the .ts extension of the path alone.
        Pointer guessed = LIB.av_guess_format(null, path, null);
        AVOutputFormat format = Structure.newInstance(AVOutputFormat.class, guessed);
        format.read();
        assertEquals("mpegts", format.name);

        Pointer context = LIB.avformat_alloc_context();
        AVFormatContext formatContext = Structure.newInstance(AVFormatContext.class, context);
        // The context is read before it is changed, so write() keeps the natively set fields it
        // does not touch.
        formatContext.read();
        formatContext.oformat = guessed;
        PointerByReference io = new PointerByReference();
        assertTrue(LIB.url_fopen(io, path, AVFormatLibrary.URL_WRONLY) >= 0);
        formatContext.pb = io.getValue();
        // oformat and pb must be in native memory before av_new_stream and av_write_header use the
        // context.
        formatContext.write();
        assertNotNull(LIB.av_new_stream(context, 0x100));
        assertEquals(0, LIB.av_set_parameters(context, null));
        assertTrue(LIB.av_write_header(context) >= 0);
        AVPacket packet = new AVPacket();
        packet.data = new Memory(SAMPLES.length);
        for (int i = 0; i < 3; i++) {
            // Each pass copies the next 1000-byte slice of SAMPLES to the start of the same
            // buffer, so the three packets together carry all 3000 bytes.
            packet.data.write(0, SAMPLES, i * 1000, 1000);
            packet.size = 1000;
            // Timestamps are 90000, 93600 and 97200. The fields are written again on each pass,
            // because the native call sees only native memory.
            packet.pts = packet.dts = 90000 + i * 3600;
            packet.flags = AVCodecLibrary.AV_PKT_FLAG_KEY;
            packet.write();
            assertTrue(LIB.av_interleaved_write_frame(context, packet.getPointer()) >= 0);
        }
        assertTrue(LIB.av_write_trailer(context) >= 0);
        // The trailer is written first, then the buffered output is flushed, and only then is the
        // file closed, so no bytes are lost before reading back.
        LIB.put_flush_packet(io.getValue());
        assertTrue(LIB.url_fclose(io.getValue()) >= 0);

        PointerByReference input = new PointerByReference();
        assertEquals(0, LIB.av_open_input_file(input, path, null, 0, null));
        assertArrayEquals(SAMPLES, payload(input.getValue(), 0));
    }
}
