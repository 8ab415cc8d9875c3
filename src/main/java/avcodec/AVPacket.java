package avcodec;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

/**
 * Mirrors a native packet in declaration order. pts, dts, pos and convergence_duration are 64-bit.
 */
public class AVPacket extends Structure<AVPacket> {

    /**
     * Releases the packet's data. It is given the address of the packet itself.
     */
    public interface DestructCallback extends Callback {
        void invoke(Pointer packet);
    }

    public long pts;
    public long dts;
    public Pointer data;
    public int size;
    public int stream_index;
    public int flags;  ///< AV_PKT_FLAG_KEY if the packet holds a key frame
    public int duration;
    public DestructCallback destruct;
    public Pointer priv;
    public long pos;  ///< byte position in the stream, -1 if unknown
    public long convergence_duration;
}
