package avformat;

import com.sun.jna.Pointer;

import de.tormetix.jna.Structure;

public class AVProbeData extends Structure<AVProbeData> {

    public String filename;
    /**
     * buf_size counts the probe data only. The zeroed padding lies beyond it.
     */
    public Pointer buf; /**< Buffer must have AVPROBE_PADDING_SIZE of extra allocated bytes filled with zero. */
    public int buf_size;
}
