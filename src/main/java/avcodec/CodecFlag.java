package avcodec;

/**
 * Bit masks for the codec flag words. Combine them with | and test them with &. The CODEC_FLAG_*
 * and CODEC_FLAG2_* sets reuse the same values, so each set belongs to its own flags field and the
 * two must not be mixed. For example, CODEC_FLAG_OBMC and CODEC_FLAG2_FAST are both 0x1.
 */
public class CodecFlag {

    public final static int CODEC_FLAG_QSCALE               = 0x0002;
    public final static int CODEC_FLAG_4MV                  = 0x0004;
    public final static int CODEC_FLAG_QPEL                 = 0x0010;
    public final static int CODEC_FLAG_GMC                  = 0x0020;
    public final static int CODEC_FLAG_MV0                  = 0x0040;
    public final static int CODEC_FLAG_PART                 = 0x0080;
    public final static int CODEC_FLAG_INPUT_PRESERVED      = 0x0100;
    public final static int CODEC_FLAG_PASS1                = 0x0200;
    public final static int CODEC_FLAG_PASS2                = 0x0400;
    public final static int CODEC_FLAG_EXTERN_HUFF          = 0x1000;
    public final static int CODEC_FLAG_GRAY                 = 0x2000;
    public final static int CODEC_FLAG_EMU_EDGE             = 0x4000;
    public final static int CODEC_FLAG_PSNR                 = 0x8000;
    public final static int CODEC_FLAG_TRUNCATED            = 0x00010000;
    public final static int CODEC_FLAG_NORMALIZE_AQP        = 0x00020000; ///< Normalize adaptive quantization.
    public final static int CODEC_FLAG_INTERLACED_DCT       = 0x00040000; ///< Use interlaced DCT.
    public final static int CODEC_FLAG_LOW_DELAY            = 0x00080000; ///< Force low delay.
    public final static int CODEC_FLAG_ALT_SCAN             = 0x00100000; ///< Use alternate scan.
    public final static int CODEC_FLAG_GLOBAL_HEADER        = 0x00400000; ///< Place global headers in extradata instead of every keyframe.
    public final static int CODEC_FLAG_BITEXACT             = 0x00800000; ///< Use only bitexact stuff (except (i)dct).
    public final static int CODEC_FLAG_AC_PRED              = 0x01000000; ///< H.263 advanced intra coding / MPEG-4 AC prediction
    public final static int CODEC_FLAG_H263P_UMV            = 0x02000000; ///< unlimited motion vector
    public final static int CODEC_FLAG_CBP_RD               = 0x04000000; ///< Use rate distortion optimization for cbp.
    public final static int CODEC_FLAG_QP_RD                = 0x08000000; ///< Use rate distortion optimization for qp selectioon.

    /**
     * These fill bits the run above leaves free: 0x1, 0x8 and 0x800. The values from 0x10000000
     * upward continue past 0x08000000.
     */
    public final static int CODEC_FLAG_H263P_AIV            = 0x00000008; ///< H.263 alternative inter VLC
    public final static int CODEC_FLAG_OBMC                 = 0x00000001; ///< OBMC
    public final static int CODEC_FLAG_LOOP_FILTER          = 0x00000800; ///< loop filter
    public final static int CODEC_FLAG_H263P_SLICE_STRUCT   = 0x10000000;
    public final static int CODEC_FLAG_INTERLACED_ME        = 0x20000000; ///< interlaced motion estimation
    public final static int CODEC_FLAG_SVCD_SCAN_OFFSET     = 0x40000000; ///< Will reserve space for SVCD scan offset user data.
    /**
     * 0x80000000 is larger than Integer.MAX_VALUE, so as a Java int it is -2147483648. Test it
     * with (flags & CODEC_FLAG_CLOSED_GOP) != 0, never with > 0.
     */
    public final static int CODEC_FLAG_CLOSED_GOP           = 0x80000000;
    /**
     * The second flag word starts again at 0x1, so its values overlap the first set.
     */
    public final static int CODEC_FLAG2_FAST                = 0x00000001; ///< Allow non spec compliant speedup tricks.
    public final static int CODEC_FLAG2_STRICT_GOP          = 0x00000002; ///< Strictly enforce GOP size.
    public final static int CODEC_FLAG2_NO_OUTPUT           = 0x00000004; ///< Skip bitstream encoding.
    public final static int CODEC_FLAG2_LOCAL_HEADER        = 0x00000008; ///< Place global headers at every keyframe instead of in extradata.
    public final static int CODEC_FLAG2_BPYRAMID            = 0x00000010; ///< H.264 allow b-frames to be used as references.
    public final static int CODEC_FLAG2_WPRED               = 0x00000020; ///< H.264 weighted biprediction for b-frames.
    public final static int CODEC_FLAG2_MIXED_REFS          = 0x00000040; ///< H.264 one reference per partition, as opposed to one reference per macroblock
    public final static int CODEC_FLAG2_8X8DCT              = 0x00000080; ///< H.264 high profile 8x8 transform.
    public final static int CODEC_FLAG2_FASTPSKIP           = 0x00000100; ///< H.264 fast pskip.
    public final static int CODEC_FLAG2_AUD                 = 0x00000200; ///< H.264 access unit delimiters.
    public final static int CODEC_FLAG2_BRDO                = 0x00000400; ///< b-frame rate-distortion optimization.
    public final static int CODEC_FLAG2_INTRA_VLC           = 0x00000800; ///< Use MPEG-2 intra VLC table.
    public final static int CODEC_FLAG2_MEMC_ONLY           = 0x00001000; ///< Only do ME/MC (I frames -> ref, P frame -> ME+MC).
    public final static int CODEC_FLAG2_DROP_FRAME_TIMECODE = 0x00002000; ///< timecode is in drop frame format.
    public final static int CODEC_FLAG2_SKIP_RD             = 0x00004000; ///< RD optimal MB level residual skipping
    public final static int CODEC_FLAG2_CHUNKS              = 0x00008000; ///< Input bitstream might be truncated at a packet boundaries instead of only at frame boundaries.
    public final static int CODEC_FLAG2_NON_LINEAR_QUANT    = 0x00010000; ///< Use MPEG-2 nonlinear quantizer.
    public final static int CODEC_FLAG2_BIT_RESERVOIR       = 0x00020000; ///< Use a bit reservoir when encoding if possible
    public final static int CODEC_FLAG2_MBTREE              = 0x00040000; ///<Use macroblock tree ratecontrol (x264 only)
    public final static int CODEC_FLAG2_PSY                 = 0x00080000; ///<Use psycho visual optimizations.
    public final static int CODEC_FLAG2_SSIM                = 0x00100000; ///<Compute SSIM during encoding, error[] values are undefined.
}
