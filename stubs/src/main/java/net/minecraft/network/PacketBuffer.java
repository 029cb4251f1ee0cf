// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufProcessor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;

public class PacketBuffer extends ByteBuf {
	private final ByteBuf field_150794_a;

	public PacketBuffer(ByteBuf wrapped) {
		this.field_150794_a = wrapped;
	}

	public NBTTagCompound func_150793_b() throws IOException {
		short length = this.readShort();
		if (length < 0) {
			return null;
		}
		byte[] data = new byte[length];
		this.readBytes(data);
		return CompressedStreamTools.func_152457_a(data, new NBTSizeTracker(2097152L));
	}

	public int capacity() {
		return this.field_150794_a.capacity();
	}

	public ByteBuf capacity(int p0) {
		return this.field_150794_a.capacity(p0);
	}

	public int maxCapacity() {
		return this.field_150794_a.maxCapacity();
	}

	public ByteBufAllocator alloc() {
		return this.field_150794_a.alloc();
	}

	public ByteOrder order() {
		return this.field_150794_a.order();
	}

	public ByteBuf order(ByteOrder p0) {
		return this.field_150794_a.order(p0);
	}

	public ByteBuf unwrap() {
		return this.field_150794_a.unwrap();
	}

	public boolean isDirect() {
		return this.field_150794_a.isDirect();
	}

	public int readerIndex() {
		return this.field_150794_a.readerIndex();
	}

	public ByteBuf readerIndex(int p0) {
		return this.field_150794_a.readerIndex(p0);
	}

	public int writerIndex() {
		return this.field_150794_a.writerIndex();
	}

	public ByteBuf writerIndex(int p0) {
		return this.field_150794_a.writerIndex(p0);
	}

	public ByteBuf setIndex(int p0, int p1) {
		return this.field_150794_a.setIndex(p0, p1);
	}

	public int readableBytes() {
		return this.field_150794_a.readableBytes();
	}

	public int writableBytes() {
		return this.field_150794_a.writableBytes();
	}

	public int maxWritableBytes() {
		return this.field_150794_a.maxWritableBytes();
	}

	public boolean isReadable() {
		return this.field_150794_a.isReadable();
	}

	public boolean isReadable(int p0) {
		return this.field_150794_a.isReadable(p0);
	}

	public boolean isWritable() {
		return this.field_150794_a.isWritable();
	}

	public boolean isWritable(int p0) {
		return this.field_150794_a.isWritable(p0);
	}

	public ByteBuf clear() {
		return this.field_150794_a.clear();
	}

	public ByteBuf markReaderIndex() {
		return this.field_150794_a.markReaderIndex();
	}

	public ByteBuf resetReaderIndex() {
		return this.field_150794_a.resetReaderIndex();
	}

	public ByteBuf markWriterIndex() {
		return this.field_150794_a.markWriterIndex();
	}

	public ByteBuf resetWriterIndex() {
		return this.field_150794_a.resetWriterIndex();
	}

	public ByteBuf discardReadBytes() {
		return this.field_150794_a.discardReadBytes();
	}

	public ByteBuf discardSomeReadBytes() {
		return this.field_150794_a.discardSomeReadBytes();
	}

	public ByteBuf ensureWritable(int p0) {
		return this.field_150794_a.ensureWritable(p0);
	}

	public int ensureWritable(int p0, boolean p1) {
		return this.field_150794_a.ensureWritable(p0, p1);
	}

	public boolean getBoolean(int p0) {
		return this.field_150794_a.getBoolean(p0);
	}

	public byte getByte(int p0) {
		return this.field_150794_a.getByte(p0);
	}

	public short getUnsignedByte(int p0) {
		return this.field_150794_a.getUnsignedByte(p0);
	}

	public short getShort(int p0) {
		return this.field_150794_a.getShort(p0);
	}

	public int getUnsignedShort(int p0) {
		return this.field_150794_a.getUnsignedShort(p0);
	}

	public int getMedium(int p0) {
		return this.field_150794_a.getMedium(p0);
	}

	public int getUnsignedMedium(int p0) {
		return this.field_150794_a.getUnsignedMedium(p0);
	}

	public int getInt(int p0) {
		return this.field_150794_a.getInt(p0);
	}

	public long getUnsignedInt(int p0) {
		return this.field_150794_a.getUnsignedInt(p0);
	}

	public long getLong(int p0) {
		return this.field_150794_a.getLong(p0);
	}

	public char getChar(int p0) {
		return this.field_150794_a.getChar(p0);
	}

	public float getFloat(int p0) {
		return this.field_150794_a.getFloat(p0);
	}

	public double getDouble(int p0) {
		return this.field_150794_a.getDouble(p0);
	}

	public ByteBuf getBytes(int p0, ByteBuf p1) {
		return this.field_150794_a.getBytes(p0, p1);
	}

	public ByteBuf getBytes(int p0, ByteBuf p1, int p2) {
		return this.field_150794_a.getBytes(p0, p1, p2);
	}

	public ByteBuf getBytes(int p0, ByteBuf p1, int p2, int p3) {
		return this.field_150794_a.getBytes(p0, p1, p2, p3);
	}

	public ByteBuf getBytes(int p0, byte[] p1) {
		return this.field_150794_a.getBytes(p0, p1);
	}

	public ByteBuf getBytes(int p0, byte[] p1, int p2, int p3) {
		return this.field_150794_a.getBytes(p0, p1, p2, p3);
	}

	public ByteBuf getBytes(int p0, ByteBuffer p1) {
		return this.field_150794_a.getBytes(p0, p1);
	}

	public ByteBuf getBytes(int p0, OutputStream p1, int p2) throws IOException {
		return this.field_150794_a.getBytes(p0, p1, p2);
	}

	public int getBytes(int p0, GatheringByteChannel p1, int p2) throws IOException {
		return this.field_150794_a.getBytes(p0, p1, p2);
	}

	public ByteBuf setBoolean(int p0, boolean p1) {
		return this.field_150794_a.setBoolean(p0, p1);
	}

	public ByteBuf setByte(int p0, int p1) {
		return this.field_150794_a.setByte(p0, p1);
	}

	public ByteBuf setShort(int p0, int p1) {
		return this.field_150794_a.setShort(p0, p1);
	}

	public ByteBuf setMedium(int p0, int p1) {
		return this.field_150794_a.setMedium(p0, p1);
	}

	public ByteBuf setInt(int p0, int p1) {
		return this.field_150794_a.setInt(p0, p1);
	}

	public ByteBuf setLong(int p0, long p1) {
		return this.field_150794_a.setLong(p0, p1);
	}

	public ByteBuf setChar(int p0, int p1) {
		return this.field_150794_a.setChar(p0, p1);
	}

	public ByteBuf setFloat(int p0, float p1) {
		return this.field_150794_a.setFloat(p0, p1);
	}

	public ByteBuf setDouble(int p0, double p1) {
		return this.field_150794_a.setDouble(p0, p1);
	}

	public ByteBuf setBytes(int p0, ByteBuf p1) {
		return this.field_150794_a.setBytes(p0, p1);
	}

	public ByteBuf setBytes(int p0, ByteBuf p1, int p2) {
		return this.field_150794_a.setBytes(p0, p1, p2);
	}

	public ByteBuf setBytes(int p0, ByteBuf p1, int p2, int p3) {
		return this.field_150794_a.setBytes(p0, p1, p2, p3);
	}

	public ByteBuf setBytes(int p0, byte[] p1) {
		return this.field_150794_a.setBytes(p0, p1);
	}

	public ByteBuf setBytes(int p0, byte[] p1, int p2, int p3) {
		return this.field_150794_a.setBytes(p0, p1, p2, p3);
	}

	public ByteBuf setBytes(int p0, ByteBuffer p1) {
		return this.field_150794_a.setBytes(p0, p1);
	}

	public int setBytes(int p0, InputStream p1, int p2) throws IOException {
		return this.field_150794_a.setBytes(p0, p1, p2);
	}

	public int setBytes(int p0, ScatteringByteChannel p1, int p2) throws IOException {
		return this.field_150794_a.setBytes(p0, p1, p2);
	}

	public ByteBuf setZero(int p0, int p1) {
		return this.field_150794_a.setZero(p0, p1);
	}

	public boolean readBoolean() {
		return this.field_150794_a.readBoolean();
	}

	public byte readByte() {
		return this.field_150794_a.readByte();
	}

	public short readUnsignedByte() {
		return this.field_150794_a.readUnsignedByte();
	}

	public short readShort() {
		return this.field_150794_a.readShort();
	}

	public int readUnsignedShort() {
		return this.field_150794_a.readUnsignedShort();
	}

	public int readMedium() {
		return this.field_150794_a.readMedium();
	}

	public int readUnsignedMedium() {
		return this.field_150794_a.readUnsignedMedium();
	}

	public int readInt() {
		return this.field_150794_a.readInt();
	}

	public long readUnsignedInt() {
		return this.field_150794_a.readUnsignedInt();
	}

	public long readLong() {
		return this.field_150794_a.readLong();
	}

	public char readChar() {
		return this.field_150794_a.readChar();
	}

	public float readFloat() {
		return this.field_150794_a.readFloat();
	}

	public double readDouble() {
		return this.field_150794_a.readDouble();
	}

	public ByteBuf readBytes(int p0) {
		return this.field_150794_a.readBytes(p0);
	}

	public ByteBuf readSlice(int p0) {
		return this.field_150794_a.readSlice(p0);
	}

	public ByteBuf readBytes(ByteBuf p0) {
		return this.field_150794_a.readBytes(p0);
	}

	public ByteBuf readBytes(ByteBuf p0, int p1) {
		return this.field_150794_a.readBytes(p0, p1);
	}

	public ByteBuf readBytes(ByteBuf p0, int p1, int p2) {
		return this.field_150794_a.readBytes(p0, p1, p2);
	}

	public ByteBuf readBytes(byte[] p0) {
		return this.field_150794_a.readBytes(p0);
	}

	public ByteBuf readBytes(byte[] p0, int p1, int p2) {
		return this.field_150794_a.readBytes(p0, p1, p2);
	}

	public ByteBuf readBytes(ByteBuffer p0) {
		return this.field_150794_a.readBytes(p0);
	}

	public ByteBuf readBytes(OutputStream p0, int p1) throws IOException {
		return this.field_150794_a.readBytes(p0, p1);
	}

	public int readBytes(GatheringByteChannel p0, int p1) throws IOException {
		return this.field_150794_a.readBytes(p0, p1);
	}

	public ByteBuf skipBytes(int p0) {
		return this.field_150794_a.skipBytes(p0);
	}

	public ByteBuf writeBoolean(boolean p0) {
		return this.field_150794_a.writeBoolean(p0);
	}

	public ByteBuf writeByte(int p0) {
		return this.field_150794_a.writeByte(p0);
	}

	public ByteBuf writeShort(int p0) {
		return this.field_150794_a.writeShort(p0);
	}

	public ByteBuf writeMedium(int p0) {
		return this.field_150794_a.writeMedium(p0);
	}

	public ByteBuf writeInt(int p0) {
		return this.field_150794_a.writeInt(p0);
	}

	public ByteBuf writeLong(long p0) {
		return this.field_150794_a.writeLong(p0);
	}

	public ByteBuf writeChar(int p0) {
		return this.field_150794_a.writeChar(p0);
	}

	public ByteBuf writeFloat(float p0) {
		return this.field_150794_a.writeFloat(p0);
	}

	public ByteBuf writeDouble(double p0) {
		return this.field_150794_a.writeDouble(p0);
	}

	public ByteBuf writeBytes(ByteBuf p0) {
		return this.field_150794_a.writeBytes(p0);
	}

	public ByteBuf writeBytes(ByteBuf p0, int p1) {
		return this.field_150794_a.writeBytes(p0, p1);
	}

	public ByteBuf writeBytes(ByteBuf p0, int p1, int p2) {
		return this.field_150794_a.writeBytes(p0, p1, p2);
	}

	public ByteBuf writeBytes(byte[] p0) {
		return this.field_150794_a.writeBytes(p0);
	}

	public ByteBuf writeBytes(byte[] p0, int p1, int p2) {
		return this.field_150794_a.writeBytes(p0, p1, p2);
	}

	public ByteBuf writeBytes(ByteBuffer p0) {
		return this.field_150794_a.writeBytes(p0);
	}

	public int writeBytes(InputStream p0, int p1) throws IOException {
		return this.field_150794_a.writeBytes(p0, p1);
	}

	public int writeBytes(ScatteringByteChannel p0, int p1) throws IOException {
		return this.field_150794_a.writeBytes(p0, p1);
	}

	public ByteBuf writeZero(int p0) {
		return this.field_150794_a.writeZero(p0);
	}

	public int indexOf(int p0, int p1, byte p2) {
		return this.field_150794_a.indexOf(p0, p1, p2);
	}

	public int bytesBefore(byte p0) {
		return this.field_150794_a.bytesBefore(p0);
	}

	public int bytesBefore(int p0, byte p1) {
		return this.field_150794_a.bytesBefore(p0, p1);
	}

	public int bytesBefore(int p0, int p1, byte p2) {
		return this.field_150794_a.bytesBefore(p0, p1, p2);
	}

	public int forEachByte(ByteBufProcessor p0) {
		return this.field_150794_a.forEachByte(p0);
	}

	public int forEachByte(int p0, int p1, ByteBufProcessor p2) {
		return this.field_150794_a.forEachByte(p0, p1, p2);
	}

	public int forEachByteDesc(ByteBufProcessor p0) {
		return this.field_150794_a.forEachByteDesc(p0);
	}

	public int forEachByteDesc(int p0, int p1, ByteBufProcessor p2) {
		return this.field_150794_a.forEachByteDesc(p0, p1, p2);
	}

	public ByteBuf copy() {
		return this.field_150794_a.copy();
	}

	public ByteBuf copy(int p0, int p1) {
		return this.field_150794_a.copy(p0, p1);
	}

	public ByteBuf slice() {
		return this.field_150794_a.slice();
	}

	public ByteBuf slice(int p0, int p1) {
		return this.field_150794_a.slice(p0, p1);
	}

	public ByteBuf duplicate() {
		return this.field_150794_a.duplicate();
	}

	public int nioBufferCount() {
		return this.field_150794_a.nioBufferCount();
	}

	public ByteBuffer nioBuffer() {
		return this.field_150794_a.nioBuffer();
	}

	public ByteBuffer nioBuffer(int p0, int p1) {
		return this.field_150794_a.nioBuffer(p0, p1);
	}

	public ByteBuffer internalNioBuffer(int p0, int p1) {
		return this.field_150794_a.internalNioBuffer(p0, p1);
	}

	public ByteBuffer[] nioBuffers() {
		return this.field_150794_a.nioBuffers();
	}

	public ByteBuffer[] nioBuffers(int p0, int p1) {
		return this.field_150794_a.nioBuffers(p0, p1);
	}

	public boolean hasArray() {
		return this.field_150794_a.hasArray();
	}

	public byte[] array() {
		return this.field_150794_a.array();
	}

	public int arrayOffset() {
		return this.field_150794_a.arrayOffset();
	}

	public boolean hasMemoryAddress() {
		return this.field_150794_a.hasMemoryAddress();
	}

	public long memoryAddress() {
		return this.field_150794_a.memoryAddress();
	}

	public String toString(Charset p0) {
		return this.field_150794_a.toString(p0);
	}

	public String toString(int p0, int p1, Charset p2) {
		return this.field_150794_a.toString(p0, p1, p2);
	}

	public int hashCode() {
		return this.field_150794_a.hashCode();
	}

	public boolean equals(Object p0) {
		return this.field_150794_a.equals(p0);
	}

	public int compareTo(ByteBuf p0) {
		return this.field_150794_a.compareTo(p0);
	}

	public String toString() {
		return this.field_150794_a.toString();
	}

	public ByteBuf retain(int p0) {
		return this.field_150794_a.retain(p0);
	}

	public ByteBuf retain() {
		return this.field_150794_a.retain();
	}

	public int refCnt() {
		return this.field_150794_a.refCnt();
	}

	public boolean release() {
		return this.field_150794_a.release();
	}

	public boolean release(int p0) {
		return this.field_150794_a.release(p0);
	}
}
