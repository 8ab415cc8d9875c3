/*
 * Checks that the declaration-order field list of the base class yields the expected native
 * offsets. Writes must place field values there, and reads must take them back from there,
 * including for an embedded structure.
 */
package de.tormetix.jna;

import static org.junit.Assert.assertEquals;

import avformat.AVFormatParameters;
import avformat.AVFrac;
import avformat.AVPacketList;
import avformat.ByteIOContext;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import org.junit.Test;

/**
 * Checks the mirrors against the offsets of the C layout on a 64-bit target.
 */
public class StructureTest {

    @Test
    public void writesFieldsInDeclarationOrderWithEmbeddedStructure() {
        AVFormatParameters parameters = new AVFormatParameters();
        parameters.time_base.num = 1;
        parameters.time_base.den = 25;
        parameters.sample_rate = 44100;
        parameters.audio_codec_id = 7;
        parameters.write();
        assertEquals(1, parameters.getPointer().getInt(0));
        assertEquals(25, parameters.getPointer().getInt(4));
        assertEquals(44100, parameters.getPointer().getInt(8));
        // On a 64-bit target this offset is 32 + 8 + 8 = 48.
        assertEquals(7, parameters.getPointer().getInt(32 + Native.POINTER_SIZE + 8));

        ByteIOContext io = new ByteIOContext();
        io.error = 5;
        io.write();
        // The error field is expected at byte 120 of the written structure.
        assertEquals(5, io.getPointer().getInt(120));
    }

    @Test
    public void readsNativeMemoryIntoFieldsAndEmbeddedStructure() {
        Memory memory = new Memory(80);
        // Clearing zeroes every byte that is not set explicitly, so the other fields read as zero
        // or null.
        memory.clear();
        memory.setLong(0, 5);
        memory.setInt(28, 2);
        memory.setLong(64, 9);
        memory.setPointer(72, memory);
        // The embedded AVPacket takes 72 bytes here: pts 0, stream_index 28, convergence_duration
        // 64. The next pointer then sits at 72, giving a total of 80.
        AVPacketList list = Structure.newInstance(AVPacketList.class, memory);
        list.read();
        assertEquals(5, list.pkt.pts);
        assertEquals(2, list.pkt.stream_index);
        assertEquals(9, list.pkt.convergence_duration);
        assertEquals(memory, list.next);
        assertEquals(80, list.size());

        // These bytes change only after the list was read. The frac mirror then reads val, num and
        // den from offsets 0, 8 and 16 of the same memory.
        memory.setLong(8, 3);
        memory.setLong(16, 4);
        AVFrac frac = Structure.newInstance(AVFrac.class, memory);
        frac.read();
        assertEquals(5, frac.val);
        assertEquals(3, frac.num);
        assertEquals(4, frac.den);
    }
}
