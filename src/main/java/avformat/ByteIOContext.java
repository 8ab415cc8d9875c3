package avformat;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

/**
 * Mirrors a native buffered I/O context in declaration order. Callbacks stored here must stay
 * referenced for as long as native code may call them.
 */
public class ByteIOContext extends Structure<ByteIOContext> {
    
    /**
     * Returns the number of bytes placed into buf, at most bufferSize.
     */
    public interface ReadPacketCallback extends Callback {
        int invoke(Pointer opaque, Pointer buf, int bufferSize);
    }

    public interface WritePacketCallback extends Callback {
        int invoke(Pointer opaque, Pointer buf, int bufferSize);
    }

    /**
     * offset is 64-bit, and whence selects the reference point for it.
     */
    public interface SeekCallback extends Callback {
        long invoke(Pointer opaque, long offset, int whence);
    }
    
    public interface ReadPauseCallback extends Callback {
        long invoke(Pointer opaque, int pause);
    }

    public interface ReadSeekCallback extends Callback {
        long invoke(Pointer opaque, int streamIndex, long timestamp, int flags);
    }

    public Pointer buffer;
    public int buffer_size;
    /**
     * buf_ptr and buf_end point into buffer, which is buffer_size bytes long.
     */
    public Pointer buf_ptr;
    public Pointer buf_end;
    public Pointer opaque;
    public ReadPacketCallback read_packet;
    public WritePacketCallback write_packet;
    public SeekCallback seek;
    public long pos; ///< position in the file of the current buffer
    public int must_flush; ///< true if the next seek should flush
    public int eof_reached; ///< true if eof reached
    public int write_flag; ///< true if open for writing
    public int is_streamed;
    public int max_packet_size;
    /**
     * NativeLong follows the platform's C long, which is 32 bits on some targets and 64 on others.
     * A fixed Java type would misplace every later field on one of them.
     */
    public NativeLong checksum;
    public Pointer checksum_ptr;
    public Pointer update_checksum; ///< native function that updates checksum
    public int error; ///< contains the error code or 0 if no error happened

    public ReadPauseCallback read_pause;

    public ReadSeekCallback read_seek;

}
