/*
 * Checks the avcodec bindings against the loaded native library: codec lookup by name and id,
 * opening and closing a codec context, and duplicating then freeing a packet. Every call goes
 * through a logging proxy, and a Java mirror is read only after the native call that fills it.
 */
package avcodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import org.junit.Test;

import de.tormetix.jna.Structure;
import de.tormetix.jna.ffmpeg.ProxyBuilder;

public class AVCodecLibraryTest {

    private static final AVCodecLibrary LIB = (AVCodecLibrary) ProxyBuilder.buildLoggingProxy(
            AVCodecLibrary.class, Native.load("avcodec", AVCodecLibrary.class));

    /**
     * Wrapping the native address does not copy its values into the fields, so read() must follow
     * before any field is used.
     */
    private static AVCodec codec(Pointer pointer) {
        AVCodec codec = Structure.newInstance(AVCodec.class, pointer);
        codec.read();
        return codec;
    }

    @Test
    public void looksUpCodecs() {
        AVCodec mpeg4 = codec(LIB.avcodec_find_encoder_by_name("mpeg4"));
        assertEquals(0, mpeg4.type); // video
        boolean yuv420p = false;
        // Walks the pix_fmts list as 4-byte native ints, stepping 4 * i bytes, until the -1
        // terminator, and sets yuv420p if any entry is 0.
        for (int i = 0, format; (format = mpeg4.pix_fmts.getPointer().getInt(4 * i)) != -1; i++) {
            yuv420p |= format == 0;
        }
        assertTrue(yuv420p);
        // Looking up the decoder by the encoder's id must give a codec with that same id.
        assertEquals(mpeg4.id, codec(LIB.avcodec_find_decoder(mpeg4.id)).id);

        AVCodec mp2 = codec(LIB.avcodec_find_encoder_by_name("mp2"));
        assertEquals(1, mp2.type); // audio
        assertNotEquals(0, mp2.supported_samplerates.getValue());
        assertNull(LIB.avcodec_find_decoder_by_name("no such codec"));
        assertEquals(CodecFlag.CODEC_FLAG_GLOBAL_HEADER, AVCodecLibrary.CODEC_FLAG_GLOBAL_HEADER);
    }

    @Test
    public void opensAndClosesACodec() {
        Memory context = new Memory(Native.POINTER_SIZE);
        LIB.avcodec_get_context_defaults(context);
        assertEquals(0, LIB.avcodec_open(context, LIB.avcodec_find_decoder_by_name("mpeg4")));
        assertEquals(0, LIB.avcodec_close(context));

        LIB.avcodec_get_context_defaults(context);
        // The context is reset to defaults first, and a null codec makes the open return a
        // negative result.
        assertTrue(LIB.avcodec_open(context, null) < 0);
    }

    @Test
    public void ownsAndReleasesAPacket() {
        byte[] bytes = {1, 2, 3, 4, 5};
        Memory data = new Memory(bytes.length);
        data.write(0, bytes, 0, bytes.length);
        AVPacket packet = new AVPacket();
        packet.data = data;
        packet.size = bytes.length;
        // write() copies the Java fields into native memory before the call, and the read() after
        // it copies back what av_dup_packet changed.
        packet.write();
        assertEquals(0, LIB.av_dup_packet(packet.getPointer()));
        packet.read();
        // After duplication, data points to a new buffer holding the same five bytes, and a
        // destructor is set.
        assertNotEquals(data, packet.data);
        assertArrayEquals(bytes, packet.data.getByteArray(0, bytes.length));
        assertNotNull(packet.destruct);

        LIB.av_free_packet(packet.getPointer());
        packet.read();
        assertNull(packet.data);
        assertEquals(0, packet.size);
    }
}
