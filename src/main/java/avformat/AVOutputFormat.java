package avformat;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import de.tormetix.jna.Structure;

/**
 * Mirrors a native muxer descriptor in declaration order. Java callbacks stored in it must stay
 * referenced while native code can call them.
 */
public class AVOutputFormat extends Structure<AVOutputFormat> {

    public interface WriteHeaderCallback extends Callback {
        int invoke(Pointer formatContext);
    }

    public interface WritePacketCallback extends Callback {
        int invoke(Pointer formatContext, Pointer pkt);
    }

    public interface WriteTrailerCallback extends Callback {
        int invoke(Pointer formatContext);
    }

    public interface SetParametersCallback extends Callback {
        int invoke(Pointer formatContext, Pointer parameters);
    }

    public interface InterleavePacketCallback extends Callback {
        /**
         * flush is passed as an int flag. A nonzero value asks the callback to emit buffered
         * packets.
         */
        int invoke(Pointer formatContext, Pointer pkt, Pointer out, int flush);
    }

    public String name;
    public String long_name;
    public String mime_type;
    public String extensions; /**< comma-separated filename extensions */
    public int priv_data_size;

    /**
     * audio_codec and video_codec hold codec ids, not pointers.
     */
    public int audio_codec;  /**< defaut audio codec */

    public int video_codec;  /**< defaut video codec */
    public WriteHeaderCallback write_header;
    public WritePacketCallback write_packet;
    public WriteTrailerCallback write_trailer;

    /**
	 * can use flags: AVFMT_NOFILE, AVFMT_NEEDNUMBER,
	 * AVFMT_GLOBALHEADER, AVFMT_NOTIMESTAMPS
	 */
    public int flags;

    /**
	 * currently only used to set pixel format if not YUV420P
	 */
    public SetParametersCallback set_parameters;

    /**
	 * if nothing is defined, will use av_interleave_packet
	 */
    public InterleavePacketCallback interleave_packet;
    /**
     * getValue() exposes only the first entry. Walk the list through getPointer() until
     * CODEC_ID_NONE.
     */
    public PointerByReference codec_tag; /** null-terminated list of supported codec_id-codec_tag pairs, {@link CodecID#CODEC_ID_NONE} terminated */

    /**
	 * default subtitle codec
	 */
    public int subtitle_codec;

    public Pointer metadata_conv;
    public Pointer next;
}
