/*
 * Declares a buffered byte reader that is both a Source and a ReadableByteChannel. It reads bytes,
 * integers in big- and little-endian forms, decimal and hexadecimal numbers and strings. It can
 * also search, compare, peek and skip, and it exposes its BillingFlowParamsBuilder buffer. Of
 * these, only require, both readFully overloads, readUtf8LineStrict, readLong, readDecimalLong,
 * readHexadecimalUnsignedLong and readUtf8 with a count declare EOFException.
 */
package app.dispatch;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    /**
     * Reports through its boolean result and declares no checked exception, while require below
     * declares EOFException.
     */
    boolean request(long byteCount);

    String readUtf8LineStrict() throws EOFException;

    long readAll(BillingFlowParamsBuilder sink);

    short readShortLe();

    void require(long byteCount) throws EOFException;

    ClickDelegate readByteString(long byteCount);

    byte[] readByteArray();

    boolean exhausted();

    boolean rangeEquals(long offset, ClickDelegate bytes);

    long readDecimalLong() throws EOFException;

    String readString(Charset charset);

    ClickDelegate readByteString();

    int readIntLe();

    BillingFlowParamsBuilder buffer();

    /**
     * Takes the candidates as a SegmentList and returns an int.
     */
    int select(SegmentList segmentList);

    /**
     * The start index comes before the bytes to look for.
     */
    long indexOf(long fromIndex, ClickDelegate bytes);

    long readHexadecimalUnsignedLong() throws EOFException;

    /**
     * Moves exactly byteCount bytes into the given buffer or declares EOFException.
     */
    void readFully(BillingFlowParamsBuilder sink, long byteCount) throws EOFException;

    InputStream inputStream();

    PeekSource peek();

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort();

    String readUtf8(long byteCount) throws EOFException;

    void skip(long byteCount);
}
