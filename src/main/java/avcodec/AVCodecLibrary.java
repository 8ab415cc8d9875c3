/*
 * Declares native codec functions bound through JNA. Contexts, codecs and packets pass as raw
 * Pointers, so the caller owns that memory and must supply structures of the native layout.
 */
package avcodec;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

public interface AVCodecLibrary extends Library {

    /**
     * Holds the same bit as CodecFlag.CODEC_FLAG_GLOBAL_HEADER.
     */
    public final static int CODEC_FLAG_GLOBAL_HEADER = CodecFlag.CODEC_FLAG_GLOBAL_HEADER;
    /**
     * Lowest bit of a packet's flags, so a flags value of 0x0003 includes this bit.
     */
    public final static int AV_PKT_FLAG_KEY = 0x0001;

    public int avcodec_open(Pointer context, Pointer codec);
    public int av_dup_packet(Pointer pkt);
    public void av_free_packet(Pointer pkt);
    public int avcodec_close(Pointer context);
    public Pointer avcodec_find_encoder(int codecId);
    public Pointer avcodec_find_encoder_by_name(String codecName);
    public Pointer avcodec_find_decoder(int codecId);
    public Pointer avcodec_find_decoder_by_name(String codecName);
    public void avcodec_get_context_defaults(Pointer context);
}
