/*
 * Opens a media file through logging proxies over the format and codec libraries. It also probes
 * the first 2048 bytes of the file on its own to name the format. It then counts packets, payload
 * bytes and key frames while reading, freeing each packet as it goes, and prints the totals.
 */
package example;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import avcodec.AVCodecLibrary;
import avcodec.AVPacket;
import avformat.AVFormatLibrary;
import avformat.AVInputFormat;
import avformat.AVProbeData;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import de.tormetix.jna.Structure;
import de.tormetix.jna.ffmpeg.ProxyBuilder;

/**
 * Example: opens the media file given as the only argument, reads all of its packets and prints a
 * summary of them.
 */
public class Demux {

    public static void main(String[] args) throws IOException {
        AVFormatLibrary formats = (AVFormatLibrary) ProxyBuilder.buildLoggingProxy(
                AVFormatLibrary.class, Native.load("avformat", AVFormatLibrary.class));
        AVCodecLibrary codecs = (AVCodecLibrary) ProxyBuilder.buildLoggingProxy(
                AVCodecLibrary.class, Native.load("avcodec", AVCodecLibrary.class));
        String path = args[0];
        // The formats must be registered before the file is opened or probed.
        formats.av_register_all();

        PointerByReference reference = new PointerByReference();
        int error = formats.av_open_input_file(reference, path, null, 0, null);
        // A negative result is an error code, and the program exits with status 1.
        if (error < 0) {
            System.err.println("Cannot open " + path + ": error " + error);
            System.exit(1);
        }
        Pointer context = reference.getValue();

        AVProbeData probe = new AVProbeData();
        probe.filename = path;
        probe.buf = new Memory(2048);
        try (InputStream in = new FileInputStream(path)) {
            byte[] head = new byte[2048];
            // read() returns -1 for an empty file, which clamps to 0. It may also fill fewer than
            // 2048 bytes, so only the bytes read are copied and probed.
            probe.buf_size = Math.max(in.read(head), 0);
            probe.buf.write(0, head, 0, probe.buf_size);
        }
        probe.write();
        Pointer probed = formats.av_probe_input_format(probe.getPointer(), true);
        // An empty mirror is the fallback, so name and long_name print as null when probing finds
        // no format.
        AVInputFormat format = new AVInputFormat();
        if (probed != null) {
            format = Structure.newInstance(AVInputFormat.class, probed);
            format.read();
        }

        formats.av_find_stream_info(context);
        formats.dump_format(context, 0, path, false);
        AVPacket packet = new AVPacket();
        long packets = 0, bytes = 0, keyFrames = 0;
        while (formats.av_read_frame(context, packet.getPointer()) >= 0) {
            // read() copies the packet that av_read_frame filled natively into the Java fields
            // before they are counted.
            packet.read();
            packets++;
            bytes += packet.size;
            // A packet counts as a key frame when its flags include the key-frame bit.
            if ((packet.flags & AVCodecLibrary.AV_PKT_FLAG_KEY) != 0) {
                keyFrames++;
            }
            // Each packet is freed once it has been counted, before the next read reuses the same
            // mirror.
            codecs.av_free_packet(packet.getPointer());
        }
        System.out.println("Format: " + format.name + " (" + format.long_name + ")");
        System.out.println("Packets: " + packets + ", " + bytes + " bytes, " + keyFrames + " key frames");
    }
}
