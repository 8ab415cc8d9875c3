/*
 * Maps a native codec descriptor as a JNA structure, so the order and types of its fields set the
 * memory layout it reads. Each callback interface stands for a native function pointer that takes
 * the codec context as a raw Pointer. The arrays referenced at the end are read by stepping from
 * their first element until the stated terminator.
 */
package avcodec;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;

import de.tormetix.jna.Structure;

public class AVCodec extends Structure<AVCodec> {

    /**
     * Returns an int status from native code after setting up the given context.
     */
    public interface InitCallback extends Callback {
        int invoke(Pointer context);
    }

    public interface DecodeCallback extends Callback {
        int invoke(Pointer context, Pointer outdata, Pointer outdataSize, Pointer data);
    }

    public interface EncodeCallback extends Callback {
        int invoke(Pointer context, Pointer buffer, int size, Pointer data);
    }

    public interface FlushCallback extends Callback {
        void invoke(Pointer context);
    }

    public interface CloseCallback extends Callback {
        int invoke(Pointer context);
    }

    public String name;
    public int type;
    public int id;
    public int priv_data_size;
    public InitCallback init;
    public EncodeCallback encode;
    public CloseCallback close;
    public DecodeCallback decode;
    public int capabilities;
    public Pointer next;
    public FlushCallback flush;
    /**
     * Held as a plain Pointer because its entries are structures, so each one must be read at an
     * offset from the start.
     */
    public Pointer supported_framerates;  // array of AVRational
    public IntByReference pix_fmts;  // array of PixelFormat, terminated by -1
    public String long_name;
    public IntByReference supported_samplerates;  // array of sample rates, terminated by 0
    public IntByReference sample_fmts;  // array of SampleFormat, terminated by -1
    public LongByReference channel_layouts;  // array of channel layouts, terminated by 0
}
