/*
 * Holds a view of part of a byte array as a reference, offset and length; set stores the reference
 * and does not copy the bytes.
 */
package unnamed;

public final class ByteSlice {
    public byte[] _mArray;
    public int _mOffset;
    public int _mLength;

    public final void set(byte[] array, int offset, int length) {
        _mArray = array;
        _mOffset = offset;
        _mLength = length;
    }

    public final byte[] getArray() {
        return _mArray;
    }

    public final int getOffset() {
        return _mOffset;
    }

    public final int getLength() {
        return _mLength;
    }

    public final byte[] getCopyOfArray() {
        // A zero length gives null rather than an empty array; otherwise _mLength bytes starting
        // at _mOffset are copied out.
        if(_mLength == 0) {
            return null;
        }
        byte[] copy = new byte[_mLength];
        System.arraycopy(_mArray, _mOffset, copy, 0, _mLength);
        return copy;
    }
}
